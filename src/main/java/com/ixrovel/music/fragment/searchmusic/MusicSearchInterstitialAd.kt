package com.ixrovel.music.fragment.searchmusic

import androidx.fragment.app.FragmentActivity

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.ixrovel.InterstitialSingletone
import com.ixrovel.themelibrary.InterstitialAdUtils

/**
 * Loads the music-search interstitial when the remote config enables it and names an ad unit.
 * The ad is kept in InterstitialSingletone, which MusicSearchActivity.onBackPressed shows.
 */
fun loadMusicSearchInterstitialAd(enable: Boolean, adUnitId: String?, activity: FragmentActivity) {
    if (!enable || adUnitId.isNullOrEmpty()) return
    InterstitialAdUtils.loadInterstitialAd(adUnitId, activity, object : InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            InterstitialSingletone.setPreloadedAd(interstitialAd)
        }
    }, false)
}
