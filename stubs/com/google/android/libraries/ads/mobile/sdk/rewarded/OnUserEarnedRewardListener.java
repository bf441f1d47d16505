// Stand-in for the GMA Next-Gen SDK: told when the user earns a reward (never, here).
package com.google.android.libraries.ads.mobile.sdk.rewarded;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
