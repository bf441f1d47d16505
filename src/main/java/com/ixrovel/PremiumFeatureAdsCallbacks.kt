package com.ixrovel

/**
 * Told by the reward-ad dialog (PremiumRewardAdUtils) while a rewarded ad loads and once the user
 * earned the reward that unlocks a premium feature.
 */
interface PremiumFeatureAdsCallbacks {
    fun showLoader()
    fun onRewardEarned()
    fun hideLoader()
}
