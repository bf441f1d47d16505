/*
 * Holds one shared InterstitialAd: the static ad field backs getAd and setAd on the single
 * instance, so every caller sees the latest stored ad.
 */
package com.example.game_lib;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;

public final class GameInterstitialSingeleton {
    public static final GameInterstitialSingeleton instance = new GameInterstitialSingeleton();

    public static InterstitialAd ad;

    private GameInterstitialSingeleton() {}

    public final InterstitialAd getAd() {
        return ad;
    }

    public final void setAd(InterstitialAd interstitialAd) {
        ad = interstitialAd;
    }

}
