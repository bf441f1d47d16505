/*
 * Loads and shows interstitial ads for PlayerThemeActivity. Loading hands the ad ID to
 * InterstitialAdUtils with a load callback tied to the activity. Showing requires a non-premium
 * user and a passing remote-config show-time check. It then either shows at once or, when
 * throttling is enabled, only after a minimum delay since the time stored under
 * last_interstitial_show_time. The display itself runs on the main dispatcher.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.ixrovel.customthemelib.themepreferences.utils.InterstitialSingletonPlayerTheme
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelibrary.InterstitialAdUtils
import com.sdsmdg.harjot.crollerTest.utilities.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A null adId skips loading entirely; otherwise the load callback is bound to this activity and
 * the same ID.
 */
internal fun PlayerThemeActivity.loadInterstitialAdEntry(adId: String?) {
    if (adId != null) {
        InterstitialAdUtils.loadInterstitialAd(
            adId,
            this,
            InterstitialLoadCallback(this, adId),
            false
        )
    }
}

internal suspend fun showInterstitialOnMobileAdsInitialized(activity: PlayerThemeActivity) {
    val isNonPremiumUser = !ThemeUtils.isPremiumUser()
    val isFirstCheckPassed: Boolean =
        Utils.isShowAdByRcTime(activity, RemotConfigUtils.getRcAdShowTime(activity))
    // When this flag is false the delay check below is skipped and the stored timestamp is neither
    // read nor written.
    val adShowWithDelay = RemotConfigUtils.getPlayer1minAdRC(activity)
    var canShowNextInterstitialAd = false

    if (adShowWithDelay) {
        val lastShowTime = AppThemePrefrences.GetLongSharedPreference(
            activity,
            "last_interstitial_show_time",
            0L
        )

        val minDelayInMillis =
            RemotConfigUtils.getMillisValueForPlayerAdDelay(activity)
        // Example: last show at 1,000,000 ms, now 1,050,000 ms and delay 60,000 ms gives 50,000 <
        // 60,000, so false. With no stored value the default 0 makes the elapsed time the whole
        // current time, so the check passes.
        canShowNextInterstitialAd =
            (System.currentTimeMillis() - lastShowTime) >= minDelayInMillis
    }

    // Ads are only shown to non-premium users once the show-time check passes
    if (!(isNonPremiumUser && isFirstCheckPassed)) {
        return
    }
    val interstitialAdCallback = object : InterstitialAdEventCallback {
        override fun onAdClicked() {
            super.onAdClicked()
        }

        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            // Clearing the shared flag only on dismissal or show failure marks the ad as no longer
            // on screen.
            ThemeUtils.isInterstitialAdShowing = false
        }

        override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
            super.onAdFailedToShowFullScreenContent(fullScreenContentError)
            ThemeUtils.isInterstitialAdShowing = false
        }

        override fun onAdImpression() {
            super.onAdImpression()
        }

        override fun onAdPaid(value: AdValue) {
            super.onAdPaid(value)
        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
        }

        override fun onAppEvent(name: String, data: String) {
            super.onAppEvent(name, data)
        }
    }

    when {
        // The unthrottled path shows without updating the last-show timestamp.
        !adShowWithDelay -> {
            withContext(Dispatchers.Main) {
                Log.d("back_fill_tag_playertheme1", "showLoadedEntryInterstitial called: ")
                InterstitialSingletonPlayerTheme.showInterstitialAd(
                    activity,
                    interstitialAdCallback,
                )
            }
        }

        // If throttling is on and the delay has not elapsed, neither branch matches and nothing is
        // shown.
        canShowNextInterstitialAd -> {
            Log.d("back_fill_tag_playertheme2", "showLoadedEntryInterstitial called: ")

            // The timestamp is saved before showing, so the next delay is measured from this
            // attempt even if the ad then fails to show.
            AppThemePrefrences.SetLongSharedPreference(
                activity,
                "last_interstitial_show_time",
                System.currentTimeMillis()
            )
            withContext(Dispatchers.Main) {
                InterstitialSingletonPlayerTheme.showInterstitialAd(
                    activity,
                    interstitialAdCallback,
                )
            }
        }
    }
}
