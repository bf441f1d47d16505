/*
 * Loads a rewarded ad on the main dispatcher and, unless the shared timeOut flag is already set,
 * either shows it through showRewardedAd or dismisses the loader and runs the callback's action.
 * adLoaded and timeOut are shared with the caller's timeout logic, so whichever side finishes
 * first decides whether the result is acted on. Paid events are reported to analytics with the ad
 * unit id.
 */
package com.ixrovel.themelib

import android.app.Activity
import com.example.game_lib.isMobileAdsInitialized
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun PremiumAdManager.loadNativeAdInternalBody(
    activity: Activity,
    adLoaded: Ref.BooleanRef,
    timeOut: Ref.BooleanRef,
    manager: PremiumAdManager,
    callback: PremiumAdManager.PremiumAdCallback
) {
    // Only a null remote value falls back to the string resource; an empty string is passed to the
    // request as it is.
    val rewarded =
        RemotConfigUtils.getVpPremiumRewardedAd(activity) ?: activity.getString(
            R.string.vp_premium_test_feature_Rewarded
        )
    withContext(Dispatchers.Main) {
        // When the ads SDK is not initialized the block returns early: neither flag is set and no
        // callback method runs here.
        if (!isMobileAdsInitialized()) return@withContext
        RewardedAd.load(
            AdRequest.Builder(rewarded).build(),
            object : AdLoadCallback<RewardedAd> {
                // A failed load still sets adLoaded, which marks the request as finished for the
                // timeout side. The action then runs only if the timeout has not fired first, so
                // the action is not run twice.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    ThemeUtils.isRewardedAdShowing = false
                    adLoaded.element = true
                    if (!timeOut.element) {
                        manager.dismissLoader(activity)
                        callback.performAction(activity)
                    }
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    super.onAdLoaded(rewardedAd)
                    // Callbacks are wired and the ad is shown from a new coroutine on the main
                    // dispatcher, so the SDK's load callback returns before this work runs.
                    CoroutineScope(Dispatchers.Main).launch {
                        // Wire up event callbacks before showing the ad.
                        rewardedAd.setAdEventCallback(object : RewardedAdEventCallback {
                            override fun onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent()
                            }

                            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                                super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                            }

                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                            }

                            override fun onAdImpression() {
                                super.onAdImpression()
                            }

                            override fun onAdClicked() {
                                super.onAdClicked()
                            }

                            override fun onAdMetadataChanged() {
                                super.onAdMetadataChanged()
                            }

                            override fun onAdPaid(value: AdValue) {
                                super.onAdPaid(value)
                                // Any exception from the analytics call is caught and dropped, so
                                // a tracking failure cannot propagate out of the paid-event
                                // callback.
                                try {
                                    NewFirebaseAnalyticsUtils.setAdTracking(
                                        activity,
                                        value, rewarded, "rewarded_ad", rewardedAd.getResponseInfo()
                                    )
                                } catch (ex: Throwable) {
                                }
                            }
                        })

                        // adLoaded is set before the timeout check so the timeout side sees a
                        // completed load. If timeOut is already set, the loaded ad is never shown.
                        adLoaded.element = true
                        if (!timeOut.element) {
                            manager.showRewardedAd(rewardedAd, activity, callback)
                        }

                    }
                }
            }
        )
    }
}
