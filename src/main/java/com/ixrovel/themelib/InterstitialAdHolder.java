package com.ixrovel.themelib;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps the splash entry interstitial (legacy Mobile Ads API) that finished loading, so it can be
 * used after the splash has moved on.
 */
public final class InterstitialAdHolder {

    private static InterstitialAd ad;

    private InterstitialAdHolder() {
    }

    public static void setAd(InterstitialAd interstitialAd) {
        ad = interstitialAd;
    }

    /**
     * Drops the held ad.
     */
    public static void reset() {
        ad = null;
    }
}
