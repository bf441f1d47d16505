// Stand-in for the GMA Next-Gen SDK rewarded ad: load always ends in onAdFailedToLoad (no fill) on the main looper; no reward is ever earned.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public abstract class RewardedAd {
    public static void load(AdRequest adRequest, AdLoadCallback<RewardedAd> adLoadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> adLoadCallback.onAdFailedToLoad(
                new LoadAdError(LoadAdError.ErrorCode.NO_FILL, "No fill.", null)));
    }

    public abstract String getAdUnitId();

    public abstract ResponseInfo getResponseInfo();

    public abstract RewardedAdEventCallback getAdEventCallback();

    public abstract void setAdEventCallback(RewardedAdEventCallback adEventCallback);

    public abstract void show(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener);
}
