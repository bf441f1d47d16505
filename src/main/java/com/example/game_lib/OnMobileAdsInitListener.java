/*
 * Declares one no-argument callback, onInitialized, for implementers to supply.
 */
package com.example.game_lib;

public interface OnMobileAdsInitListener {
    void onInitialized();
}
