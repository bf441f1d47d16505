// Stand-in for the GMA Next-Gen SDK: told when MobileAds.initialize is done.
package com.google.android.libraries.ads.mobile.sdk.initialization;

public interface OnAdapterInitializationCompleteListener {
    void onAdapterInitializationComplete(InitializationStatus status);
}
