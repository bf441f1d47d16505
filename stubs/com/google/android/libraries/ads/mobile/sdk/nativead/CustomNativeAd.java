// Stand-in for the GMA Next-Gen SDK: a custom-format native ad (none is ever loaded here).
package com.google.android.libraries.ads.mobile.sdk.nativead;

public abstract class CustomNativeAd {
    public abstract void destroy();
}
