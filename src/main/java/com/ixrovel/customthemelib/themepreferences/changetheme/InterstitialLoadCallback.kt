/*
 * Handles the outcome of an interstitial ad load for the player theme screen. On failure it sets
 * the canShowAd flags of InterstitialAdAsBackFillContainer and FullScreenNativeAdUtils to true. On
 * success it attaches an event callback to the ad and stores the ad in
 * InterstitialSingletonPlayerTheme, which PlayerThemeActivity.loadInterstitialAd checks before
 * starting another load. The paid event is the only one that does more than the default behaviour:
 * it reports the ad's revenue to NewFirebaseAnalyticsUtils.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.zenlalin.core_pulgin.InterstitialAdAsBackFillContainer
import com.ixrovel.customthemelib.themepreferences.utils.InterstitialSingletonPlayerTheme
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.ad_pre_loading.FullScreenNativeAdUtils
import com.ixrovel.themelibrary.InterstitialAdUtils

class InterstitialLoadCallback(private val activity: PlayerThemeActivity, private val themeAd: String) : InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        // This path stores no ad in InterstitialSingletonPlayerTheme, so a later
        // loadInterstitialAd call can still start a new load.
        InterstitialAdAsBackFillContainer.canShowAd = true
        FullScreenNativeAdUtils.canShowAd = true
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        // The callback is attached before the ad is stored, so any code that takes the ad from the
        // singleton gets it with revenue tracking already in place.
        interstitialAd.adEventCallback = object : InterstitialAdEventCallback {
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
                // The report carries the activity, the themeAd id, the "interstitial_ad" label and
                // the ad's response info; any Throwable it throws is caught and dropped inside the
                // SDK callback.
                try {
                    NewFirebaseAnalyticsUtils.setAdTracking(
                        activity,
                        adValue,
                        themeAd,
                        "interstitial_ad",
                        interstitialAd.responseInfo
                    )
                } catch (e: Throwable) {
                }
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
            }
        }
        // loadInterstitialAd skips loading while InterstitialSingletonPlayerTheme.interstitialAd
        // is non-null.
        InterstitialSingletonPlayerTheme.setInterstitialAd(interstitialAd)
    }

}
