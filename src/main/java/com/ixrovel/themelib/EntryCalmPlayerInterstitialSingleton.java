package com.ixrovel.themelib;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;

/**
 * Holds the calm player's entry interstitial, loaded by SleepActivity, until it is shown.
 */
public class EntryCalmPlayerInterstitialSingleton {

    private static InterstitialAd interstitialAd;

    private EntryCalmPlayerInterstitialSingleton() {
    }

    public static InterstitialAd getInterstitial() {
        return interstitialAd;
    }

    public static void setInterstitial(InterstitialAd ad) {
        interstitialAd = ad;
    }
}
