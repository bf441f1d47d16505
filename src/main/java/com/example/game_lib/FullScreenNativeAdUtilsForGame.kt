/*
 * Caches one native ad in a process-wide object and shows it through a full-screen activity.
 * loadFullScreenNativeAd requests a portrait native ad when none is cached, the cached one is over
 * an hour old, or a reload is forced, then stores the result and its load time. showAd launches
 * FullscreenNativeAdActivityForGame only when an ad is cached and adReady is true, and keeps the
 * caller's callback so that activity can report dismissal. Both methods swallow any Throwable.
 */
package com.example.game_lib

import android.content.Intent
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest

/**
 * object FullScreenNativeAdUtilsForGame is for loading and show Native Ad in full screen
 */
object FullScreenNativeAdUtilsForGame {

    /**
     * Shared with the display activity, which reads it in onCreate and compares it by identity in
     * onDestroy.
     */
    var nativeAd: NativeAd? = null
    /**
     * No request is made while this is null or empty.
     */
    var adUnitId: String? = ""
    /**
     * Besides a cached ad, showAd needs this to be true, and it clears it, so each readiness
     * allows a single show.
     */
    var adReady = false
    /**
     * Kept here because the activity is created separately and has no other way to reach the
     * caller of showAd.
     */
    var callback: InterstitialAdEventCallback? = null
    var loadTimeMillis: Long = 0
    /**
     * True from the start of a request until either loader callback runs, which blocks overlapping
     * requests.
     */
    var loading = false

    fun isAdAvailable(): Boolean {
        return (nativeAd != null && adReady)
    }

    /**
     * isForceLoad skips only the age check, not the loading flag or the unit id check. Example:
     * after a load at t=0, a call at t=3,600,001 ms reloads but one at t=3,600,000 ms does not.
     */
    fun loadFullScreenNativeAd(activity: FragmentActivity?, isForceLoad: Boolean = false) {
        try {
            if (!isMobileAdsInitialized()) return

            if (activity == null || activity.isFinishing)
                return
            Log.d("back_fill_tag", "nativeAd fsn ${adUnitId} ")
            if(!adUnitId.isNullOrEmpty()){
                Log.d("back_fill_tag", nativeAd.toString() + " loadFullScreenNativeAd: $loading")
                if (!loading) {
                    // Load when there is no ad yet, the cached one is older than an hour, or a reload is forced
                    if (nativeAd == null || System.currentTimeMillis() - loadTimeMillis > 3600000L || isForceLoad) {
                        loading = true

                        val nativeAdLoaderCallback = object : NativeAdLoaderCallback {

                            // The previous ad, if any, stays cached with its old load time, so an
                            // unforced retry happens only once it is stale or absent.
                            override fun onAdFailedToLoad(adError: LoadAdError) {
                                loading = false
                                Log.d("backfill_fsn", "failed ")
                            }

                            override fun onNativeAdLoaded(ad: NativeAd) {
                                loading = false
                                // A new ad replaces the cached one and restarts the one-hour age
                                // window. A forced load comes from the screen that shows the
                                // cached ad; that screen destroys it when it closes.
                                if (!isForceLoad || activity.isDestroyed) nativeAd?.destroy()
                                nativeAd = ad
                                loadTimeMillis = System.currentTimeMillis()
                                Log.d("backfill_fsn", "loaded ")
                                // Paid events go to GameThemeUtils.trackPaidEvent with the ad unit
                                // id, response info and the label native_ad.
                                ad.adEventCallback = object : NativeAdEventCallback {
                                    override fun onAdPaid(value: AdValue) {
                                        super.onAdPaid(value)
                                        GameThemeUtils.trackPaidEvent(
                                            activity,
                                            value,
                                            adUnitId!!,
                                            ad.responseInfo,
                                            "native_ad",
                                            ad
                                        )
                                    }
                                }
                            }
                        }
                        Log.d("back_fill_tag", "onAdLoad started: ")
                        val videoOptions = VideoOptions.Builder().setStartMuted(false).build()
                        val adTypes = listOf(NativeAd.NativeAdType.NATIVE)
                        val nativeAdRequest = NativeAdRequest.Builder(adUnitId!!, adTypes)
                            .setVideoOptions(videoOptions)
                            .setMediaAspectRatio(NativeAd.NativeMediaAspectRatio.PORTRAIT)
                            .build()
                        // The result arrives later through the callback above, after this method
                        // has returned.
                        NativeAdLoader.load(nativeAdRequest, nativeAdLoaderCallback)

                    }
                }
            }
            }catch (_:Throwable){

        }

    }

    /**
     * When there is no cached ad, no activity or adReady is false, the callback gets
     * onAdDismissedFullScreenContent at once, so the caller can continue either way.
     */
    fun showAd(
        activity: FragmentActivity?,
        callback: InterstitialAdEventCallback?,
        ) {
        try {
            if (nativeAd != null && activity != null) {
                if (adReady) {
                    // Cleared before launching so a repeated call cannot open a second screen for
                    // the same readiness.
                    adReady = false
                    this.callback = callback
                    val i = Intent(activity, FullscreenNativeAdActivityForGame::class.java)
                    activity.startActivity(i)
                } else {
                    callback?.onAdDismissedFullScreenContent()
                }
            } else {
                callback?.onAdDismissedFullScreenContent()
            }
        }catch (_:Throwable){

        }
    }
}
