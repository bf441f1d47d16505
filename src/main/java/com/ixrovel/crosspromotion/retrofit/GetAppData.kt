/*
 * Keeps the stored cross-promotion entries whose package is not installed, checks each one against
 * the installed application list, and shares the result through AppDataHolder.
 */
package com.ixrovel.crosspromotion.retrofit

import android.content.Context
import com.ixrovel.crosspromotion.SharedPreferenceHelper
import com.ixrovel.themelib.AppDataResponse.AppInfoData

class GetAppData(var context: Context) {
    var appDatalist: ArrayList<AppInfoData> = ArrayList()

    private fun isPackageExist(context: Context, targetPackage: String?): Boolean {
        val pm = context.packageManager
        val apps = pm.getInstalledApplications(0)
        // Reads the whole installed list on every call, so n entries cost n full scans.
        return apps.any { it.packageName == targetPackage }
    }

    fun getUninstalledAppList(): ArrayList<AppInfoData> {

        val appDataResponse = SharedPreferenceHelper.getCrossPromotionData(context)

        appDataResponse?.appDataList?.forEach { item ->
            // Check if app is uninstalled
            val isPackageExist =isPackageExist(context, item.packageName)

            // Drops entries with a null package. The list is never cleared, so a second call on
            // this instance appends the same entries again.
            if (item.packageName != null && !isPackageExist) {
                appDatalist.add(item)
            }
        }

        AppDataHolder.finalDataList = appDatalist
        return appDatalist
    }

    fun getUnistalledAppHasmap(): HashMap<String, AppInfoData> {
        val hasmap = HashMap<String, AppInfoData>()
        val appList = getUninstalledAppList()
        if (appList.size > 0) {
            for (item in appList) {
                // Keyed by package, so a later entry with the same package replaces an earlier
                // one.
                item.packageName?.let {
                    hasmap[it] = item
                }
            }
        }
        return hasmap
    }
}
