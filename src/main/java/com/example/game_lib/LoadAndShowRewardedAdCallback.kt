/*
 * Listens to a rewarded ad's full-screen events. Showing and show failures are only logged.
 * Dismissal reports reward success through GamePlayActivity, schedules dismissedRewardedAdAction
 * on the main dispatcher and records a rewarded-ad analytics event. Paid events go to
 * GameThemeUtils.trackPaidEvent with the rewarded ad unit id and the ad's response info. Every
 * handler uses the GamePlayActivity, rewarded ad and host activity given at construction.
 */
package com.example.game_lib

import android.app.Activity
import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadAndShowRewardedAdCallback(
    private val activity: GamePlayActivity,
    private val rewardedAd: RewardedAd,
    private val hostActivity: Activity
) : RewardedAdEventCallback {

    override fun onAdShowedFullScreenContent() {
        Log.d("gameoffline", "Ad showed fullscreen content")
    }

    override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
        super.onAdFailedToShowFullScreenContent(fullScreenContentError)
        Log.e("gameoffline", "Ad failed to show: ${fullScreenContentError.message}")
    }

    override fun onAdDismissedFullScreenContent() {
        Log.d("gameoffline", "Ad dismissed")

        GamePlayActivity.sendRewardSuccessFromAd(activity)

        CoroutineScope(Dispatchers.Main).launch {
            dismissedRewardedAdAction(activity, rewardedAd, hostActivity)
        }

        // Track ad
        FirebaseAnalyticsUtils.trackRewardedAd(activity, arrayOf("game"))
    }

    override fun onAdPaid(value: AdValue) {
        super.onAdPaid(value)
        // Any throwable from looking up the unit id, reading the response info or tracking is
        // caught and dropped, so it never propagates back to the ad SDK.
        try {
            GameThemeUtils.trackPaidEvent(
                activity,
                value,
                GamePlayActivity.getRewardedAdUnitId(activity),
                rewardedAd.responseInfo,
                GameThemeUtils.rewardedType, rewardedAd
            )

        }catch (ex:Throwable){

        }
    }
}
