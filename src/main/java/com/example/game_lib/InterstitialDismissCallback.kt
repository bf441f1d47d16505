/*
 * When an interstitial ad is dismissed, this callback clears GameThemeUtils.isNightModeEnabled and
 * then runs the supplied callback on the main dispatcher.
 */
package com.example.game_lib

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InterstitialDismissCallback(
    private val callback: () -> Unit
) : InterstitialAdEventCallback {

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        GameThemeUtils.isNightModeEnabled = false
        // The flag is cleared before the launch, so it is already false when the callback runs.
        CoroutineScope(Dispatchers.Main).launch {
            callback()
        }
    }
}
