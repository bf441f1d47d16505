/*
 * Shows ads for one ad unit from the SDK's interstitial preloader, and falls back to a backfill
 * interstitial and then a full-screen native ad when no preloaded ad is ready.
 * startPreloadWithCallback starts the preloader and relays its load results to a listener.
 * pollAndShowAd handles each ad opportunity and reports back through AdEventCallback, mostly
 * through onAdDismissedFullScreenContent when nothing is shown. The shared lastAdTime and
 * adIntervalMillis enforce a minimum gap between preloaded ads and are read by both pollAndShowAd
 * and enableCanShowAd. The fallback holders' canShowAd flags are switched off while a preloaded ad
 * shows and switched back on after a show failure, or by enableCanShowAd once the gap has passed.
 */
package com.ixrovel.themelib.ad_pre_loading

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.example.game_lib.isMobileAdsInitialized
import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdPreloader
import com.zenlalin.core_pulgin.InterstitialAdAsBackFillContainer
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelibrary.PreloadAdListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * As a singleton, its timing fields and flags are shared by every activity that calls it.
 */
object InterstitialAdPreloadedSnippets {
    //Param
    var preloadBufferSize = 1
    /**
     * This is the minimum gap between ads in milliseconds, and -1 marks it as not yet loaded. The
     * first call to enableCanShowAd or pollAndShowAd replaces it with the remote config cap time
     * times 1000, so 30 becomes 30000.
     */
    var adIntervalMillis = -1L
    var enablePreload = false

    /**
     * It is set to true just before the preloader starts, and nothing in this object resets it.
     */
    var isStarted = false
    /**
     * This holds the wall-clock time of the last preloaded ad taken from the preloader, or of the
     * first pollAndShowAd opportunity. A value of 0 means no opportunity has occurred yet.
     */
    var lastAdTime: Long = 0L
    /**
     * The request, preloader start, availability check, polling and paid-event tracking all read
     * this unit. The request and preloader start read it only when startPreloadWithCallback runs.
     */
    var AD_UNIT_ID: String = "ca-app-pub-0000000000000000/0000000000"

    /**
     * Builds a request and preload configuration from AD_UNIT_ID and preloadBufferSize, then
     * starts the preloader. Listener results are posted to the main thread, and a null listener is
     * allowed. The activity is used only to read the remote config interval after a failure.
     */
    fun startPreloadWithCallback(activity: FragmentActivity?, listener: PreloadAdListener?) {
        val request = AdRequest.Builder(AD_UNIT_ID).build()
        val preloadConfig = PreloadConfiguration(request, preloadBufferSize)

        val preloadCallback = object : PreloadCallback {
            override fun onAdFailedToPreload(preloadId: String, adError: LoadAdError) {
                Log.d("backfill_preload", "preload failed: $preloadId")
                // A failed preload may reopen both fallbacks, so a backfill interstitial or
                // full-screen native ad can be shown instead if the gap since lastAdTime has
                // passed.
                enableCanShowAd(activity)
                CoroutineScope(Dispatchers.Main).launch {
                    listener?.onAdFailedToLoad(adError)
                }
            }

            override fun onAdPreloaded(preloadId: String, responseInfo: ResponseInfo) {
                super.onAdPreloaded(preloadId, responseInfo)
                Log.d("backfill_preload", "preload loaded: $preloadId")
                CoroutineScope(Dispatchers.Main).launch {
                    listener?.onAdLoaded()
                }
            }

            // This event is only logged, and the listener is not told when the buffer runs dry.
            override fun onAdsExhausted(preloadId: String) {
                Log.d("backfill_preload", "preload onAdsExhausted: $preloadId")
            }
        }

        // Start preloading using the companion object
        isStarted = true
        Log.d("backfill_preload", "preload loading : starts")

        InterstitialAdPreloader.start(AD_UNIT_ID, preloadConfig, preloadCallback)
    }

    /**
     * Sets both fallback holders' canShowAd flags to true once at least adIntervalMillis has
     * passed since lastAdTime, and never sets them to false. Example: with an interval of 30000
     * and lastAdTime 100000, now 125000 gives 25000 and nothing changes, while now 130000 sets
     * both flags. While lastAdTime is still 0, the gap is the whole current time, so the flags are
     * set.
     */
    fun enableCanShowAd(activity: FragmentActivity?){
        CoroutineScope(Dispatchers.IO).launch {
            val now = System.currentTimeMillis()
            // Lazy-init adIntervalMillis only once
            if (adIntervalMillis == -1L) {
                adIntervalMillis = RemotConfigUtils.getPreloadAdCapTime(activity) * 1000L
            }
            val isAdTimeTrigger = (now - lastAdTime) >= adIntervalMillis
            if (isAdTimeTrigger){
                FullScreenNativeAdUtils.canShowAd = true
                InterstitialAdAsBackFillContainer.canShowAd = true
            }
        }
    }


