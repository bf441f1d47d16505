/*
 * Gates premium features behind a rewarded ad. A dialog offers three choices: watch an ad, open
 * the premium screen, or close. Watching calls loadRewardedAd, which shows a cached ad from
 * RewardedAdSingleton or else requests a new one with a 7-second timeout. Per-call Ref.BooleanRef
 * flags are shared between the timeout runnable, the load callbacks and the reward listener, so
 * whichever event comes first decides whether callbacks.onRewardEarned runs. An earned reward
 * stores the current time under a per-screen preference key. A loaded ad that can't be shown right
 * away is kept in the singleton for the next call.
 */
package com.ixrovel

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.game_lib.isMobileAdsInitialized
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.Constants
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.R
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PremiumRewardAdUtils {

    /**
     * Runs 7 seconds after a load request. It acts only if neither onAdLoaded nor onAdFailedToLoad
     * has set adCallback. In that case it hides the loader, marks the timeout and grants the
     * feature without any ad shown.
     */
    fun onAdTimeout(
        adCallback: Ref.BooleanRef,
        callbacks: PremiumFeatureAdsCallbacks?,
        timeOut: Ref.BooleanRef,
    ) {
        if (!adCallback.element) {
            CoroutineScope(Dispatchers.Main)
                .launch {
                    callbacks?.hideLoader()
                    Log.d("reward_tag", "timeOut true ")
                    // timeOut is set before the grant. A later onAdLoaded then stores the ad
                    // instead of showing it, and a later failure grants again only while the
                    // dialog is still showing.
                    timeOut.element = true
                    callbacks?.onRewardEarned()
                }
        }
    }


    /**
     * Called by the SDK when the user earns the reward. adCallback here is the flag created in
     * showRewardedAd, which onAdDismissedFullScreenContent reads to decide the grant.
     */
    fun onUserEarnedReward(
        activityName: String,
        activity: Activity,
        box: RoundedCornerAlertBox?,
        adCallback: Ref.BooleanRef,
        rewardItem: RewardItem
    ) {
        Log.d("reward_tag", "adCallback")
        val currentTime = System.currentTimeMillis()
        // Names must match exactly. Any other name, such as "Widget_fragment", stores no timestamp
        // but still closes the dialog and sets the flag below.
        when (activityName) {
            "radio_player_recording" -> {
                AppThemePrefrences.SetLongSharedPreference(
                    activity,
                    "RECORDING_FREE_TIME",
                    currentTime
                )
            }

            "lyrics_Screen" -> {
                AppThemePrefrences.SetLongSharedPreference(
                    activity,
                    "LYRICS_FREE_TIME",
                    currentTime
                )
            }

            "mp3_converter_screen" -> {
                AppThemePrefrences.SetLongSharedPreference(
                    activity,
                    "MP3_FREE_TIME",
                    currentTime
                )
            }

            "calm_player_screen" -> {
                AppThemePrefrences.SetLongSharedPreference(
                    activity,
                    "CALM_SLEEP_FREE_TIME",
                    currentTime
                )
            }

        }
        if (box != null && box.isShowing) {
            box.dismiss()
        }
        // Without this, closing the ad afterwards would not call onRewardEarned.
        adCallback.element = true
        Log.d("reward_tag", "adCallback set ${adCallback.element}")

    }

    fun loadRewardedAd(
        activity: Activity, activityName: String,
        callbacks: PremiumFeatureAdsCallbacks?,
        box: RoundedCornerAlertBox?
    ) {

        // Fresh flags on each call keep an earlier call's pending timeout from reading this call's
        // state. adCallback means "the load answered" and timeOut means "the timeout already
        // granted".
        var adCallback = Ref.BooleanRef()
        var timeOut = Ref.BooleanRef()


        try {

            // Once shown, the loader is hidden by showRewardedAd, by onAdTimeout or by
            // onAdFailedToLoad, whichever path runs.
            callbacks?.showLoader()

            // If an ad is already cached, show it directly
            if (RewardedAdSingleton.getRewardedAd() != null) {
                Log.d("reward_tag", "Using cached ad: ${com.ixrovel.RewardedAdSingleton.getRewardedAd()}")
                showRewardedAd(activity, activityName, RewardedAdSingleton.getRewardedAd(), callbacks, box)
                // Clears the cached ad so it is used once. This path returns before the timeout is
                // posted, so no timeout applies to it.
                RewardedAdSingleton.setRewardedAd(null)
                return
            }

            // The timeout is posted before the SDK check below. If that check returns early, this
            // timeout still fires after 7 seconds with adCallback false and grants the feature.
            Handler(Looper.getMainLooper()).postDelayed({ onAdTimeout(adCallback, callbacks, timeOut) }, 7000)

            // The ad unit id comes from remote config and falls back to a bundled string resource
            // when that returns null.
            val currentTimeForAd =
                RemotConfigUtils.getVpPremiumRewardedAd(activity) ?: activity.getString(R.string.vp_premium_test_feature_Rewarded)

            if (!isMobileAdsInitialized()) {
                return
            }

            val rewardedAdLoadCallback = object : AdLoadCallback<RewardedAd> {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    rewardedAd.setAdEventCallback(object : RewardedAdEventCallback {
                        // Tracking errors are caught and logged so a failure in revenue reporting
                        // does not disturb the ad flow.
                        override fun onAdPaid(value: AdValue) {
                            try { NewFirebaseAnalyticsUtils.setAdTracking(activity, value, currentTimeForAd, "rewarded_ad", rewardedAd.getResponseInfo()) } catch (e: Throwable) {
                                Log.e("reward_tag", "Paid event tracking error", e)
                            }
                        }
                    })

                    // Set on the load callback's thread before the main-thread hop, so a timeout
                    // that has not yet run finds the flag set and does nothing.
                    adCallback.element = true

                    Log.d("reward_tag", "onAdLoaded: box?.isShowing=" + box?.isShowing)

                    CoroutineScope(Dispatchers.Main).launch {
                        // If the timeout already granted, or there is no dialog, or the user
                        // closed it, the ad is stored for later. Otherwise it is shown now. For
                        // example, a load finishing at 9 seconds finds timeOut true and is stored.
                        // A call with box null always stores.
                        if (timeOut.element || box == null || !box.isShowing) {
                            Log.d("reward_tag", "onAdLoaded: saving ad to singleton")
                            RewardedAdSingleton.setRewardedAd(rewardedAd)
                        } else {
                            showRewardedAd(activity, activityName, rewardedAd, callbacks, box)
                        }
                    }
                }

                // A failure grants the feature when the timeout has not fired yet. For example, a
                // failure at 2 seconds finds timeOut false and calls onRewardEarned once. After a
                // timeout, it grants a second time only if the dialog is still open.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("reward_tag", "onAdFailedToLoad: $adError")
                    ThemeUtils.isRewardedAdShowing = false
                    adCallback.element = true
                    CoroutineScope(Dispatchers.Main).launch {

                        callbacks?.hideLoader()

                        if (!timeOut.element || (box != null && box.isShowing)) {
                            callbacks?.onRewardEarned()

                        }

                    }
                }
            }
            RewardedAd.load(
                AdRequest.Builder(currentTimeForAd).build(),
                rewardedAdLoadCallback
            )

        } catch (e: Exception) {
            Log.e("reward_tag", "loadRewardedAd exception", e)
        } catch (e: java.lang.Error) {
            Log.d("reward_tag", e.toString())
        }

    }

    /**
     * Hides the loader before the null check, so a null ad still clears the loader but grants
     * nothing.
     */
    fun showRewardedAd(
        activity: Activity,
        activityName: String,
        rewardedAd: RewardedAd?,
        callbacks: PremiumFeatureAdsCallbacks?,
        box: RoundedCornerAlertBox?

    ) {
        callbacks?.hideLoader()



        if (rewardedAd == null) return

        // A flag separate from loadRewardedAd's. It is set by onUserEarnedReward and read on
        // dismissal.
        var adCallback = Ref.BooleanRef()

        val onUserEarnedRewardListener = OnUserEarnedRewardListener { rewardItem ->
            onUserEarnedReward(activityName, activity, box, adCallback, rewardItem)
        }


        rewardedAd.setAdEventCallback(object : RewardedAdEventCallback {
            override fun onAdDismissedFullScreenContent() {
                ThemeUtils.isRewardedAdShowing = false
                CoroutineScope(Dispatchers.Main).launch {
                    Log.d("reward_tag", "adEventCallback onAdDismissedFullScreenContent get ${adCallback.element}")
                    // Grants only if the reward was earned before the ad closed. Resetting to
                    // false keeps a repeated dismissal from granting twice.
                    if (adCallback.element) {
                        callbacks?.onRewardEarned()
                    }
                    adCallback.element = false

                }

            }

            // A failure to show only clears the showing state. The loader is already hidden and
            // nothing is granted.
            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                ThemeUtils.isRewardedAdShowing = false
                Log.d("reward_tag", "adEventCallback onAdFailedToShowFullScreenContent get ${adCallback.element}")

            }

            override fun onAdShowedFullScreenContent() {
                Log.d("reward_tag", "adEventCallback onAdShowedFullScreenContent get ${adCallback.element}")

            }

        })

        // Never shows over an app-open ad. In that case the ad is stored, no reward is granted
        // now, and isRewardedAdShowing stays unchanged.
        if (!ThemeUtils.isAppOpenAdShowing) {
            Log.d("reward_tag", "appOpen false — showing rewarded ad")
            ThemeUtils.isRewardedAdShowing = true
            rewardedAd.show(activity, onUserEarnedRewardListener)
        } else {
            // App open ad is showing — save to singleton
            Log.d("reward_tag", "appOpen true — saving to singleton")
            RewardedAdSingleton.saveRewardedAd(rewardedAd)
        }
    }


    /**
     * The unlock prompt dialog. imgUrl chooses the layout, time fills the header hours, and
     * activityname picks the message text.
     */
    class RoundedCornerAlertBox(
        activity: Activity,
        activityname: String,
        callback: PremiumFeatureAdsCallbacks,
        time: Long,
        imgUrl: String = ""

    ) : Dialog(activity, R.style.BootomSheetDialogTheme) {

        /**
         * The click handlers take the dialog and its arguments as parameters, so the listeners set
         * in init only forward to them.
         */
        companion object {
            fun onDismissClick(box: RoundedCornerAlertBox, v: View) {
                box.dismiss()
            }

            fun onUnlockAllClick(activity: Activity, activityName: String, box: RoundedCornerAlertBox, v: View) {
                ThemeUtils.openPremiumScreen(activity, activityName)
                box.dismiss()
            }

            /**
             * Passes this dialog into loadRewardedAd so that its isShowing state later decides
             * whether a loaded ad is shown or stored. When offline, it shows the connection sheet
             * and closes the dialog instead.
             */
            fun onWatchAdClick(box: RoundedCornerAlertBox, activity: Activity, activityName: String, callback: PremiumFeatureAdsCallbacks, v: View) {
                if (ThemeUtils.isDeviceOnline(box.context)) {
                    loadRewardedAd(activity, activityName, callback, box)
                } else {
                    Constants.showConnectionBottomSheet(activity)
                    box.dismiss()
                }
            }
        }

        init {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // A non-empty imgUrl selects the calm layout with a transparent card. An empty one
            // selects the layout with a white card. Both cards get a corner radius of 40 and
            // padding of 20.
            if (imgUrl.isNotEmpty()) {
                setContentView(R.layout.rounded_corner_alert_box_rewarded_ad_old_calm)
                findViewById<LinearLayout>(R.id.alert_box_rewarded).apply {
                    background = GradientDrawable().apply {
                        setColor(Color.TRANSPARENT)
                        cornerRadius = 40f
                    }
                    setPadding(20, 20, 20, 20)
                }
            } else {
                setContentView(R.layout.rounded_corner_alert_box_rewarded_ad_old)
                findViewById<LinearLayout>(R.id.alert_box_rewarded).apply {
                    background = GradientDrawable().apply {
                        setColor(Color.WHITE)
                        cornerRadius = 40f
                    }
                    setPadding(20, 20, 20, 20)
                }
            }


            // Remove default white background (CRITICAL)
            window?.setBackgroundDrawableResource(android.R.color.transparent)

// Blur support
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12+ (proper blur)
                window?.setBackgroundBlurRadius(10)
                // A 0.8 dim keeps the screen behind mostly dark, alongside the blur on Android 12
                // and later.
                window?.setDimAmount(0.8f)
            } else {
                // Older versions (fallback)
                window?.apply {
                    addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    setDimAmount(0.8f)
                }
            }
            // Stays an empty string for names not listed below, so the second text view then shows
            // nothing.
            var message: String? =""

            val currentTime = time
            val mainMessage: String
            // For time = 3, the header reads the unlock_for text, then " 3 ", then the hours text.
            // "Widget_fragment" uses its own header instead.
            mainMessage = if (activityname == "Widget_fragment") context.getString(R.string.Watch_a_short_to_Widget_header)
            else context.getString(R.string.unlock_for) + " " + currentTime + " " + context.getString(R.string.hours)


            when (activityname) {
                "Widget_fragment" -> {
                    message = context.getString(R.string.Watch_a_short_to_Widget)
                }

                "radio_player_recording" -> {
                    message = context.getString(R.string.Watch_a_short_to_Radio_Recording)
                }

                "lyrics_Screen" -> {
                    message = context.getString(R.string.Watch_a_short_to_Lyrics)
                }

                "mp3_converter_screen" -> {
                    message = context.getString(R.string.Watch_a_short_to_Mp3_Converter)
                }

                "calm_player_screen" -> {
                    try {

                        // Caching is turned off, so the image is fetched on each open. The
                        // rewardedimg drawable shows while loading and on error, and any thrown
                        // exception leaves the view as it was.
                        Glide.with(context).load(imgUrl).diskCacheStrategy(
                            DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.rewardedimg).error(R.drawable.rewardedimg).into(findViewById<ImageView>(R.id.image))
                    } catch (e: Exception) {
                        // Image load failure is ignored
                    }
                    message = context.getString(R.string.Watch_a_short_to_Calm_Music)

                }
            }

            // Black text is set on both views, independent of the theme.
            findViewById<TextView>(R.id.alert_message).apply {
                setTextColor(Color.BLACK)
                text = mainMessage
            } // Set message text
            findViewById<TextView>(R.id.alert_message_text).apply {
                setTextColor(Color.BLACK)
                text = message } // Set message text

            val closeButton = findViewById<ImageView>(R.id.dismiss_button)
            closeButton.setOnClickListener {
                onDismissClick(this, it)
            }
            // Opens the premium screen and closes the dialog without loading any ad.
            findViewById<View>(R.id.unlock_all).setOnClickListener {
                onUnlockAllClick(activity, activityname, this, it)
            }
            val watchAdButton = findViewById<View>(R.id.watch_ad)
            watchAdButton.setOnClickListener {
                onWatchAdClick(this, activity, activityname, callback, it)
            }
        }
    }


}
