/*
 * Lets callers re-run InAppUpdateNew's downloaded-update check, skipping it when no activity is
 * attached.
 */
package com.example.in_app_update

@Suppress("SpellCheckingInspection")
internal class NewVersionUpdate(private val inAppUpdate : InAppUpdateNew) {

    fun update() {
        if(inAppUpdate.activity != null){
            inAppUpdate.checkDownloadedUpdate()

        }
    }

}
