/*
 * Fetches cross-promotion data in the background and caches it. A response with a non-null list is
 * saved, filtered to apps not installed here and timestamped. Any other response clears the stored
 * data.
 */
package com.ixrovel.crosspromotion.retrofit

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import com.ixrovel.crosspromotion.SharedPreferenceHelper
import com.ixrovel.themelib.AppDataResponse
import com.ixrovel.themelib.AppDataResponse.AppInfoData
import com.ixrovel.themelib.RemotConfigUtils

class FetchAppDataResponse(var mContext: Context) : AsyncTask<Void, Void, Boolean>() {

    var appInfoDataList: ArrayList<AppInfoData> = ArrayList()

    override fun doInBackground(vararg params: Void?): Boolean {

        RemotConfigUtils.getCpData(mContext) { response: AppDataResponse? ->
            Log.d("hii_cp_data", "doInBackground: $response")

            if (response != null) {
                if (response.appDataList != null) {

                    appInfoDataList = response.appDataList as ArrayList<AppInfoData>
                    Log.d("CROSS", appInfoDataList.size.toString())

                    // Saved before GetAppData runs, because getUninstalledAppList reads the stored
                    // data back instead of this list.
                    SharedPreferenceHelper.saveCrosspromotionData(mContext, response)

                    GetAppData(mContext).getUninstalledAppList()

                    // Set only after a usable response, so an empty or null fetch keeps the last
                    // success time.
                    SharedPreferenceHelper.SetLongSharedPreference(
                        mContext,
                        "LAST_TIME_SERVER_HIT",
                        System.currentTimeMillis()
                    )
                }else{
                    SharedPreferenceHelper.saveCrosspromotionData(mContext,null)
                }
            }else{
                SharedPreferenceHelper.saveCrosspromotionData(mContext,null)
            }
        }
        // Returned no matter what the callback found, and onPostExecute ignores it.
        return false
    }

    override fun onPostExecute(b: Boolean?) {

    }
}
