// Stand-in for the GMA Next-Gen SDK: preloader events; here only onAdFailedToPreload (no fill) is called.
package com.google.android.libraries.ads.mobile.sdk.common;

public interface PreloadCallback {
    default void onAdPreloaded(String preloadId, ResponseInfo responseInfo) {
    }

    default void onAdFailedToPreload(String preloadId, LoadAdError adError) {
    }

    default void onAdsExhausted(String preloadId) {
    }
}
