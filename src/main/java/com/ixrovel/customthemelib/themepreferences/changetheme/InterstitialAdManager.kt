package com.ixrovel.customthemelib.themepreferences.changetheme

import android.app.Activity
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.ixrovel.themelib.ThemeUtils

/**
 * Holds the one interstitial the theme chooser (NewChangeAppTheme) loads, until a tile click or a
 * theme screen result shows it. The callback set on the ad before show() decides what happens
 * after it is dismissed.
 */
object InterstitialAdManager {
    private var interstitialAd: InterstitialAd? = null

    fun getInterstitialAd(): InterstitialAd? = interstitialAd

    fun setInterstitialAd(ad: InterstitialAd?) {
        interstitialAd = ad
    }

    /**
     * Shows the held ad once: it is released before showing, so the next check finds none. The
     * ad callbacks clear ThemeUtils.isInterstitialAdShowing again on dismissal.
     */
    fun show(activity: Activity) {
        val ad = interstitialAd ?: return
        interstitialAd = null
        ThemeUtils.isInterstitialAdShowing = true
        ad.show(activity)
    }
}
