package com.ixrovel.music.fragment.podcast

import com.ixrovel.themelib.com.rocks.music.LoadPlayerInterstitialAd

// Load the exit ad if necessary
internal fun PodcastFragment.onViewCreatedExitAd() {
    // The ad loads only when isExitAdReady is true.
    if (isExitAdReady) {
        LoadPlayerInterstitialAd.loadPlayerScreenExitInterstitialAd(context, activity)
    }
}
