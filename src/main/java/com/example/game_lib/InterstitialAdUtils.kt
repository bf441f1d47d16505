/*
 * Loads a full-screen game ad along one of two paths chosen by isAdsEnabled(). When it returns
 * true, a Unity manager for the activity is initialized and the caller only learns whether an ad
 * is available. Otherwise an interstitial is requested from the mobile ads SDK, the caller's
 * callback is run on the main thread, paid events are tracked and load latency is sent to
 * analytics. The SDK path also reads a remote config value off the main thread to decide which
 * extra ads to start loading. Nothing runs unless isMobileAdsInitialized() is true, and any
 * throwable raised during setup is logged and dropped.
 */
package com.example.game_lib

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.example.game_lib.RemoteConfigUtilsGame.GameRemoteConfig
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object InterstitialAdUtils {
    /**
     * The SDK path reports through onAdLoaded or onAdFailedToLoad, and the Unity path through one
     * of the two availability methods; onAdFailedToLoad has an empty default, so subclasses may
     * ignore failures.
     */
    abstract class CustomInterstitialAdLoadCallback {
        open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
        abstract fun onAdLoaded(ad: InterstitialAd)
        abstract fun onUnityAdUnavailable()
        abstract fun onUnityAdAvailable()
    }

    /**
     * Turns the Unity manager's boolean into exactly one of the two availability callbacks.
     */
    private fun dispatchResult(callback: CustomInterstitialAdLoadCallback, available: Boolean) {
        if (available) {
            callback.onUnityAdAvailable()
        } else {
            callback.onUnityAdUnavailable()
        }
    }

    fun loadAd(
        adUnitId: String,
        context: FragmentActivity,
        callBack: CustomInterstitialAdLoadCallback
    ) {
        Log.d("back_fill_tag", "loadAd: called")

        // Returning here means the caller gets no callback at all.
        if (!isMobileAdsInitialized()) {
            return
        }

        try {
            if (isAdsEnabled()) {
                // ---------- Unity Ads branch ----------
                Log.d("back_fill_tag", "isUnityAdEnabled")

                // This branch reports availability only through the lambda and starts no SDK load
                // and no extra ad loads.
                val unityManager = UnityInterstitialAdsManager.getOrCreateManager(context)
                unityManager.checkAndInitialize { available ->
                    dispatchResult(callBack, available)
                }
            } else {
                Log.d("back_fill_tag", "InterstitialAd.load(: ")

                // Holds the load start time, replaced by the measured latency once the load ends
                var startTime = System.currentTimeMillis()

                val loadCallback: AdLoadCallback<InterstitialAd> = object : AdLoadCallback<InterstitialAd> {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        super.onAdLoaded(ad)

                        Log.d("back_fill_tag", "main onAdLoaded")
                        // Posting to Dispatchers.Main makes the caller's code run on the main
                        // thread whatever thread the SDK calls back on.
                        CoroutineScope(Dispatchers.Main).launch {
                            callBack.onAdLoaded(ad)
                        }

                        // Each paid event from this ad is passed on with the ad's response info
                        // and the interstitial type.
                        ad.setAdEventCallback(object : InterstitialAdEventCallback {
                            override fun onAdPaid(adValue: AdValue) {
                                super.onAdPaid(adValue)
                                GameThemeUtils.trackPaidEvent(
                                    context,
                                    adValue,
                                    adUnitId,
                                    ad.responseInfo,
                                    GameThemeUtils.interstitialType,
                                    ad,
                                )
                            }
                        })

                        // startTime now holds the elapsed time: a start of 10000 ms and a load at
                        // 10750 ms send "750" as the latency.
                        startTime = System.currentTimeMillis() - startTime
                        FirebaseAnalyticsUtils.sendAdLatencyEvent(
                            context, arrayOf("ad_load_status", "type", "latency", "adUnitId"),
                            arrayOf("ad_loaded", "game_ad", startTime.toString(), adUnitId)
                        )
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        super.onAdFailedToLoad(adError)
                        // Both helpers' adReady flags are set to true on failure, before the
                        // caller is notified.
                        InterstitialAdAsBackFillContainerForGame.adReady = true
                        FullScreenNativeAdUtilsForGame.adReady = true

                        CoroutineScope(Dispatchers.Main).launch {
                            callBack.onAdFailedToLoad(adError)
                        }

                        startTime = System.currentTimeMillis() - startTime
                        FirebaseAnalyticsUtils.sendAdLatencyEvent(
                            context, arrayOf("ad_load_status", "type", "latency", "adUnitId"),
                            arrayOf("ad_failed", "game_ad", startTime.toString(), adUnitId)
                        )

                        Log.d("back_fill_tag", "main onAdFailedToLoad $adError")
                    }
                }

                // The request is issued before the remote config coroutine starts, so the extra
                // loads below run alongside it rather than after its result.
                InterstitialAd.load(AdRequest.Builder(adUnitId).build(), loadCallback)

                // Launched in the activity's lifecycleScope, so this work is cancelled if the
                // activity is destroyed.
                context.lifecycleScope.launch(Dispatchers.IO) {
                    val remoteConfigValue = GameRemoteConfig.getRemoteKeyValue(context)

                    // A value of 1 loads only the full-screen native ad, 2 only the backfill, 3
                    // both, and any other value neither.
                    val showFullScreen = (remoteConfigValue == 1L || remoteConfigValue == 3L)
                    val showBackFillAd = (remoteConfigValue == 2L || remoteConfigValue == 3L)

                    // The remote config value is read on IO, and the loads are then started back
                    // on the main thread.
                    withContext(Dispatchers.Main) {
                        if (showFullScreen) {
                            FullScreenNativeAdUtilsForGame.loadFullScreenNativeAd(context, false)
                        }
                        if (showBackFillAd) {
                            InterstitialAdAsBackFillContainerForGame.loadBackFillInterstitialAd(context, null)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // swallow all unexpected errors but log
            Log.d("back_fill_tag", "loadAd: $e")
        }
    }
}
