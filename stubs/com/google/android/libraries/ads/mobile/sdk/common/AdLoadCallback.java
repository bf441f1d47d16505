// Stand-in for the GMA Next-Gen SDK: load result of a full-screen or banner ad; here only onAdFailedToLoad (no fill) is called.
package com.google.android.libraries.ads.mobile.sdk.common;

public interface AdLoadCallback<AdT> {
    default void onAdLoaded(AdT ad) {
    }

    default void onAdFailedToLoad(LoadAdError adError) {
    }
}
