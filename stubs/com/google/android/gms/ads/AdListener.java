// Stand-in for Google Mobile Ads (legacy API): ad event listener; here it only ever hears onAdFailedToLoad (no fill).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    /** The current form. By default it passes the code on to the old form, so either override hears it. */
    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }

    /** The old (pre-20) form, still overridden by some callers. */
    @Deprecated
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdImpression() {
    }

    /** Old (pre-20) event, still overridden by some callers. */
    @Deprecated
    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
