/*
 * Holds one process-wide RewardedAd that callers set, read or clear; saveRewardedAd is
 * setRewardedAd restricted to a non-null ad.
 */
package com.ixrovel

import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd

/** Singleton holder for RewardedAd */
class RewardedAdSingleton private constructor() {
    companion object {
        private var rewardedAd: RewardedAd? = null

        fun getRewardedAd(): RewardedAd? = rewardedAd

        fun saveRewardedAd(ad: RewardedAd) {
            setRewardedAd(ad)
        }

        fun setRewardedAd(ad: RewardedAd?) {
            rewardedAd = ad
        }
    }
}
