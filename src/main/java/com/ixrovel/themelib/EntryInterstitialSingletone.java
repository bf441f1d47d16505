package com.ixrovel.themelib;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;

/**
 * Holds at most one entry interstitial. Screens show it once and then clear it with
 * setInterstitial(null), so a new one must be supplied for the next entry.
 */
public class EntryInterstitialSingletone {

    private static EntryInterstitialSingletone INSTANCE = null;
    private InterstitialAd mInterstitialAd;

    private EntryInterstitialSingletone() {
    }

    public static synchronized EntryInterstitialSingletone getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EntryInterstitialSingletone();
        }
        return INSTANCE;
    }

    public InterstitialAd getInterstitial() {
        return mInterstitialAd;
    }

    public void setInterstitial(InterstitialAd interstitialAd) {
        this.mInterstitialAd = interstitialAd;
    }
}
