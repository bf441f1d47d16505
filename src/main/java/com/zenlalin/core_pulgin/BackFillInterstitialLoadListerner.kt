package com.zenlalin.core_pulgin

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd

/**
 * Used by InterstitialAdAsBackFillContainer.loadBackFillInterstitialAd: how a
 * back-fill interstitial load ended, with the loaded (or still cached) ad, or failed.
 */
interface BackFillInterstitialLoadListerner {
    fun onAdLoaded(interstitialAd: InterstitialAd)

    fun onAdFailedToLoad()
}
