// Stand-in for the GMA Next-Gen SDK: banner ad events (never fired here, no ad loads).
package com.google.android.libraries.ads.mobile.sdk.banner;

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;

public interface BannerAdEventCallback extends AdEventCallback {
    /** An app event sent by the ad (Ad Manager); never sent here. */
    default void onAppEvent(String name, String data) {
    }
}
