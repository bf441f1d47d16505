// Stand-in for the GMA Next-Gen SDK app-open ad: load always ends in onAdFailedToLoad (no fill) on the main looper; nothing is shown.
package com.google.android.libraries.ads.mobile.sdk.appopen;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public abstract class AppOpenAd {
    public static void load(AdRequest adRequest, AdLoadCallback<AppOpenAd> adLoadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> adLoadCallback.onAdFailedToLoad(
                new LoadAdError(LoadAdError.ErrorCode.NO_FILL, "No fill.", null)));
    }

    public abstract String getAdUnitId();

    public abstract ResponseInfo getResponseInfo();

    public abstract AppOpenAdEventCallback getAdEventCallback();

    public abstract void setAdEventCallback(AppOpenAdEventCallback adEventCallback);

    public abstract void show(Activity activity);
}
