/*
 * Reports a failed interstitial show through the shared failure notification.
 */
package com.example.game_lib

fun GamePlayActivity.notifyInterstitialShowFailed() {
    notifyInterstitialFailed()
}
