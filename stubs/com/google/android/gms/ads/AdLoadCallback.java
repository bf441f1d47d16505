// Stand-in for Google Mobile Ads (legacy API): load callback of full-screen formats; here only onAdFailedToLoad is called.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
