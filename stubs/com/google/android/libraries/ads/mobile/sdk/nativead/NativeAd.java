// Stand-in for the GMA Next-Gen SDK: a native ad's assets; no instance is ever loaded here.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.Image;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public abstract class NativeAd {
    public enum NativeAdType {
        NATIVE, CUSTOM_NATIVE, BANNER
    }

    public enum NativeMediaAspectRatio {
        UNKNOWN, ANY, LANDSCAPE, PORTRAIT, SQUARE
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract MediaContent getMediaContent();

    public abstract Double getStarRating();

    public abstract String getAdvertiser();

    public abstract ResponseInfo getResponseInfo();

    public abstract NativeAdEventCallback getAdEventCallback();

    public abstract void setAdEventCallback(NativeAdEventCallback adEventCallback);

    public abstract void destroy();
}
