// Stand-in for the GMA Next-Gen SDK: a loaded banner (none is ever loaded here).
package com.google.android.libraries.ads.mobile.sdk.banner;

import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public abstract class BannerAd {
    public abstract ResponseInfo getResponseInfo();

    public abstract BannerAdEventCallback getAdEventCallback();

    public abstract void setAdEventCallback(BannerAdEventCallback adEventCallback);

    public abstract void destroy();
}
