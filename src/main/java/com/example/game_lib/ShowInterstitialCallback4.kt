package com.example.game_lib

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * When the interstitial closes, resets GameThemeUtils.isNightModeEnabled and then launches
 * onDismissed on a background dispatcher.
 */
internal class ShowInterstitialCallback4(
    private val onDismissed: () -> Unit
) : InterstitialAdEventCallback {

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        GameThemeUtils.isNightModeEnabled = false

        // The fresh scope is never cancelled, and onDismissed cannot safely touch views directly
        // here.
        CoroutineScope(Dispatchers.Default).launch {
            onDismissed()
        }
    }
}
