// Stand-in for Google Mobile Ads (legacy API) mediation: an adapter's initialization result.
package com.google.android.gms.ads.mediation;

public interface InitializationCompleteCallback {
    void onInitializationSucceeded();

    void onInitializationFailed(String error);
}
