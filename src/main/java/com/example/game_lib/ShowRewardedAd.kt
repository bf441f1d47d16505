/*
 * Hides the loading views and shows the rewarded ad, only logging when the user earns the reward.
 */
package com.example.game_lib

import android.app.Activity
import android.util.Log
import android.view.View
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd

fun GamePlayActivity.showRewardedAd(rewardedAd: RewardedAd, activity: Activity) {
    applyLoadingVisibility(View.GONE)
    rewardedAd.show(activity) { rewardItem ->
        Log.d("gameoffline", "User earned reward: ")
    }
}
