/*
 * Loads Google Mobile Ads banner and interstitial ads for a music player screen. The banner path
 * clears and hides a container, sizes an anchored adaptive banner from the screen width, and
 * requests it with a collapsible extra. It shows the container on the main thread only after a
 * successful load. The interstitial path checks remote-config timing, connectivity and premium
 * status, loads an ad only when PlayerScreenInterstitialSingleton holds none, and stores the
 * result there. Both paths send paid events to NewFirebaseAnalyticsUtils.setAdTracking and ignore
 * any error that tracking throws.
 */
package com.ixrovel.themelib.com.rocks.music

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.example.game_lib.isMobileAdsInitialized
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.zenlalin.core_pulgin.InterstitialAdAsBackFillContainer
import com.ixrovel.PlayerScreenInterstitialSingleton
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.ad_pre_loading.FullScreenNativeAdUtils
import com.ixrovel.themelibrary.InterstitialAdUtils
import com.sdsmdg.harjot.crollerTest.utilities.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own. The only shared state it writes is
 * PlayerScreenInterstitialSingleton's interstitial ad and the canShowAd flags of
 * InterstitialAdAsBackFillContainer and FullScreenNativeAdUtils.
 */
object LoadPlayerInterstitialAd {
    
    /**
     * Gets adaptive banner ad size based on screen width
     */
    private fun getAdaptiveBannerSize(activity: Activity): AdSize {
        val display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        val widthPixels = outMetrics.widthPixels
        // Converts physical pixels to density-independent width, truncating toward zero: 1080 px
        // at density 2.75 gives 392.72, so the banner is requested 392 dp wide.
        val adWidth = (widthPixels / density).toInt()
        // The width comes from the caller's computation and the SDK chooses the matching height
        // for the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    /**
     * Loads and shows a collapsible banner ad in the given container
     * 
     * @param activity The activity context
     * @param collapsePosition Value passed as the "collapsible" extra, "bottom" by default
     * @param onAdLoaded Callback when ad is successfully loaded
     * @param onAdFailed Callback when ad fails to load (passes errorMessage)
     */
    @JvmStatic
    fun loadAndShowCollapsibleBanner(
        activity: Activity,
        adContainer: FrameLayout,
        adUnitId: String,
        collapsePosition: String = "bottom",
        onAdLoaded: (() -> Unit)? = null,
        onAdFailed: ((String) -> Unit)? = null
    ) {
        try {
            // Clearing and hiding first drops any previous banner and keeps the container
            // invisible until a new ad loads, even if this call returns early.
            adContainer.removeAllViews()
            adContainer.visibility = View.GONE
            val adSize = getAdaptiveBannerSize(activity)
            val extras = Bundle()
            // The caller's string is passed unchecked to the request through the Google extras
            // bundle built below.
            extras.putString("collapsible", collapsePosition)
            val bannerAdView = AdView(activity)
            // If the SDK is not initialized, the method returns without calling either callback
            // and without adding the view. The container is left empty and GONE.
            if (!isMobileAdsInitialized()) {
                return
            }
            val adRequest = BannerAdRequest.Builder(adUnitId, adSize)
                .setGoogleExtrasBundle(extras)
                .build()

            // The load is asynchronous. The AdView is added to the container right after this
            // call, before either callback fires, while the container is still hidden.
            bannerAdView.loadAd(adRequest, object : AdLoadCallback<BannerAd> {
                override fun onAdLoaded(ad: BannerAd) {
                    // Set callback before showing the ad
                    ad.setAdEventCallback(object : BannerAdEventCallback {
                        // Apart from onAdPaid, these overrides only defer to the interface
                        // defaults.
                        override fun onAdClicked() {
                            super.onAdClicked()
                        }

                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()
                        }

                        override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                            super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                        }

                        override fun onAdImpression() {
                            super.onAdImpression()
                        }

                        override fun onAdPaid(adValue: AdValue) {
                            super.onAdPaid(adValue)
                            // Catches Throwable, so a failure in revenue logging does not
                            // propagate out of the SDK's paid-event callback.
                            try {
                                NewFirebaseAnalyticsUtils.setAdTracking(
                                    activity,
                                    adValue,
                                    adUnitId,
                                    "banner_ad",
                                    ad.responseInfo
                                )
                            } catch (e: Throwable) {
                                // Do nothing
                            }
                        }

                        override fun onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent()
                        }

                        override fun onAppEvent(name: String, data: String) {
                            super.onAppEvent(name, data)
                        }
                    })
                    
                    Log.d("CollapsibleBanner", "Banner ad loaded successfully")
                    // Show the container on the main thread
                    CoroutineScope(Dispatchers.Main).launch {
                        // View changes and the caller's callback are posted to Dispatchers.Main
                        // because the SDK callback need not arrive on the main thread. Each post
                        // uses a fresh CoroutineScope not tied to the activity.
                        adContainer.visibility = View.VISIBLE
                        onAdLoaded?.invoke()
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // The SDK's message is captured here and passed to onAdFailed unchanged.
                    val errorMessage = adError.message
                    Log.e("CollapsibleBanner", "Banner ad failed to load: $errorMessage")
                    CoroutineScope(Dispatchers.Main).launch {
                        adContainer.visibility = View.GONE
                        onAdFailed?.invoke(errorMessage)
                    }
                }
            })
            adContainer.addView(bannerAdView)
        } catch (e: Exception) {
            // Hide the container and report the error
            adContainer.visibility = View.GONE
            // Synchronous failures, such as creating the view or building the request, are
            // reported through the same onAdFailed path. "Unknown error" is used when the
            // exception has no message.
            Log.e("CollapsibleBanner", "Error loading collapsible banner: ${e.message}")
            onAdFailed?.invoke(e.message ?: "Unknown error")
        }
    }

    /**
     * Preloads the player-screen exit interstitial without showing it. A loaded ad is only handed
     * to PlayerScreenInterstitialSingleton, and no result is returned to the caller.
     */
    @JvmStatic
    fun loadPlayerScreenExitInterstitialAd(context: Context?, activity: androidx.fragment.app.FragmentActivity?) {
        try {
            CoroutineScope(Dispatchers.IO).launch {
                // The elapsed-time check and the ad id lookup run on the IO dispatcher. The check
                // uses the show interval read through RemotConfigUtils.
                val isTimeToShowAd = Utils.isAdShowTimeElapsed(activity, RemotConfigUtils.getRcAdShowTime(activity))
                val interstitialAdId = RemotConfigUtils.getMusicSearchInterstitialAdId(context)
                // Everything after the lookups, including the load call and its callbacks' setup,
                // runs on the main thread.
                withContext(Dispatchers.Main) {
                    // All five conditions must hold. A null context or activity, an offline
                    // device, a premium user or an interval that has not elapsed skips loading
                    // silently, with no callback.
                    if (context != null && activity != null && ThemeUtils.isDeviceOnline(context) && !ThemeUtils.isPremiumUser() && isTimeToShowAd) {
                    // A cached ad in the singleton blocks a second request, so repeated calls
                    // while one is stored load nothing.
                    if (PlayerScreenInterstitialSingleton.interstitialAd == null) {
                        // A null ad id from remote config also skips loading without touching the
                        // backfill flags.
                        if (interstitialAdId != null) {
                            InterstitialAdUtils.loadInterstitialAd(
                                interstitialAdId,
                                activity,
                                object : InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
                                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                        // A failed load sets canShowAd to true on both backfill
                                        // classes. A successful load leaves both flags as they
                                        // were.
                                        InterstitialAdAsBackFillContainer.canShowAd = true
                                        FullScreenNativeAdUtils.canShowAd = true
                                    }

                                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                        // The event callback is attached before the ad is stored,
                                        // so paid events from wherever it is later shown are
                                        // tracked under the interstitial ad unit id.
                                        interstitialAd.setAdEventCallback(object : InterstitialAdEventCallback {

                                            override fun onAdClicked() {
                                                super.onAdClicked()
                                            }

                                            override fun onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent()
                                            }

                                            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                                                super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                                            }

                                            override fun onAdImpression() {
                                                super.onAdImpression()
                                            }

                                            override fun onAdPaid(adValue: AdValue) {
                                                super.onAdPaid(adValue)
                                                try {
                                                    NewFirebaseAnalyticsUtils.setAdTracking(
                                                        activity,
                                                        adValue,
                                                        interstitialAdId,
                                                        "interstitial_ad",
                                                        interstitialAd.responseInfo
                                                    )
                                                } catch (e: Throwable) {
                                                    // Do nothing
                                                }
                                            }

                                            override fun onAdShowedFullScreenContent() {
                                                super.onAdShowedFullScreenContent()
                                            }

                                            override fun onAppEvent(name: String, data: String) {
                                                super.onAppEvent(name, data)
                                            }
                                        })
                                        // Storing the ad here makes the null check above skip
                                        // further loads for as long as the singleton keeps this
                                        // ad.
                                        PlayerScreenInterstitialSingleton.setInterstitialAd(interstitialAd)
                                    }
                                },
                                false
                            )
                        }
                    }
                }
                }
            }
        } catch (e: Error) {

        }
    }
}
