// Stand-in for the GMA Next-Gen SDK: the paid value of an ad impression (never reported here, no ad is shown).
package com.google.android.libraries.ads.mobile.sdk.common;

public final class AdValue {
    public enum PrecisionType {
        UNKNOWN, ESTIMATED, PUBLISHER_PROVIDED, PRECISE
    }

    private final long valueMicros;
    private final String currencyCode;
    private final PrecisionType precisionType;

    public AdValue(long valueMicros, String currencyCode, PrecisionType precisionType) {
        this.valueMicros = valueMicros;
        this.currencyCode = currencyCode;
        this.precisionType = precisionType;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public PrecisionType getPrecisionType() {
        return precisionType;
    }
}
