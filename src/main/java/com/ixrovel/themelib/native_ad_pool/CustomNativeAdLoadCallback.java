package com.ixrovel.themelib.native_ad_pool;

import androidx.annotation.NonNull;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;

/**
 * Result of {@link NativeAdPool#loadPoolNativeAd}. Both methods run on the main thread. When
 * onAdLoaded runs, the ad is already in the pool.
 */
public abstract class CustomNativeAdLoadCallback {

    public abstract void onAdLoaded(@NonNull NativeAd nativeAd);

    /**
     * Overriding is optional; the default does nothing.
     */
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }
}
