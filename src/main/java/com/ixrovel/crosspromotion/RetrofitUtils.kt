package com.ixrovel.crosspromotion

import android.content.Context
import com.ixrovel.crosspromotion.retrofit.AppDataHolder
import com.ixrovel.themelib.AppDataResponse
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import com.sdsmdg.harjot.crollerTest.utilities.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RetrofitUtils {
    companion object {
        const val HOME_AD_VIEW = "HOME_AD_VIEW"
        const val HOME_AD_CLICK = "HOME_AD_CLICK"
        const val LAST_TIME_SERVER_HIT = "LAST_TIME_SERVER_HIT"

        const val LAST_TIME_SERVER_HIT_CALM = "LAST_TIME_SERVER_HIT_CALM"
        const val LAST_TIME_SERVER_HIT_SUGGESTION = "LAST_TIME_SERVER_HIT_SUGGESTION"
        const val Authorization = "YOUR_AUTHORIZATION_KEY"
        const val contentType = "application/json"
        fun interface AppInfoCallback {
            fun onResult(appInfoData: AppDataResponse.AppInfoData?)
        }

        @JvmStatic
        fun getAppInfoDataIfNeeded(context: Context, callback: AppInfoCallback) {
            // Every path, including the premium check and any exception, ends by calling the
            // callback on the main thread, so callers can touch UI in it.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // don't call if user is premium
                    if (ThemeUtils.isPremiumUser()) {
                        withContext(Dispatchers.Main) {
                            callback.onResult(null)
                        }
                        return@launch
                    }
                   // When this check is false, no item is picked and the rotation is left
                   // untouched.
                   val isCallDone =  Utils.isShowAdByRcTime(
                        context,
                        RemotConfigUtils.getRcAdShowTime(context)
                    )
                    if(isCallDone){
                        val appItem = getAppItem(context);
                        withContext(Dispatchers.Main) {
                            callback.onResult(appItem)
                        }
                    }
                    else {
                        withContext(Dispatchers.Main) {
                            callback.onResult(null)
                        }
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        callback.onResult(null)
                    }
                }
            }
        }
        /**
         * Returns null when context is null, the device is offline, or the list is null or empty.
         */
        fun getAppItem(context: Context?): AppDataResponse.AppInfoData? {
            try {
                if (context == null) {
                    return null
                }
                if (ThemeUtils.isDeviceOnline(context)) {
                    var finalDataList = AppDataHolder.finalDataList;
                    if (finalDataList != null && finalDataList.size > 0) {
                        // once the last item has been shown, start the rotation over from the first one
                        if (finalDataList[finalDataList.size - 1].isShown) {
                            val appItem = finalDataList[0];
                            for (a in 0 until finalDataList.size) {
                                AppDataHolder.finalDataList!![a].isShown = false;
                            }
                            return appItem
                        } else {
                            // Returns the first unshown item and marks it shown, so calls walk the
                            // list in order.
                            for (a in 0 until finalDataList.size) {
                                if (finalDataList[a].isShown) {
                                    continue;
                                } else {
                                    val appItem = finalDataList[a]
                                    AppDataHolder.finalDataList!![a].isShown = true;
                                    return appItem;
                                }
                            }
                        }
                    }
                }
                return null
            } catch (ignore: Exception) {
                return null
            }
        }
    }
}
