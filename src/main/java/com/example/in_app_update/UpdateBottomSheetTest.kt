/*
 * Runs the same remote-version comparison as the update sheet, but shows the button-only test
 * sheet and never starts an update flow.
 */
package com.example.in_app_update

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("SpellCheckingInspection", "TooGenericExceptionCaught")
internal class UpdateBottomSheetTest  (private val inAppUpdate: InAppUpdateNew) {


    suspend fun run(){
        // Needs a non-null activity, since !! throws otherwise; these lookups run on the caller's
        // dispatcher, and only the comparison and sheet move to Main.
        val appJson =  InAppRemotConfigUtils.getAppUpdateData(inAppUpdate.activity!!)
        val version =  inAppUpdate.findCurrentVersion(inAppUpdate.activity)
        Log.d("rama", "updateBottomSheet:json ${inAppUpdate.activity} $version $appJson")
        withContext(Dispatchers.Main){
            val appVersion = appJson?.app_version
            if (appJson != null && appVersion != null) {
                Log.d("rama", "updateBottomSheetTest:0 $appVersion $version")

                if (appVersion.toDouble() > version) {
                    inAppUpdate.showTestBottomSheet(appJson)
                }
            }
        }
    }
}
