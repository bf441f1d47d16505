/*
 * Keeps one cached interstitial ad for the whole process as a backfill, loads it in the background
 * and shows it on demand. Loading reads remote config on Dispatchers.Default, then moves to Main,
 * where the loading flag, the cached ad and lastLoadTime are checked and updated. Both show
 * methods share the cached ad and the canShowAd flag. A show goes ahead only while that flag is
 * true, and each show clears the ad and the flag and then starts the next load. Premium users get
 * no load and an immediate dismissed or failed callback.
 */
package com.zenlalin.core_pulgin

import android.app.Activity
import android.util.Log
import com.example.game_lib.isMobileAdsInitialized
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.ixrovel.themelib.R
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.ad_pre_loading.FullScreenNativeAdUtils
import com.ixrovel.themelib.ad_pre_loading.InterstitialAdPreloadedSnippets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object InterstitialAdAsBackFillContainer{
    /**
     * The cached ad; null when nothing has loaded yet or the last ad has already been shown.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Epoch millis of the last successful load; it is compared with the four-hour window to decide
     * whether the cached ad can be reused.
     */
    var lastLoadTime = 0L
    /**
     * Blocks overlapping loads; while it is true, a further load call returns without calling its
     * listener at all.
     */
    var loading = false
    /**
     * True only when an ad is cached and canShowAd is also set.
     */
    val isAdReady: Boolean
        get() = interstitialAd != null && canShowAd
    var adUnitId: String = "ca-app-pub-0000000000000000/0000000000"


    /**
     * Loads the backfill interstitial ad, reusing the cached one while it is less than four hours old.
     */
    fun loadBackFillInterstitialAd(activity: Activity?, listerner: BackFillInterstitialLoadListerner?) {
        // Only catches exceptions thrown before the coroutine is launched; failures inside the
        // launched coroutine happen later and are outside this block.
        runCatching {
            if(activity == null) {
                listerner?.onAdFailedToLoad()
                return
            }
            if (ThemeUtils.isPremiumUser()) {
                listerner?.onAdFailedToLoad()
                return
            }

            // Remote-config reads happen off the main thread; every later read or write of
            // loading, interstitialAd and lastLoadTime happens inside withContext(Main) or the
            // load callbacks.
            CoroutineScope(Dispatchers.Default).launch {
                val isRemote = RemotConfigUtils.getBackFillInterstitialRC(activity)
                if(!isRemote) {
                    withContext(Dispatchers.Main) {
                        listerner?.onAdFailedToLoad()
                    }
                    return@launch
                }
                // A null remote-config id falls back to the string resource.
                val rcId = RemotConfigUtils.getBackfillInterestitialId(activity) ?: activity.getString(R.string.interstitial_ad_unit_id_for_back_fill)
                withContext(Dispatchers.Main) {
                    if (loading) {
                        return@withContext
                    }
                    // The logged flag is true once more than 14,400,000 ms (4 h) have passed since
                    // the last load.
                    Log.d("back_fill_tag", ((System.currentTimeMillis() - lastLoadTime) > (1000 * 60 * 60 * 4)).toString() + " loadBackFillInterstitialAd: $interstitialAd")
                    // Example: an ad loaded at time t is reused for a call at t+3h, but a call at
                    // t+5h starts a new load that replaces it.
                    if (interstitialAd != null && (System.currentTimeMillis() - lastLoadTime <= (1000 * 60 * 60 * 4))) {
                        // Interstitial ad is still loaded and hasn't expired.
                        Log.d("backfill_interstitial", "loaded passed $interstitialAd ")
                        listerner?.onAdLoaded(interstitialAd!!)
                    } else {
                        // Each callback clears loading first so the next call can start a load,
                        // then posts the listener call to Main.
                        val interstitialAdLoadCallback: AdLoadCallback<InterstitialAd> = object : AdLoadCallback<InterstitialAd> {
                            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                super.onAdLoaded(interstitialAd)
                                Log.d("backfill_interstitial", "BackFill loaded: ")
                                loading = false
                                // Qualified because the callback parameter shadows the object's
                                // property.
                                InterstitialAdAsBackFillContainer.interstitialAd = interstitialAd
                                lastLoadTime = System.currentTimeMillis()
                                CoroutineScope(Dispatchers.Main).launch {
                                    listerner?.onAdLoaded(interstitialAd)
                                }

                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                super.onAdFailedToLoad(loadAdError)
                                loading = false
                                Log.d("backfill_interstitial", "backfill onAdFailedToLoad: $loadAdError")
                                CoroutineScope(Dispatchers.Main).launch {
                                    listerner?.onAdFailedToLoad()
                                }

                            }
                        }
                        Log.d("backfill_interstitial", "loading BackFill $interstitialAd")
                        loading = true
                        // started is false if the ads SDK is not initialized or load throws;
                        // loading is then reset and the listener is told of the failure.
                        val started = runCatching {
                            if (isMobileAdsInitialized()) {
                                InterstitialAd.load(AdRequest.Builder(rcId).build(), interstitialAdLoadCallback)
                                true
                            } else false
                        }.getOrDefault(false)
                        if (!started) {
                            loading = false
                            listerner?.onAdFailedToLoad()
                        }
                    }
                }
            }
        }

    }

    /**
     * Gate for showing; it starts false and every successful show sets it back to false.
     */
    var canShowAd = false

    /**
     * Checks run in order (null activity, premium user, capping, missing ad, canShowAd), and every
     * early exit except the missing-ad case reports a dismissal.
     */
    fun showBackFillInterstitialAd(
        activity: Activity?,
        callback: InterstitialAdEventCallback?
    ) {
        runCatching {
            Log.d("preload_tag", "$interstitialAd" + " showBackFillInterstitialAd: " + activity)
            if (activity == null) {
                // The follow-up load call gets a null activity, so it stops at its first check
                // without loading.
                CoroutineScope(Dispatchers.Main).launch {
                    callback?.onAdDismissedFullScreenContent()
                }
                loadBackFillInterstitialAd(activity, null)
                return
            }
            if (ThemeUtils.isPremiumUser()) {
                callback?.onAdDismissedFullScreenContent()
                return
            }
            // When cappingCheck returns false, no ad is shown and the callback gets a dismissal.
            if (!ThemeUtils.cappingCheck(activity)) {
                callback?.onAdDismissedFullScreenContent()
                return
            }
            Log.d("changes_done", "canShowAd $canShowAd mInterstitialAd $interstitialAd")


            // With no cached ad, the full-screen native ad is shown with the same callback and a
            // fresh load starts with no listener.
            if (interstitialAd == null) {
                CoroutineScope(Dispatchers.Default).launch {
                    withContext(Dispatchers.Main) {
                        canShowAd = false
                        FullScreenNativeAdUtils.showFullScreenNativeAd(activity, callback)
                        loadBackFillInterstitialAd(activity, null)
                    }
                }
                return
            }

            if (!canShowAd) {
                callback?.onAdDismissedFullScreenContent()
                return
            }

            // Cleared before showing so a repeat call cannot show the same ad twice.
            canShowAd = false

            interstitialAd!!.setAdEventCallback(callback)
            Log.d("changes_done_shown-final", "showBackFillInterstitialAd: ")
            // The showing state and the show times are recorded before show() is called.
            ThemeUtils.isInterstitialAdShowing = true

            ThemeUtils.setShownTime(activity)
            InterstitialAdPreloadedSnippets.lastAdTime = System.currentTimeMillis()

            interstitialAd!!.show(activity)
            // Clearing the cache makes the following load skip the reuse branch and request a new
            // ad, unless a load is already running.
            interstitialAd = null
            loadBackFillInterstitialAd(activity, null)
        }
    }

    /**
     * Same flow as showBackFillInterstitialAd, but it has no capping check, no native-ad fallback
     * and does not update lastAdTime.
     */
    fun showBackFillInterstitialAd2(
        activity: Activity?,
        callback: InterstitialAdEventCallback?
    ) {
        runCatching {
            Log.d("back_fill_tag", "$interstitialAd" + " showBackFillInterstitialAd: " + activity)
            if (activity == null) {
                callback?.onAdDismissedFullScreenContent()
                loadBackFillInterstitialAd(activity, null)
                return
            }
            if (ThemeUtils.isPremiumUser()) {
                callback?.onAdDismissedFullScreenContent()
                return
            }

            Log.d("changes_done", "canShowAd $canShowAd mInterstitialAd $interstitialAd")

            // With no cached ad, a load is queued on Main and the method goes on to the canShowAd
            // check.
            if (interstitialAd == null) {
                CoroutineScope(Dispatchers.Default).launch {
                    withContext(Dispatchers.Main) {
                        canShowAd = false
                        loadBackFillInterstitialAd(activity, null)
                    }
                }
            }

            if (!canShowAd) {
                callback?.onAdDismissedFullScreenContent()
                return
            }

            canShowAd = false

            interstitialAd!!.setAdEventCallback(callback)
            Log.d("changes_done_shown-final", "showBackFillInterstitialAd: ")
            ThemeUtils.isInterstitialAdShowing = true

            ThemeUtils.setShownTime(activity)

            interstitialAd!!.show(activity)
            interstitialAd = null
            loadBackFillInterstitialAd(activity, null)
        }
    }

}
