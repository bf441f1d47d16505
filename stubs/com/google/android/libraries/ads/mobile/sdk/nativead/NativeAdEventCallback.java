// Stand-in for the GMA Next-Gen SDK: native ad events (never fired here, no ad loads).
package com.google.android.libraries.ads.mobile.sdk.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;

public interface NativeAdEventCallback extends AdEventCallback {
    default void onAdSwipeGestureClicked() {
    }
}
