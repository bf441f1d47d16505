/*
 * Shows an interstitial or rewarded ad before running a caller's action, racing the ad load
 * against a 7-second timeout. Each public load method opens a progress dialog, posts a main-thread
 * timer that closes it and runs performAction if nothing has loaded, then starts the load on a
 * coroutine. Two Ref.BooleanRef flags tie the parts together: a load sets adLoaded so the timer
 * stands down, and a late load checks timeOut so nothing is shown after the action already ran.
 * The show methods close the dialog, update the ThemeUtils showing flags and run the action when
 * the ad closes.
 */
package com.ixrovel.themelib

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdPreloader
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.zenlalin.core_pulgin.InterstitialAdAsBackFillContainer
import com.ixrovel.themelib.ad_pre_loading.FullScreenNativeAdUtils
import com.ixrovel.themelib.ad_pre_loading.InterstitialAdPreloadedSnippets
import com.ixrovel.themelib.ui.AppProgressDialog
import com.ixrovel.themelibrary.InterstitialAdUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PremiumAdManager {

    /**
     * Caller hooks; performAction is what runs once the ad closes or the wait times out.
     */
    interface PremiumAdCallback {
        fun performAction(activity: Activity)
        fun openPremiumScreen(activity: Activity)
    }

    /**
     * Holds the one dialog opened by showLoader so dismissLoader can close it; each showLoader
     * call replaces it.
     */
    private var mProgressDialog: AppProgressDialog? = null
    /**
     * Closes the dialog only while the activity is alive and the dialog is showing, so a second
     * call, or a call before any showLoader, does nothing.
     */
    private fun dismissLoader(activity: Activity) {
        if (ThemeUtils.getActivityIsAlive(activity)) {
            if (mProgressDialog != null && mProgressDialog!!.isShowing) {
                mProgressDialog?.dismiss()
            }
        }
    }

    /**
     * Closes any earlier dialog first so repeated loads do not stack dialogs; cancelling by back
     * or outside touch closes only the dialog, not the load or the timer.
     */
    private fun showLoader(activity: Activity) {
        try {
            dismissLoader(activity)
            if (ThemeUtils.getActivityIsAlive(activity)) {
                mProgressDialog = AppProgressDialog(activity)
                mProgressDialog!!.setCancelable(true)
                mProgressDialog!!.setCanceledOnTouchOutside(true)
                mProgressDialog!!.show()
            }
        } catch (e: Exception) {
            //
        }
    }

    /**
     * Example: the dialog opens at t=0 and the timer is due at 7000 ms; an ad loading at 3 s sets
     * adLoaded, so the timer does nothing, while an ad loading at 9 s finds timeOut true and is
     * dropped because the action already ran at 7 s.
     */
    fun loadInterstitialAdOnPremium(activity: Activity, callback1: PremiumAdCallback) {
        // Boxed flags let the timer lambda, the coroutine and the SDK callbacks read and change
        // the same value.
        val adLoaded = Ref.BooleanRef().apply {
            element = false
        }
        val timeOut = Ref.BooleanRef().apply {
            element = false
        }
        try {
            showLoader(activity)
            val handler = Handler(Looper.getMainLooper())
            // Runs on the main looper, the same thread as the Main-dispatched show checks, so flag
            // reads and writes happen in one order.
            handler.postDelayed({
                if (!adLoaded.element) {
                    dismissLoader(activity)
                    timeOut.element = true
                    callback1.performAction(activity)
                    Log.d("mp3_tag", "timeout: ")
                }
            }, 7000)

            // A fresh scope not bound to any lifecycle; the internal method switches to Main
            // before calling the loader.
            val scope = CoroutineScope(Dispatchers.Default)
            scope.launch {
                loadInterstitialAdOnPremiumInternal(activity, adLoaded, timeOut, this@PremiumAdManager,callback1)
            }
        } catch (e: Exception) {
            //
        }
    }

    /**
     * Same timeout race as the interstitial path; after a shown ad, performAction depends on
     * showRewardedAd's reward check.
     */
    fun loadRewardedAd(activity: Activity, callback1: PremiumAdCallback) {
        val adLoaded = Ref.BooleanRef().apply {
            element = false
        }
        val timeOut = Ref.BooleanRef().apply {
            element = false
        }
        try {
            showLoader(activity)
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                if (!adLoaded.element) {
                    dismissLoader(activity)
                    timeOut.element = true
                    callback1.performAction(activity)
                }
            }, 7000)

            val scope = CoroutineScope(Dispatchers.Default)
            scope.launch {
                loadRewardedAdInternal(activity, adLoaded, timeOut, this@PremiumAdManager,callback1)
            }
        } catch (e: Exception) {
            //
        }
    }

    /**
     * Copies the snippets' ad unit id into a Ref and moves to the main thread, since the loader
     * takes the activity and shows the ad from its callbacks.
     */
    private suspend fun loadInterstitialAdOnPremiumInternal(
        activity: Activity,
        adLoaded: Ref.BooleanRef,
        timeOut: Ref.BooleanRef,
        manager: PremiumAdManager,
        callback1: PremiumAdCallback
    ) {
        val adId = Ref.ObjectRef<String>()
        adId.element = InterstitialAdPreloadedSnippets.AD_UNIT_ID
        withContext(Dispatchers.Main) {
            manager.loadInterstitialAdOnPremiumTask(adId, activity, adLoaded, timeOut, callback1)
        }
    }

    /**
     * Not suspend: it calls RewardedAd.load straight from the Default-dispatcher coroutine, and
     * only the loaded callback moves to Main.
     */
    private fun loadRewardedAdInternal(
        activity: Activity,
        adLoaded: Ref.BooleanRef,
        timeOut: Ref.BooleanRef,
        manager: PremiumAdManager,
        callback1: PremiumAdCallback
    ) {
        val adRequest = AdRequest.Builder("ca-app-pub-0000000000000000/0000000000").build()
        RewardedAd.load(adRequest, object : AdLoadCallback<RewardedAd> {
            override fun onAdLoaded(ad: RewardedAd) {
                // Set before the hop to Main, so a timer firing during the hop neither runs the
                // action nor blocks the show.
                adLoaded.element = true
                CoroutineScope(Dispatchers.Main).launch {
                    if (!timeOut.element) {
                        manager.showRewardedAd(ad, activity, callback1)
                    }
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                // the timeout handler falls back to the action
            }
        })
    }

    /**
     * With an ad, registers the close and failure callbacks, sets
     * ThemeUtils.isInterstitialAdShowing, records the shown time and shows it; with null it hands
     * the same callback object to the backfill container instead.
     */
    fun showInterstitialAdOnPremium(ad: InterstitialAd?, activity: FragmentActivity, callback1: PremiumAdCallback) {
        dismissLoader(activity)
        val callback = object : InterstitialAdEventCallback {
            override fun onAdDismissedFullScreenContent() {
                // The flag is cleared before the action runs, so code started by performAction
                // sees no interstitial on screen.
                ThemeUtils.isInterstitialAdShowing = false
                activity.runOnUiThread { callback1.performAction(activity) }
            }

            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                ThemeUtils.isInterstitialAdShowing = false
                activity.runOnUiThread { callback1.performAction(activity) }
            }

            override fun onAdPaid(adValue: AdValue) {
                // Revenue is tracked only for a real ad; on the backfill path ad is null and this
                // returns.
                if (ad == null) return
                try {
                    // Tracking errors are swallowed so a payment event cannot end the show flow.
                    NewFirebaseAnalyticsUtils.setAdTracking(activity, adValue, InterstitialAdPreloadedSnippets.AD_UNIT_ID, "interstitial_ad", ad.responseInfo)
                } catch (e: Throwable) {
                }
            }
        }
        if (ad != null) {
            ad.setAdEventCallback(callback)
            Log.d("mp3_tag", "premiumAdmanger showBackFillInterstitialAd: ${Thread.currentThread().name}")
            Log.d("changes_done_shown-final", " premium ad manager " +" ")
            ThemeUtils.isInterstitialAdShowing = true
            ThemeUtils.setShownTime(activity)
            ad.show(activity)
        } else {
            Log.d("back_fill_tag_backfill", "premiumAdmanger showBackFillInterstitialAd: ")
            InterstitialAdAsBackFillContainer.showBackFillInterstitialAd(activity,(callback))
        }
    }
    fun showRewardedAd(
        ad: RewardedAd?,
        activity: Activity,
        callback1: PremiumAdCallback
    ) {
        dismissLoader(activity)
        // Captured by both the reward listener and the dismissal callback; it stays false if the
        // ad closes before the reward is earned.
        var rewarded = false
        if (ad != null) {
            val userEarnedRewardListener = OnUserEarnedRewardListener {
                rewarded = true
            }

            // Set the presentation callback for the rewarded ad.
            ad.setAdEventCallback(object : RewardedAdEventCallback {
                override fun onAdDismissedFullScreenContent() {
                    ThemeUtils.isRewardedAdShowing = false
                    // The action runs only after a reward was earned; a dismissal without one
                    // leaves only the showing flag cleared.
                    if (rewarded) {
                        activity.runOnUiThread { callback1.performAction(activity) }
                    }
                }

                override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                    ThemeUtils.isRewardedAdShowing = false
                }
            })

            // While an app-open ad is showing, this returns with the callback set but the ad not
            // shown, so isRewardedAdShowing stays false.
            if (ThemeUtils.isAppOpenAdShowing){
                Log.d("heelo_reward","appOpen true")
                return
            }
            ThemeUtils.isRewardedAdShowing = true
            ad.show(activity, userEarnedRewardListener)
        }
    }

    /**
     * Its callback separates a fresh load (onAdLoaded) from a preloaded ad being ready
     * (onAdPreLoaded); both set adLoaded, then show only if the timer has not fired.
     */
    private fun loadInterstitialAdOnPremiumTask(
        adId: Ref.ObjectRef<String>,
        activity: Activity,
        adLoaded: Ref.BooleanRef,
        timeOut: Ref.BooleanRef,
        callback: PremiumAdCallback
    ) {

        InterstitialAdUtils.loadInterstitialAd(adId.element!!,activity as FragmentActivity,object : InterstitialAdUtils.CustomInterstitialAdLoadCallback(){
            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Failure reopens only the backfill and full-screen native flags; adLoaded stays
                // false, so the 7-second timer runs the action.
                InterstitialAdAsBackFillContainer.canShowAd = true
                FullScreenNativeAdUtils.canShowAd = true
            }

            override fun onAdLoaded(interstitialAd: com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd) {
                // These overrides just call super, except onAdPaid, which tracks revenue with this
                // load's ad unit id; showInterstitialAdOnPremium later sets its own callback on
                // the same ad.
                interstitialAd.setAdEventCallback(object : InterstitialAdEventCallback {
                    override fun onAdClicked() {
                        super.onAdClicked()
                    }

                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                    }

                    override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                        super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                    }

                    override fun onAdPaid(adValue: AdValue) {
                        super.onAdPaid(adValue)
                        try {
                            NewFirebaseAnalyticsUtils.setAdTracking(activity, adValue, adId.element, "interstitial_ad", interstitialAd.responseInfo)
                        } catch (e: Throwable) {
                        }
                    }

                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                    }

                    override fun onAppEvent(name: String, extraInfo: String?) {
                        super.onAppEvent(name, extraInfo)
                    }
                })
                // Set before the timeout check so a timer that has not fired yet will not run the
                // action.
                adLoaded.element = true

                // The timer has already run the action, so the ad is dropped rather than running
                // the action twice.
                if (timeOut.element) {
                    return
                }
                showInterstitialAdOnPremium(interstitialAd,activity, callback)
            }

            override fun onAdPreLoaded() {
                super.onAdPreLoaded()
                adLoaded.element = true
                // Polls the preloader off the main thread, then returns to Main to check the timer
                // and show; a null poll result is routed to the backfill by
                // showInterstitialAdOnPremium.
                val scope1 = CoroutineScope(Dispatchers.Default)
                scope1.launch {
                    val ad = InterstitialAdPreloader.pollAd(InterstitialAdPreloadedSnippets.AD_UNIT_ID)
                    withContext(Dispatchers.Main){
                        if (!timeOut.element) {
                            showInterstitialAdOnPremium(ad,activity, callback)
                        }

                    }
                }
            }
        },true)
    }
}
