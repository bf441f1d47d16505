/*
 * Keeps one backfill interstitial ad in a process-wide singleton. loadBackFillInterstitialAd
 * requests an ad for adUnitId, stores it with its load time and reports the result on the main
 * dispatcher. showBackFillInterstitialAd shows the stored ad once, clears it and starts the next
 * load. A stored ad blocks new loads for 30 minutes, and isLoading blocks overlapping requests.
 * Showing also needs adReady to be true; this object only ever sets it false.
 */
package com.example.game_lib

import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object InterstitialAdAsBackFillContainerForGame {
    /**
     * Null until a load succeeds, and null again right after a show, so each ad is shown at most
     * once.
     */
    var backFillAd: InterstitialAd? = null
    private var isLoading = false
    /**
     * Both isAdReady and the show path need this true as well as a non-null ad.
     */
    var adReady = false
    /**
     * Epoch milliseconds of the last successful load, or 0 before any load.
     */
    var lastLoadTime: Long = 0
    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    private const val AD_EXPIRY_MILLIS = 30 * 60 * 1000L // 30 minutes
    var adUnitId = ""
    fun isAdReady(): Boolean {
        return backFillAd != null && adReady
    }
    fun loadBackFillInterstitialAd(activity: FragmentActivity?, interstitialAdLoadedListener: BackFillInterstitialLoadListernerForGame?) {
        // An uninitialized SDK or a null activity returns without calling the listener.
        if (!isMobileAdsInitialized()) {
            return
        }
        if (activity == null) return
        try {
            // An empty ad unit id reports onAdLoaded at once without loading anything.
            if (TextUtils.isEmpty(adUnitId)) {
                interstitialAdLoadedListener?.onAdLoaded()
                return
            }
            Log.d("back_fill_tag", "" + (System.currentTimeMillis() - lastLoadTime > AD_EXPIRY_MILLIS) + " loadBackFillInterstitialAd: " + backFillAd)

            // For example, with an ad loaded at minute 0, a call at minute 20 returns here, and a
            // call at minute 31 loads a replacement. Skipped calls never reach the listener.
            if (isLoading || (backFillAd != null && System.currentTimeMillis() - lastLoadTime <= AD_EXPIRY_MILLIS)) {
                return
            }
            Log.d("back_fill_tag", "loading BackFill inters: ")

            val adRequest = AdRequest.Builder(adUnitId).build()
            val adLoadCallback = object : AdLoadCallback<InterstitialAd> {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d("back_fill_tag", "BackFill onAdLoaded: ")
                    super.onAdLoaded(interstitialAd)
                    isLoading = false
                    backFillAd = interstitialAd
                    lastLoadTime = System.currentTimeMillis() // Save load time
                    // Reports paid events through GameThemeUtils.trackPaidEvent until a show sets
                    // a different callback.
                    val interstitialAdEventCallback: InterstitialAdEventCallback = object : InterstitialAdEventCallback {
                        override fun onAdPaid(value: AdValue) {
                            super.onAdPaid(value)
                             GameThemeUtils.trackPaidEvent(activity, value, adUnitId, interstitialAd.responseInfo, GameThemeUtils.interstitialType, interstitialAd)
                        }
                    }
                    interstitialAd.setAdEventCallback(interstitialAdEventCallback)
                    // Both outcomes deliver the listener call on the main dispatcher.
                    CoroutineScope(Dispatchers.Main).launch {
                        interstitialAdLoadedListener?.onAdLoaded()
                    }

                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    isLoading = false
                    Log.d("back_fill_tag", "backfill onAdFailedToLoad: " + adError)
                    CoroutineScope(Dispatchers.Main).launch {
                        interstitialAdLoadedListener?.onAdFailed()
                    }
                }
            }
            // Set just before the request so calls made while it is pending return early; both
            // callbacks clear it.
            isLoading = true
            InterstitialAd.load(
                adRequest,
                adLoadCallback
            )
        } catch (e: Throwable) {
            // Ignored
        }
    }

    fun showBackFillInterstitialAd(
        activity: FragmentActivity?,
        displayListener: InterstitialAdEventCallback?
    ) {
        try {
            Log.d("back_fill_tag", "" + backFillAd + " showBackFillInterstitialAd: " + activity)
                // No ad loaded or no activity to show it on
                if (backFillAd == null || activity == null) {
                    displayListener?.onAdDismissedFullScreenContent()
                    return
                }

                if (!adReady) {
                    displayListener?.onAdDismissedFullScreenContent()
                    return
                }
                // Clears this flag and the native-ad flag before showing.
                adReady = false
                FullScreenNativeAdUtilsForGame.adReady = false

            // Replaces the paid-event callback set at load with the caller's listener, which may
            // be null.
            backFillAd!!.setAdEventCallback(displayListener)
            backFillAd!!.show(activity)
            // Dropping the reference lets the following listener-less load go ahead, unless a
            // request is already pending.
            backFillAd = null
            loadBackFillInterstitialAd(activity,null)
        } catch (e: Throwable) {
            // Ignored
        }
    }

}
