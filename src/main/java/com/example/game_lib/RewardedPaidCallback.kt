/*
 * A rewarded ad callback that handles only paid events. It forwards each one to
 * GameThemeUtils.trackPaidEvent with the rewarded ad unit id, the response info and the rewarded
 * type.
 */
package com.example.game_lib

import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback

class RewardedPaidCallback(
    private val activity: GamePlayActivity,
    private val rewardedAd: RewardedAd
) : RewardedAdEventCallback {


    override fun onAdPaid(value: AdValue) {
        super.onAdPaid(value)
        try {
            // If the unit id is null, the !! throws; the empty catch swallows that, so nothing is
            // tracked.
            GameThemeUtils.trackPaidEvent(
                activity,
                value,
                GamePlayActivity.getRewardedAdUnitId(activity)!!,
                rewardedAd.responseInfo,
                GameThemeUtils.rewardedType, rewardedAd
            )

        }catch (ex:Throwable){

        }
    }
}
