/*
 * Function object that passes an interstitial ad to the shared ad center so it is displayed.
 */
package org.ixrovel.newui

import ads.InterstitialAdCenter
import com.google.android.gms.ads.interstitial.InterstitialAd

internal object InterstitialAdShower : (InterstitialAd) -> Unit {
    override fun invoke(ad: InterstitialAd) {
        InterstitialAdCenter.instance.showInterstitialAd(ad)
    }
}
