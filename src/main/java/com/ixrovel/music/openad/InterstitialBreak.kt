/*
 * onCreate takes the first ad that is ready, clears it from its holder so the same ad object is
 * not taken from there again, and shows it with closeOnDismiss as its event callback. show sets
 * the shared ThemeUtils.isInterstitialAdShowing flag, and closeOnDismiss clears it again before
 * finishing the activity.
 */
package com.ixrovel.music.openad

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.ixrovel.PlayerScreenInterstitialSingleton
import com.ixrovel.themelib.EntryInterstitialSingletone
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.ad_pre_loading.InterstitialAdPreloadedSnippets
import com.zenlalin.core_pulgin.InterstitialAdAsBackFillContainer

/**
 * Screen that AppOpenManager starts instead of an app open ad when an interstitial is ready. It
 * shows the first ready interstitial, in the order AppOpenManager checks them, and closes when
 * that ad is gone or when none is ready.
 */
class InterstitialBreak : FragmentActivity() {

    /**
     * Dismissal and failure to show are handled the same way, so the screen closes whether or not
     * the ad appeared.
     */
    private val closeOnDismiss = object : InterstitialAdEventCallback {
        override fun onAdDismissedFullScreenContent() {
            ThemeUtils.isInterstitialAdShowing = false
            finish()
        }

        override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
            ThemeUtils.isInterstitialAdShowing = false
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity, for example after a configuration change, and a premium user both
        // close at once without showing an ad.
        if (savedInstanceState != null || ThemeUtils.isPremiumUser()) {
            finish()
            return
        }
        val entryAd = EntryInterstitialSingletone.getInstance().getInterstitial()
        val playerAd = PlayerScreenInterstitialSingleton.interstitialAd
        // The preloaded branch passes closeOnDismiss to pollAndShowAd instead of going through
        // show.
        when {
            entryAd != null -> {
                EntryInterstitialSingletone.getInstance().setInterstitial(null)
                show(entryAd)
            }
            playerAd != null -> {
                PlayerScreenInterstitialSingleton.interstitialAd = null
                show(playerAd)
            }
            InterstitialAdPreloadedSnippets.enablePreload && InterstitialAdPreloadedSnippets.isAdAvailable() ->
                InterstitialAdPreloadedSnippets.pollAndShowAd(this, closeOnDismiss)
            InterstitialAdAsBackFillContainer.interstitialAd != null -> {
                // Read into a local and cleared before showing, as with the other holders.
                val backFillAd = InterstitialAdAsBackFillContainer.interstitialAd!!
                InterstitialAdAsBackFillContainer.interstitialAd = null
                show(backFillAd)
            }
            else -> finish()
        }
    }

    private fun show(ad: InterstitialAd) {
        ThemeUtils.isInterstitialAdShowing = true
        // The callback is attached before the ad is shown, so a dismissal or a failure reaches
        // closeOnDismiss.
        ad.setAdEventCallback(closeOnDismiss)
        ad.show(this)
    }
}
