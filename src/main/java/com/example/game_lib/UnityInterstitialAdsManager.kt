/*
 * Gates interstitial ads behind one manager kept in the companion, with readiness read from the
 * shared adState, where 2 means loaded. Each public entry point checks
 * GameThemeUtils.isThemeFlagSet first and stops when it is set. checkAndInitialize leads to
 * initializeUnityAds, then loadInterstitialAd, which reports true to the callback only when an ad
 * is already loaded. showInterstitialAd calls displayInterstitial only when the theme flag is
 * clear and an ad is loaded.
 */
package com.example.game_lib

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback

class UnityInterstitialAdsManager(private val activity: FragmentActivity) {
    private val TAG = "UnityInterstitialAdsManager"
    /**
     * The singleton keeps the most recent activity it was given; a different activity replaces it.
     */
    companion object {
        private var instance: UnityInterstitialAdsManager? = null
        /**
         * Lives in the companion, so it outlasts a manager being replaced for a new activity; -1
         * is the starting value.
         */
        private var adState : Int = -1

        fun getOrCreateManager(activityContext: FragmentActivity): UnityInterstitialAdsManager {
            // Uses reference identity (!==), so only the very same activity object reuses the
            // manager.
            if (instance == null || instance!!.activity !== activityContext) {
                instance = UnityInterstitialAdsManager(activityContext)
            }
            return instance!!
        }
        fun isAdLoaded(): Boolean {
            Log.d("UnityInterstitialAdsManager", "isAdLoaded: ${adState == 2}")
            return adState == 2
        }
    }

    fun initializeUnityAds(callback: ((Boolean) -> Unit)?) {
        try {
            Log.d(TAG, "initializeUnityAds: ${activity}")
                Log.d(TAG, "Unity Ads initialized else ")
                loadInterstitialAd(callback)
        } catch (e: Exception) {
            Log.d(TAG, "Unity Ads initialized $e")
        }

    }

    /**
     * Returns with no callback at all when the theme flag is set.
     */
    fun checkAndInitialize( callback: ((Boolean) -> Unit)?) {
        if (GameThemeUtils.isThemeFlagSet(activity)) {
            return
        }
        if (isAdLoaded()) {
            callback?.invoke(true)
        }
        initializeUnityAds(callback)
    }

    fun loadInterstitialAd(callback: ((Boolean) -> Unit)?) {
        Log.d(TAG, "loadInterstitialAd: ")
        if (GameThemeUtils.isThemeFlagSet(activity)) {
            return
        }
        if (isAdLoaded()) {
            callback?.invoke(true)
        }
    }

    /**
     * When the theme flag is set or nothing is loaded, the dismissed callback fires at once, so
     * callers go on as if the ad had closed.
     */
    fun showInterstitialAd(adCallback: InterstitialAdEventCallback?) {
        if (GameThemeUtils.isThemeFlagSet(activity)) {
            adCallback?.onAdDismissedFullScreenContent()
            return
        }

        if (!isAdLoaded()) {
            adCallback?.onAdDismissedFullScreenContent()
            return
        }
        displayInterstitial(adCallback)
    }

    fun displayInterstitial(adCallback: InterstitialAdEventCallback?) {
        Log.d(TAG, "showInterstitial ")
    }
}
