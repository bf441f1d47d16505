/*
 * Declares two no-argument callbacks, onAdLoaded and onAdFailed, for implementers.
 */
package com.example.game_lib;

public interface BackFillInterstitialLoadListernerForGame {
    void onAdLoaded();

    void onAdFailed();
}
