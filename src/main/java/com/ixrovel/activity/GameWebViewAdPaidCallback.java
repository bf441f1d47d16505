/*
 * Reports the game web view interstitial's revenue to analytics when the ad is paid, tagged with
 * the task's ad unit id, the format name and the ad's response info.
 */
package com.ixrovel.activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;

class GameWebViewAdPaidCallback implements InterstitialAdEventCallback {

    public final InterstitialAd ad;
    public final GameWebViewAdLoadCallback callback;

    public GameWebViewAdPaidCallback(GameWebViewAdLoadCallback loadCallback, InterstitialAd ad) {
        this.callback = loadCallback;
        this.ad = ad;
    }

    @Override
    public void onAdPaid(AdValue value) {
        InterstitialAdEventCallback.super.onAdPaid(value);
        // Any Throwable from reporting is caught here, so an analytics failure does not escape
        // into the ad event callback.
        try {
            NewFirebaseAnalyticsUtils.Companion.setAdTracking(callback.task.activity, value, callback.task.bannerAdId, "interstitial_ad", ad.getResponseInfo());
        } catch (Throwable ignored) {

        }
    }
}
