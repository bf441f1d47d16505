package com.ixrovel.themelibrary

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.ixrovel.themelib.ThemeUtils

/**
 * Loads one interstitial for the music screens (the game screens use
 * com.example.game_lib.InterstitialAdUtils, which also handles Unity ads).
 */
object InterstitialAdUtils {

    private const val TAG = "InterstitialAdUtils"

    /**
     * Results arrive on the main thread. onAdFailedToLoad and onAdPreLoaded are optional.
     */
    abstract class CustomInterstitialAdLoadCallback {
        open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
        abstract fun onAdLoaded(interstitialAd: InterstitialAd)

        /**
         * Called after onAdLoaded when the load was requested as a preload.
         */
        open fun onAdPreLoaded() {}
    }

    /**
     * Requests an interstitial for adUnitId. Premium users get none: nothing is requested and no
     * callback runs. Results are dropped once the activity is finishing or destroyed.
     */
    @JvmStatic
    fun loadInterstitialAd(
        adUnitId: String,
        activity: FragmentActivity,
        callback: CustomInterstitialAdLoadCallback,
        isPreload: Boolean
    ) {
        if (ThemeUtils.isPremiumUser() || adUnitId.isEmpty()) return
        try {
            InterstitialAd.load(AdRequest.Builder(adUnitId).build(), object : AdLoadCallback<InterstitialAd> {
                override fun onAdLoaded(ad: InterstitialAd) {
                    activity.runOnUiThread {
                        if (ThemeUtils.getActivityIsAlive(activity)) {
                            callback.onAdLoaded(ad)
                            if (isPreload) callback.onAdPreLoaded()
                        }
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, "onAdFailedToLoad: $adError")
                    activity.runOnUiThread {
                        if (ThemeUtils.getActivityIsAlive(activity)) {
                            callback.onAdFailedToLoad(adError)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            Log.d(TAG, "loadInterstitialAd: $e")
        }
    }
}
