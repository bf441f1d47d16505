package com.ixrovel.themelibrary;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

/**
 * Receives the outcome of an ad preload: success, or the load error.
 */
public interface PreloadAdListener {
    /**
     * Called when an ad successfully load.
     */
    void onAdLoaded();
    /**
     * Called when an ad fail to load.
     */
    void onAdFailedToLoad(LoadAdError loadAdError);
}
