package org.ixrovel.newui

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * The radio screens' one shared interstitial: loaded once, shown once, then cleared.
 */
object InterstitialAdManager {
    private var loadedAd: InterstitialAd? = null

    @JvmStatic
    val interstitialAd: InterstitialAd?
        get() = loadedAd

    @JvmStatic
    fun setInterstitialAd(ad: InterstitialAd?) {
        loadedAd = ad
    }

    /** Loads an interstitial into the shared slot and hands it to [onLoaded]. */
    @JvmStatic
    fun load(context: Context, adUnitId: String, onLoaded: (InterstitialAd) -> Unit) {
        InterstitialAd.load(context, adUnitId, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    loadedAd = ad
                    onLoaded(ad)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    loadedAd = null
                }
            })
    }

    /** Shows the shared interstitial; [onDone] runs when it is closed, fails, or none is loaded. */
    @JvmStatic
    @JvmOverloads
    fun showInterstitialAd(activity: Activity?, onDone: () -> Unit = {}) {
        val ad = loadedAd
        if (ad == null || activity == null) {
            onDone()
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                loadedAd = null
                onDone()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                loadedAd = null
                onDone()
            }
        }
        ad.show(activity)
    }
}
