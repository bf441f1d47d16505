/*
 * Receives the load result of the game web view's interstitial: a loaded ad is handed to
 * GameWebViewActivity, and a failed load lets the full-screen native and back-fill ads show
 * instead.
 */
package com.ixrovel.activity;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.zenlalin.core_pulgin.InterstitialAdAsBackFillContainer;
import com.ixrovel.themelib.ad_pre_loading.FullScreenNativeAdUtils;
import com.ixrovel.themelibrary.InterstitialAdUtils;

class GameWebViewAdLoadCallback extends InterstitialAdUtils.CustomInterstitialAdLoadCallback {
    public final GameWebViewAdLoadTask task;

    public GameWebViewAdLoadCallback(GameWebViewAdLoadTask task) {
        this.task = task;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        FullScreenNativeAdUtils.INSTANCE.setCanShowAd(true);
        InterstitialAdAsBackFillContainer.INSTANCE.setCanShowAd(true);
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // The event callback is set before the ad is stored, so revenue from the ad's later show
        // is reported.
        ad.setAdEventCallback(new GameWebViewAdPaidCallback(this, ad));
        GameWebViewActivity.setInterstitialAd(this.task.activity, ad);
    }

}
