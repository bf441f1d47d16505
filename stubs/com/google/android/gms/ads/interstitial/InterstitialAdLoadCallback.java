// Stand-in for Google Mobile Ads (legacy API): interstitial load callback; here only onAdFailedToLoad (no fill) is called.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
