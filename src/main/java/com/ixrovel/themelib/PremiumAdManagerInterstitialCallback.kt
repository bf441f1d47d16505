/*
 * Handles interstitial events for the premium flow. On dismissal it clears
 * ThemeUtils.isInterstitialAdShowing and runs the callback's action. On a show failure it opens
 * the premium screen instead. The other overrides only call their defaults.
 */
package com.ixrovel.themelib

import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PremiumAdManagerInterstitialCallback(
    private val callback: PremiumAdManager.PremiumAdCallback,
    private val activity: FragmentActivity
) : InterstitialAdEventCallback {
    override fun onAppEvent(type: String, data: String) {
        super.onAppEvent(type, data)
    }

    override fun onAdClicked() {
        super.onAdClicked()
    }

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        ThemeUtils.isInterstitialAdShowing = false
        // The action is launched on the main dispatcher, so it runs after this callback returns,
        // not inside it.
        CoroutineScope(Dispatchers.Main).launch {
            callback.performAction(activity)
        }
    }

    override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
        super.onAdFailedToShowFullScreenContent(fullScreenContentError)
        // Unlike dismissal, a show failure opens the premium screen rather than running
        // performAction, and it clears the showing flag after that call.
        callback.openPremiumScreen(activity)
        ThemeUtils.isInterstitialAdShowing = false
    }

    override fun onAdImpression() {
        super.onAdImpression()
    }

    override fun onAdPaid(value: AdValue) {
        super.onAdPaid(value)
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
    }
}
