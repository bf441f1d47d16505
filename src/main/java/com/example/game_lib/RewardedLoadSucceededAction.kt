/*
 * Attaches the rewarded ad's callback through GamePlayActivity, then reports success by invoking
 * the callback with true.
 */
package com.example.game_lib

import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd

fun rewardedLoadSucceededAction(
    activity: GamePlayActivity,
    rewardedAd: RewardedAd,
    callback: (Boolean) -> Unit
) {
    GamePlayActivity.attachRewardedCallback(activity, rewardedAd)
    callback(true)
}
