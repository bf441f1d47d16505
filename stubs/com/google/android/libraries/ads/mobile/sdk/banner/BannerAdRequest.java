// Stand-in for the GMA Next-Gen SDK: a banner request (ad unit and size); every load made with it ends in no fill here.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.os.Bundle;

public final class BannerAdRequest {
    private final String adUnitId;
    private final AdSize adSize;
    private final Bundle googleExtrasBundle;

    private BannerAdRequest(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.adSize = builder.adSize;
        this.googleExtrasBundle = builder.googleExtrasBundle;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public Bundle getGoogleExtrasBundle() {
        return googleExtrasBundle;
    }

    public static final class Builder {
        private final String adUnitId;
        private final AdSize adSize;
        private Bundle googleExtrasBundle = new Bundle();

        public Builder(String adUnitId, AdSize adSize) {
            this.adUnitId = adUnitId;
            this.adSize = adSize;
        }

        public Builder setGoogleExtrasBundle(Bundle extras) {
            this.googleExtrasBundle = extras;
            return this;
        }

        public BannerAdRequest build() {
            return new BannerAdRequest(this);
        }
    }
}
