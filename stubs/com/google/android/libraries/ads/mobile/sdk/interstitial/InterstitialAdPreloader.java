// Stand-in for the GMA Next-Gen SDK interstitial preloader: preloading ends in onAdFailedToPreload (no fill) on the main looper; no ad is ever available.
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration;

public final class InterstitialAdPreloader {
    private InterstitialAdPreloader() {
    }

    public static boolean start(String preloadId, PreloadConfiguration preloadConfiguration,
                                PreloadCallback preloadCallback) {
        if (preloadCallback != null) {
            new Handler(Looper.getMainLooper()).post(() -> preloadCallback.onAdFailedToPreload(
                    preloadId, new LoadAdError(LoadAdError.ErrorCode.NO_FILL, "No fill.", null)));
        }
        return true;
    }

    public static boolean isAdAvailable(String preloadId) {
        return false;
    }

    public static InterstitialAd pollAd(String preloadId) {
        return null;
    }

    public static void destroy(String preloadId) {
    }
}
