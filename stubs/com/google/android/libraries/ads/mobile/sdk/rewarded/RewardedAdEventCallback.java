// Stand-in for the GMA Next-Gen SDK: rewarded ad events (never fired here, no ad loads).
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;

public interface RewardedAdEventCallback extends AdEventCallback {
    default void onAdMetadataChanged() {
    }
}
