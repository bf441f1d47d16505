/*
 * Preloads one full-screen native ad into shared state and later opens FullscreenNativeAdActivity
 * to show it. Loading reads remote config on an IO coroutine, then switches to Main to set the
 * loading flag, build the request and store the loaded ad, whose paid events go to analytics.
 * Showing needs a stored ad, a non-premium user and an open canShowAd gate; it closes the gate,
 * keeps the callback, records show times and immediately requests the next ad.
 */
package com.ixrovel.themelib.ad_pre_loading

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.example.game_lib.isMobileAdsInitialized
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object FullScreenNativeAdUtils {

    /**
     * Holds the single preloaded ad; a successful load replaces it, and showing does not clear it.
     */
    var nativeAd: NativeAd? = null
    /**
     * Set on Main before a request; cleared on success, on failure, or when the ads SDK is not
     * initialized.
     */
    var isLoading: Boolean = false
    /**
     * Gate that is closed at each show, so each time it is opened it allows one show.
     */
    var canShowAd = false
    /**
     * Callback from the last show call that passed every check.
     */
    var callback: InterstitialAdEventCallback? = null
    var AD_UNIT_ID: String? = "ca-app-pub-0000000000000000/0000000000"

    /**
     * Does not check premium status; showFullScreenNativeAd does that separately.
     */
    fun hasAdToShow(): Boolean =  nativeAd != null && canShowAd


   fun loadFullScreenNativeAd(context: Context?) {
       if (context == null) return
       try {
           if (ThemeUtils.isPremiumUser() || isLoading) {
               return
           }
           Log.d("changes_done_load", "loadFullScreenNativeAd: called1")
           // Remote config reads run off the main thread; loader setup and all flag changes happen
           // on Main.
           CoroutineScope(Dispatchers.IO).launch {
               val fsnEnable = RemotConfigUtils.isFSNEnable(context)
               if (!fsnEnable) {
                   return@launch
               }

               // Remote config ad unit, falling back to the bundled one
               val rcAdId = RemotConfigUtils.getFsnId(context) ?: context.getString(com.ixrovel.themelib.R.string.fsn_native)
               withContext(Dispatchers.Main) {

                   // Set only after both remote checks pass, so a disabled feature never leaves
                   // the flag set.
                   isLoading = true
                   val adCallback = object : NativeAdLoaderCallback {

                       override fun onNativeAdLoaded(ad: NativeAd) {
                           nativeAd = ad
                           isLoading = false

                           Log.d("backfill_fsn", "loaded ")

                           nativeAd?.setAdEventCallback(
                               object : NativeAdEventCallback {

                                   override fun onAdPaid(value: AdValue) {
                                       super.onAdPaid(value)
                                       // Revenue is reported against rcAdId, the unit actually
                                       // requested.
                                       NewFirebaseAnalyticsUtils.setAdTracking(
                                           context,
                                           value,
                                           rcAdId,
                                           ThemeUtils.AD_TYPE_NATIVE,
                                           nativeAd?.responseInfo
                                       )
                                   }

                               })
                       }

                       override fun onAdFailedToLoad(adError: LoadAdError) {
                           // No retry here; a later load or show call starts a new request.
                           isLoading = false
                           Log.d("backfill_fsn", "failed ")

                       }
                   }

                   // Requests native format only, with video starting unmuted and portrait media.
                   val adLoaderConfiguration = NativeAdRequest.Builder(rcAdId, listOf(NativeAd.NativeAdType.NATIVE)).apply {
                        VideoOptions.Builder()
                            .setStartMuted(false)
                            .build().let { setVideoOptions(it) }
                    }
                       .setMediaAspectRatio( NativeAd.NativeMediaAspectRatio.PORTRAIT)
                       .build()
                   // The flag is reset before giving up, so a call after the SDK initializes can
                   // load.
                   if (!isMobileAdsInitialized()) {
                       isLoading = false
                       return@withContext
                   }
                    NativeAdLoader.load(adLoaderConfiguration,adCallback)

               }
           }
       }catch (_ :Throwable){

       }

    }


   fun showFullScreenNativeAd(activity: Activity?, callback: InterstitialAdEventCallback?) {
       try {
           // Every early return tells the caller the ad was dismissed so its flow continues; only
           // a missing ad also triggers a load.
           if (nativeAd == null || activity == null || ThemeUtils.isPremiumUser()) {
               if (nativeAd == null) {
                   loadFullScreenNativeAd(activity)
               }
               callback?.onAdDismissedFullScreenContent()

               return
           }

           Log.d("changes_done","canShowAd $canShowAd mInterstitialAd $nativeAd")

           if (!canShowAd) {
               callback?.onAdDismissedFullScreenContent()

               return
           }


               // Closed before the activity starts, so a second show call falls through to the
               // dismissed path.
               canShowAd = false

           this.callback = callback


           Log.d("changes_done_shown-final", "showFullScreenNativeAd: ")
           ThemeUtils.isInterstitialAdShowing = true
               ThemeUtils.setShownTime(activity)
           // Updates the interstitial timer too, so both ad kinds share one last-shown time.
           InterstitialAdPreloadedSnippets.lastAdTime = System.currentTimeMillis()
           val intent = Intent(activity, FullscreenNativeAdActivity::class.java)
           activity.startActivity(intent)
           // The next load starts at once; until it succeeds nativeAd still holds the shown ad, so
           // only the closed gate stops it being shown again.
           loadFullScreenNativeAd(activity)
           
       }catch (_ : Throwable){
           
       }
    }

}
