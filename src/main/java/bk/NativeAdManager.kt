package bk

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdLoader
import li.NativeAdHolder

/**
 * Loads a native ad for a radio screen; the loaded ad is kept in NativeAdHolder and [onLoaded]
 * runs so the screen can show it.
 */
object NativeAdManager {
    @JvmStatic
    fun loadAd(adUnitId: String, activity: Activity, onLoaded: () -> Unit) {
        AdLoader.Builder(activity, adUnitId)
            .forNativeAd { ad ->
                NativeAdHolder.getHolder().setNativeAd(ad)
                onLoaded()
            }
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