    /**
     * Returns false without querying the preloader when Mobile Ads is not initialized. Any
     * exception from the check also becomes false, so callers can branch on the result directly.
     */
    fun isAdAvailable(): Boolean {
        return try {
            if (isMobileAdsInitialized())
                InterstitialAdPreloader.isAdAvailable(AD_UNIT_ID)
            else false
        } catch (_: Throwable){ false }
    }

    /**
     * Premium users get an immediate dismissal callback and no ad. Otherwise the work runs in the
     * activity's lifecycleScope, so a null activity means nothing happens and no callback is made,
     * and the work is cancelled when the activity is destroyed.
     */
    fun pollAndShowAd(activity: FragmentActivity?, callback: AdEventCallback?) {
        if (ThemeUtils.isPremiumUser()){
            if (ThemeUtils.getActivityIsAlive(activity) && callback != null) {
                callback.onAdDismissedFullScreenContent()
            }
            return
        }
        // The coroutine starts on IO to load the interval, then moves to Main for the timing check
        // and all ad calls.
        activity?.lifecycleScope?.launch(Dispatchers.IO) {

            // Lazy-init adIntervalMillis only once
            if (adIntervalMillis == -1L) {
                adIntervalMillis = RemotConfigUtils.getPreloadAdCapTime(activity) * 1000L
            }

            withContext(Dispatchers.Main) {
                val now = System.currentTimeMillis()

                // The very first opportunity counts as due: lastAdTime is seeded with now, and the
                // interval check below is ignored for it.
                val firstAd = if (lastAdTime == 0L) {
                    lastAdTime = now
                    true
                } else false

                // Example: with an interval of 30000 and lastAdTime 50000, now 70000 gives 20000,
                // so the caller is dismissed without an ad. At now 80000 the gap is exactly 30000,
                // and the ad path continues.
                val isAdTimeTrigger = (now - lastAdTime) >= adIntervalMillis

                if (firstAd) {
                    Log.d("mp3_tag", "firstAd: ")
                } else if (!isAdTimeTrigger) {
                    if (ThemeUtils.getActivityIsAlive(activity)) {
                        Log.d("mp3_tag", "isAdTimeTrigger back")
                        callback?.onAdDismissedFullScreenContent()
                    }
                    return@withContext
                }

                // Preload timer logic
                if (isAdAvailable()) {
                    // Preload ad ready: check capping
                    if (!ThemeUtils.cappingCheck(activity)) {
                        // A ready preloaded ad is still skipped when the separate capping check
                        // fails. Here the caller is dismissed without the alive check used on the
                        // other paths.
                        Log.d("mp3_tag", "preload available h : but time ki vaja se back")
                        callback?.onAdDismissedFullScreenContent()
                        return@withContext
                    }

                    // update lastAdTime before polling the preloaded ad
                    lastAdTime = System.currentTimeMillis()

                    // lastAdTime has already moved to now at this point, so even a null poll
                    // restarts the interval wait.
                    val preloadAd = InterstitialAdPreloader.pollAd(AD_UNIT_ID)
                    Log.d("mp3_tag", "ad $preloadAd")
                    if (preloadAd == null) {
                        if (ThemeUtils.getActivityIsAlive(activity)){
                            CoroutineScope(Dispatchers.Main).launch {
                                callback?.onAdDismissedFullScreenContent()
                            }
                        }
                        return@withContext
                    }

                    // Both fallback ads are blocked while this one is on screen. They are
                    // re-enabled by a show failure below, or by enableCanShowAd after a later
                    // failed preload.
                    FullScreenNativeAdUtils.canShowAd = false
                    InterstitialAdAsBackFillContainer.canShowAd = false

                    preloadAd.setAdEventCallback(object : InterstitialAdEventCallback {
                        override fun onAdClicked() {
                            super.onAdClicked()
                        }

                        // Clears the global showing flag, then forwards the dismissal only if the
                        // activity is still alive. Posting to Main keeps the caller's callback on
                        // the main thread, whichever thread the event arrives on.
                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()
                            ThemeUtils.isInterstitialAdShowing = false
                            if (ThemeUtils.getActivityIsAlive(activity)){
                                CoroutineScope(Dispatchers.Main).launch {
                                    callback?.onAdDismissedFullScreenContent()
                                }
                            }
                        }

                        // A show failure also re-enables both fallbacks for the next opportunity.
                        // lastAdTime keeps the value set before polling, so the next preloaded ad
                        // still waits out the interval.
                        override fun onAdFailedToShowFullScreenContent(error: FullScreenContentError) {
                            super.onAdFailedToShowFullScreenContent(error)
                            ThemeUtils.isInterstitialAdShowing = false
                            FullScreenNativeAdUtils.canShowAd = true
                            InterstitialAdAsBackFillContainer.canShowAd = true
                            if (ThemeUtils.getActivityIsAlive(activity)){
                                CoroutineScope(Dispatchers.Main).launch {
                                    callback?.onAdDismissedFullScreenContent()
                                }
                            }
                        }

                        override fun onAdImpression() {
                            super.onAdImpression()

                        }

                        // Reports the paid value together with this ad's response info to
                        // analytics.
                        override fun onAdPaid(value: AdValue) {
                            super.onAdPaid(value)
                            NewFirebaseAnalyticsUtils.setAdTracking(
                                activity,
                                value,
                                AD_UNIT_ID,
                                "interstitial_ad",
                                preloadAd.responseInfo
                            )
                        }

                        override fun onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent()
                            if (ThemeUtils.getActivityIsAlive(activity)){
                                CoroutineScope(Dispatchers.Main).launch {
                                    callback?.onAdShowedFullScreenContent()
                                }
                            }
                        }

                        override fun onAppEvent(name: String, data: String?) {
                            super.onAppEvent(name, data)

                        }

                    })
                    // Mark global flag
                    ThemeUtils.isInterstitialAdShowing = true
                    // The global showing flag and shown time are recorded before show(), so they
                    // are already in place when the ad's own callbacks run.
                    ThemeUtils.setShownTime(activity)
                    Log.d("mp3_tag", "preload shown")
                    // The activity is non-null here, because this block only runs after being
                    // launched through the activity's lifecycleScope.
                    preloadAd.show(activity!!)
                    return@withContext
                } else {
                    // Preload not ready: try the backfill interstitial, then the full screen native ad
                    if (InterstitialAdAsBackFillContainer.isAdReady) {
                        // The fallback paths leave lastAdTime and the canShowAd flags unchanged,
                        // so the interval gate does not count these ads.
                        Log.d("backfill_preload", "preload available nhi : show backfill interstitial")
                        InterstitialAdAsBackFillContainer.showBackFillInterstitialAd(activity, object: InterstitialAdEventCallback {
                            override fun onAdClicked() {
                                super.onAdClicked()
                            }

                            override fun onAdDismissedFullScreenContent() {
                                if (ThemeUtils.getActivityIsAlive(activity)){
                                    CoroutineScope(Dispatchers.Main).launch {
                                        callback?.onAdDismissedFullScreenContent()
                                    }
                                }
                            }

                            // A backfill show failure is forwarded as a dismissal so the caller
                            // can carry on.
                            override fun onAdFailedToShowFullScreenContent(error: FullScreenContentError) {
                                super.onAdFailedToShowFullScreenContent(error)
                                if (ThemeUtils.getActivityIsAlive(activity)){
                                    CoroutineScope(Dispatchers.Main).launch {
                                        callback?.onAdDismissedFullScreenContent()
                                    }
                                }
                            }

                            override fun onAdImpression() {
                                super.onAdImpression()
                            }

                            override fun onAdPaid(value: AdValue) {
                                super.onAdPaid(value)
                            }

                            override fun onAdShowedFullScreenContent() {
                                if (ThemeUtils.getActivityIsAlive(activity)){
                                    CoroutineScope(Dispatchers.Main).launch {
                                        callback?.onAdShowedFullScreenContent()
                                    }                                }
                            }

                            override fun onAppEvent(name: String, data: String?) {
                                super.onAppEvent(name, data)
                            }

                        })
                    } else if (FullScreenNativeAdUtils.hasAdToShow()) {
                        Log.d("backfill_preload", "preload available nhi : show backfill fsn")
                        // For the full-screen native fallback, only the dismissal and showing
                        // events are forwarded to the caller.
                        FullScreenNativeAdUtils.showFullScreenNativeAd(activity, object :
                            InterstitialAdEventCallback {
                            override fun onAdClicked() {
                                super.onAdClicked()
                            }
                            override fun onAdDismissedFullScreenContent() {
                                if (ThemeUtils.getActivityIsAlive(activity)){
                                    CoroutineScope(Dispatchers.Main).launch {
                                        callback?.onAdDismissedFullScreenContent()
                                    }
                                }
                            }
                            override fun onAdFailedToShowFullScreenContent(error: FullScreenContentError) {
                                super.onAdFailedToShowFullScreenContent(error)
                            }
                            override fun onAdImpression() {
                                super.onAdImpression()
                            }

                            override fun onAdPaid(value: AdValue) {
                                super.onAdPaid(value)
                            }

                            override fun onAdShowedFullScreenContent() {
                                if (ThemeUtils.getActivityIsAlive(activity)){
                                    CoroutineScope(Dispatchers.Main).launch {
                                        callback?.onAdShowedFullScreenContent()
                                    }
                                }
                            }

                            override fun onAppEvent(name: String, data: String?) {
                                super.onAppEvent(name, data)
                            }
                        })
                    } else {
                        // If neither available, complete
                        if (ThemeUtils.getActivityIsAlive(activity)){
                            // No ad of any kind is ready, so the caller is released straight away
                            // if the activity is still alive.
                            CoroutineScope(Dispatchers.Main).launch {
                                callback?.onAdDismissedFullScreenContent()
                            }
                        }
                    }
                }
            }
        }
    }
}
