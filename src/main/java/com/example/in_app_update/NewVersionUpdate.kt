package com.example.in_app_update

@Suppress("SpellCheckingInspection")
internal class NewVersionUpdate(private val iaun : InAppUpdateNew) {

    /**
     * Needs appUpdateManager from an earlier init; otherwise the check does nothing.
     */
    fun update() {
        if(iaun.activity != null){
            iaun.checkDownloadedUpdate()

        }
    }

}
