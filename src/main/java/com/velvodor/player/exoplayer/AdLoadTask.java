/*
 * Loads an interstitial ad for the player activity in two steps: doInBackground reads the ad unit
 * id through the remote config helper, and onPostExecute starts the load with that id. A load
 * failure re-enables the full-screen native ad and the backfill container, so another format can
 * show instead. A successful load attaches a paid-event callback that reports ad revenue to
 * analytics, then hands the ad to the activity through its static setter.
 */
package com.velvodor.player.exoplayer;

import androidx.annotation.NonNull;

import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.zenlalin.core_pulgin.InterstitialAdAsBackFillContainer;
import com.ixrovel.CoroutineThread;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ad_pre_loading.FullScreenNativeAdUtils;
import com.ixrovel.themelibrary.InterstitialAdUtils;

class AdLoadTask extends CoroutineThread {
    public String interstitialId;
    public final com.velvodor.player.exoplayer.ExoPlayerActivity this$0;

    public AdLoadTask(com.velvodor.player.exoplayer.ExoPlayerActivity exoplayeractivity) {
        super();
        this$0 = exoplayeractivity;
    }

    public void doInBackground() {
        // Fills the field that onPostExecute and the revenue report both read, so it has to run
        // before them.
        interstitialId = RemotConfigUtils.getInterstitial_Id_And_enable_value(this$0);
    }

    public void onPostExecute() {
        InterstitialAdUtils.loadInterstitialAd(interstitialId, this$0, new custonInterstetialclick(), false);
    }
    private class custonInterstetialclick extends InterstitialAdUtils.CustomInterstitialAdLoadCallback {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            FullScreenNativeAdUtils.INSTANCE.setCanShowAd(true);

            InterstitialAdAsBackFillContainer.INSTANCE.setCanShowAd(true);

        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd ad) {
            InterstitialAdEventCallback callback = new InterstitialAdEventCallback() {
                @Override
                public void onAdPaid(@NonNull AdValue value) {
                    InterstitialAdEventCallback.super.onAdPaid(value);
                    // Any error from the analytics report is caught and dropped, so revenue
                    // tracking cannot stop the ad from being handed to the activity.
                    try {
                        NewFirebaseAnalyticsUtils.Companion.setAdTracking(ExoPlayerActivity.currentActivity, value, interstitialId, "interstitial_ad",ad.getResponseInfo());
                    } catch (Throwable ignored) {
                    }
                }
            };
            ad.setAdEventCallback(callback);
            ExoPlayerActivity.setInterstitialAd(this$0, ad);

        }
    }
}
