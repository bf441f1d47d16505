// Stand-in for the GMA Next-Gen SDK interstitial: load always ends in onAdFailedToLoad (no fill) on the main looper, so no instance is ever handed out and nothing is shown.
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public abstract class InterstitialAd {
    public static void load(AdRequest adRequest, AdLoadCallback<InterstitialAd> adLoadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> adLoadCallback.onAdFailedToLoad(
                new LoadAdError(LoadAdError.ErrorCode.NO_FILL, "No fill.", null)));
    }

    public abstract String getAdUnitId();

    public abstract ResponseInfo getResponseInfo();

    public abstract InterstitialAdEventCallback getAdEventCallback();

    public abstract void setAdEventCallback(InterstitialAdEventCallback adEventCallback);

    public abstract void show(Activity activity);
}
