// Stand-in for the GMA Next-Gen SDK: one ad source's part in an ad response.
package com.google.android.libraries.ads.mobile.sdk.common;

public final class AdSourceResponseInfo {
    private final String name;
    private final LoadAdError adError;

    public AdSourceResponseInfo(String name, LoadAdError adError) {
        this.name = name;
        this.adError = adError;
    }

    public String getName() {
        return name;
    }

    /** Null when this source answered without error. */
    public LoadAdError getAdError() {
        return adError;
    }
}
