package com.example.game_lib

// Called when the interstitial is dismissed
fun GamePlayActivity.notifyInterstitialDismissed() {
    notifyInterstitialSuccess()
}
