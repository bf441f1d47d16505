/*
 * Handles a rewarded ad's full-screen events. Dismissal and failure to show both clear the shared
 * ThemeUtils.isRewardedAdShowing flag, and only dismissal goes on to run handleAdDismissed.
 */
package com.ixrovel.themelib

import android.app.Activity

import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * rewardEarned is a mutable box, so handleAdDismissed reads its value at dismissal time, not the
 * value it had at construction.
 */
class ShowRewardedAdCallback (private val rewardEarned: Ref.BooleanRef, private val callback: PremiumAdManager.PremiumAdCallback, private val activity: Activity) :RewardedAdEventCallback{
    override fun onAdClicked() {
        super.onAdClicked()
    }

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        ThemeUtils.isRewardedAdShowing = false
        // Launching on Dispatchers.Main runs handleAdDismissed on the UI thread, whatever thread
        // delivered this event.
        CoroutineScope(Dispatchers.Main).launch { handleAdDismissed(rewardEarned, callback, activity) }
    }

    override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
        super.onAdFailedToShowFullScreenContent(fullScreenContentError)
        // Only the flag is reset here, and handleAdDismissed is not called, so callback gets
        // nothing when the ad fails to show.
        ThemeUtils.isRewardedAdShowing = false
    }

    override fun onAdImpression() {
        super.onAdImpression()
    }

    override fun onAdMetadataChanged() {
        super.onAdMetadataChanged()
    }

    override fun onAdPaid(value: AdValue) {
        super.onAdPaid(value)
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
    }

}
