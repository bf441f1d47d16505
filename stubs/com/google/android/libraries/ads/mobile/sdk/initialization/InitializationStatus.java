// Stand-in for the GMA Next-Gen SDK: the result of initialization; no mediation adapters are present here.
package com.google.android.libraries.ads.mobile.sdk.initialization;

public final class InitializationStatus {
    @Override
    public String toString() {
        return "InitializationStatus{adapters=[]}";
    }
}
