/*
 * Loads full-screen app open ads and shows them, or a preloaded interstitial instead, when the
 * whole process returns to the foreground. Activity callbacks keep track of the latest started or
 * resumed activity. The process-wide ON_START event calls onStart, which either skips that
 * activity or consumes a one-shot flag on it, or else passes it to showAdWithFrequencyCap. That
 * method checks availability and the time since the last dismissal before showAdIfAvailable
 * chooses between an InterstitialBreak activity and the cached app open ad. Remote config values
 * load in the background at construction, and the last load time is saved to shared preferences so
 * ad validity survives restarts.
 */
package com.ixrovel.music.openad

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.annotation.OptIn
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.common.util.UnstableApi
import com.example.game_lib.isMobileAdsInitialized
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.velvodor.player.exoplayer.ExoPlayerActivity
import com.zenlalin.core_pulgin.InterstitialAdAsBackFillContainer
import com.ixrovel.CoroutineThread
import com.ixrovel.PlayerScreenInterstitialSingleton
import com.ixrovel.music.MusicRocksApplication
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.music.hamburger.MusicDeeplinkingActivity
import com.ixrovel.music.musicplayer.DeeplinkActivity
import com.ixrovel.music.musicplayer.LoadFragmentInActivity
import com.ixrovel.music.musicplayer.MusicSplash
import com.ixrovel.music.selectSection.SelectVideoActivity
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.EntryInterstitialSingletone
import com.ixrovel.themelib.FirebaseAnalyticsUtils
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.NewUtils.NewUtils
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.ad_pre_loading.InterstitialAdPreloadedSnippets
import java.util.Date

/** Loads app open ads and shows them when the app returns to the foreground. */
class AppOpenManager(myApplication: MusicRocksApplication) : Application.ActivityLifecycleCallbacks,
    LifecycleObserver {
    /**
     * Assigned in init, which registers this object with the application's activity lifecycle
     * callbacks.
     */
    var application: MusicRocksApplication

    /**
     * Initial unit id, which fetchConfigs replaces with the value from remote config.
     */
    var adUnitId = "ca-app-pub-0000000000000000/0000000000"
    /**
     * The cached ad; it is set by onAdLoaded and cleared after the ad is dismissed or fails to
     * show.
     */
    private var appOpenAd: AppOpenAd? = null

    /**
     * Epoch millis of the last successful load, stored under LAST_LOADED_OPEN_AD;
     * isWithinValidHours measures ad age from it.
     */
    private var lastLoadTime: Long = 0
    /**
     * Recomputed on each showAdWithFrequencyCap call as now minus lastDismissTime.
     */
    var timeSinceLastAd: Long = 0







    /**
     * Holds the last started or resumed activity; any destroyed activity clears it, even one that
     * is not the current activity.
     */
    private var currentActivity: Activity? = null

    /**
     * Companion state, so these values are shared by every instance of the manager.
     */
    companion object {
        var adShowing: Boolean = false
        /**
         * It starts at 0, so the first timeSinceLastAd equals the current epoch millis and is
         * larger than any cap in seconds.
         */
        var lastDismissTime : Long = 0
    }

    /**
     * Both observers are registered before anything else. With no stored value, lastLoadTime
     * defaults to now, but nothing counts as available until appOpenAd is set.
     */
    init {
        this.application = myApplication
        this.application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        lastLoadTime = AppThemePrefrences.GetLongSharedPreference(
            myApplication.applicationContext, "LAST_LOADED_OPEN_AD", Date().time
        )
        loadConfigsInBackground()
    }


    /**
     * Starts a load only when the user is not premium, the ads SDK is initialised, and no valid ad
     * is already cached, so repeated calls do not stack loads. Any throwable is swallowed.
     */
    internal fun fetchAd() {

        try {
            if (ThemeUtils.isPremiumUser()) {
                return
            }

            if (!isMobileAdsInitialized()) {
                return
            }
            Log.d("AppOpenManager_log", "isAppOpenAdAvailable: ${isAppOpenAdAvailable()}")

            if (isAppOpenAdAvailable()) return


            val request = AdRequest.Builder(adUnitId).build()
            AppOpenAd.load(request, object : AdLoadCallback<AppOpenAd> {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.d("AppOpenManager_log", "LoadAdError: $loadAdError")
                    // Load failures are only logged and reported; no retry happens here.
                    FirebaseAnalyticsUtils.sendEvent(
                        application.applicationContext,
                        loadAdError.message,
                        "APP_OPEN_AD_LOADED_FAILED"
                    )
                }

                override fun onAdLoaded(ad: AppOpenAd) {
                    Log.d("AppOpenManager_log", "onAdLoaded ")
                    // Attaches revenue tracking to the newly loaded ad before it is cached.
                    ad.setAdEventCallback(object : AppOpenAdEventCallback {
                        override fun onAdPaid(value: AdValue) {
                            super.onAdPaid(value)
                            try {
                                NewFirebaseAnalyticsUtils.setAdTracking(
                                    application,
                                    value,
                                    adUnitId,
                                    "app_open_ad",
                                    ad.responseInfo
                                )
                            } catch (e: Throwable) {
                            }
                        }
                    })
                    appOpenAd = ad
                    // Saves the load time to preferences as well as the field, so the ad's age is
                    // still known after a restart.
                    lastLoadTime = Date().time
                    AppThemePrefrences.SetLongSharedPreference(
                        application.applicationContext,
                        "LAST_LOADED_OPEN_AD",
                        lastLoadTime
                    )
                }
            })
        } catch (e: Throwable) {
        }
    }

    /**
     * Reloads the stored load time and reads the unit id, frequency cap and valid hours from
     * remote config. appOpenBackFill is assigned only inside the BooleanCallback, not from a
     * return value.
     */
    private fun fetchConfigs() {

        lastLoadTime = AppThemePrefrences.GetLongSharedPreference(
            application.applicationContext, "LAST_LOADED_OPEN_AD", System.currentTimeMillis()
        )
        adUnitId = RemotConfigUtils.isBackgroundSplashAdIdEnabled(application.applicationContext)

        ThemeUtils.appOpenFrequencyCapTime = RemotConfigUtils.getAppOpenFrequencyCapTime(application.applicationContext)
        ThemeUtils.appOpenValidHours = RemotConfigUtils.getAppOpenValidHours(application.applicationContext)
        RemotConfigUtils.isBackgroundSplashOpenAdEnabled(application.applicationContext, object : RemotConfigUtils.BooleanCallback {
            override fun onResult(enabled: Boolean) {
                ThemeUtils.appOpenBackFill = enabled

            }
        })

        Log.d("AppOpenManager_log", "${ThemeUtils.appOpenFrequencyCapTime} fetchConfigs: ${ThemeUtils.appOpenValidHours} appOpenBackFill: ${ThemeUtils.appOpenBackFill}")

    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
    }

    override fun onActivityPaused(activity: Activity) {}


    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {}

    /**
     * Runs when the process as a whole comes to the foreground. The ad decision depends on which
     * activity currentActivity holds at that moment.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @OptIn(UnstableApi::class)
    fun onStart() {
        Log.d("AppOpenManager_log", "onStart: current $currentActivity")

        // Kotlin's when takes the first branch that matches, so types listed earlier win over
        // later ones such as BaseActivity. The first group of types shows no ad at all.
        when (currentActivity) {
            is MusicSplash,
            is ExoPlayerActivity, //Player screen video
            is MusicDeeplinkingActivity, //Deeplink From Player Screen
            is DeeplinkActivity, //Key Deeplink Screen
                -> {
            }


            is LoadFragmentInActivity -> {
                // A true notificationHandled flag is reset and skips the ad for this one return
                // only; the next foregrounding can show one.
                val notificationClick = (currentActivity as LoadFragmentInActivity?)?.notificationHandled
                if (notificationClick == true) {
                    (currentActivity as LoadFragmentInActivity?)?.notificationHandled = false
                } else {
                    Log.d("AppOpenManager_log", "onStart:1")

                    showAdWithFrequencyCap(currentActivity!!)
                }
            }

            is ExoPlayerActivity -> {
                val isLockedValue = (currentActivity as ExoPlayerActivity?)?.wasPlayingOnPause
                if (isLockedValue==true){
                    (currentActivity as ExoPlayerActivity?)?.wasPlayingOnPause = false
                }else{
                    Log.d("AppOpenManager_log", "onStart:2")

                    showAdWithFrequencyCap(currentActivity!!)
                }
            }

            is BaseActivity -> {
                // As with notificationHandled, a true fromDeepLink flag skips the ad once and is
                // then cleared.
                val deepLink = (currentActivity as BaseActivity?)?.fromDeepLink
                if (deepLink == true) {
                    (currentActivity as BaseActivity?)?.fromDeepLink = false
                } else {
                    Log.d("AppOpenManager_log", "onStart:3")

                    showAdWithFrequencyCap(currentActivity!!)
                }
            }

            is SelectVideoActivity -> {
                // As with the flags above, a true isLocked flag is consumed once instead of
                // showing an ad.
                val isLockedValue = (currentActivity as SelectVideoActivity?)?.isLocked
                if (isLockedValue==true){
                    (currentActivity as SelectVideoActivity?)?.isLocked = false
                }else{
                    Log.d("AppOpenManager_log", "onStart:4")

                    showAdWithFrequencyCap(currentActivity!!)
                }
            }

            else -> {
                Log.d("AppOpenManager_log", "onStart:5")
                // Unlike the typed branches, this branch uses ?.let, so a null currentActivity
                // shows nothing.
                currentActivity?.let { showAdWithFrequencyCap(it) }
            }
        }


    }


    /**
     * Shared callback attached in showAppOpenAdIfReady just before show.
     */
    val adEventCallback= object : AppOpenAdEventCallback {
        override fun onAdClicked() {
            Log.d("AppOpenManager_log", "onAdClicked")
        }

        // After dismissal it clears the used ad, starts the next load and records the dismissal
        // time that the frequency cap is measured from.
        override fun onAdDismissedFullScreenContent() {
            Log.d("AppOpenManager_log", "onAdDismissedFullScreenContent")
            appOpenAd = null
            adShowing = false
            fetchAd()
            lastDismissTime = System.currentTimeMillis()

        }

        // A failed show frees the ad and reloads, but it does not update lastDismissTime, so the
        // cap window is not restarted.
        override fun onAdFailedToShowFullScreenContent(error: FullScreenContentError) {
            Log.d("AppOpenManager_log", "onAdFailedToShowFullScreenContent $error")
            appOpenAd = null
            adShowing = false
            fetchAd()
        }

        override fun onAdImpression() {
            Log.d("AppOpenManager_log", "onAdImpression")
        }

        override fun onAdPaid(value: AdValue) {
            super.onAdPaid(value)
        }

        override fun onAdShowedFullScreenContent() {
            adShowing = true
            Log.d("AppOpenManager_log", "Ad showed fullscreen content.")
        }
    }


    /**
     * Returns at once while an interstitial or app open ad is on screen. Otherwise doInBackground
     * computes availability and elapsed time into fields, and onPostExecute acts on them after
     * execute().
     */
    fun showAdWithFrequencyCap(currentActivity: Activity) {
        try {
            if (ThemeUtils.isInterstitialAdShowing) {
                return
            }

            if (adShowing)
                return

            object : CoroutineThread() {
                var canShow = false
                var adReady = false
                override fun doInBackground() {
                    adReady = isAppOpenAdAvailable()
                    canShow = isAdAvailableWithBackfill()
                    timeSinceLastAd = System.currentTimeMillis() - lastDismissTime
                }

                override fun onPostExecute() {
                    // A missing ad triggers a load but does not wait for it. canShow may still be
                    // true through an interstitial backfill.
                    if (!adReady) {
                        Log.d("AppOpenManager_log", "The app open ad is not ready yet.")
                        fetchAd()
                    } else {
                        Log.d("AppOpenManager_log", "The app open ad available.")
                    }

                    if (!canShow) {
                        return
                    }

                    Log.d("AppOpenManager_log", "$lastDismissTime showAdIfAvailable: $timeSinceLastAd ${System.currentTimeMillis()}")


                    // The cap is in seconds. For example, a cap of 30 gives 30000 ms, so a
                    // dismissal 20000 ms ago blocks the show and one 31000 ms ago allows it.
                    if (timeSinceLastAd> (ThemeUtils.appOpenFrequencyCapTime* 1000L)) {
                        Log.d("AppOpenManager_log", "shownAd")
                        showAdIfAvailable(currentActivity)
                    } else {
                        Log.d("AppOpenManager_log", "shownAd $timeSinceLastAd rc ${ThemeUtils.appOpenFrequencyCapTime* 1000L}")
                    }
                }
            }.execute()
        } catch (e: Exception) {
            Log.d("AppOpenManager_log", "Exception ${e}" )
        } catch (oom: OutOfMemoryError) {
            Log.d("AppOpenManager_log", "OOM ${oom}" )
        }
    }

    /**
     * With backfill enabled, an available interstitial takes priority and is shown through the
     * InterstitialBreak activity. Otherwise the app open ad is used.
     */
    private fun showAdIfAvailable(activity: Activity) {

        if (ThemeUtils.appOpenBackFill) {
            if (isInterstitialAvailable()){
                launchInterstitialBreak(activity)
            }else{
                showAppOpenAdIfReady()
            }
        } else {
            showAppOpenAdIfReady()
        }
    }


    private fun showAppOpenAdIfReady() {
        try {
            // When showing is blocked, it only reloads, and only if the device is online.
            if (adShowing || !isAdAvailableWithBackfill() || ThemeUtils.isPremiumUser()) {

                if (ThemeUtils.isDeviceOnline(currentActivity)){
                    fetchAd()
                }

                return
            }


            appOpenAd?.setAdEventCallback(adEventCallback)


            if(ThemeUtils.isInterstitialAdShowing || ThemeUtils.isRewardedAdShowing){
                return
            }

            // fromSetting is a one-shot flag: it skips one show and is cleared.
            if (ThemeUtils.fromSetting) {
                ThemeUtils.fromSetting = false
                return
            }


            // The ad is shown on the tracked activity rather than the one passed to
            // showAdIfAvailable. Either ?. makes this a no-op when no ad or activity is present.
            currentActivity?.let {
                appOpenAd?.show(it)
            }
        }
        catch (e: IllegalStateException) {
        }
    }

    private fun launchInterstitialBreak(activity: Activity){
        val intent = Intent(activity, InterstitialBreak::class.java)
        activity.startActivity(intent)
    }



    /**
     * For example, with appOpenValidHours = 4 the limit is 4 × 3600 × 1000 = 14,400,000 ms, so an
     * ad loaded five hours ago does not count.
     */
    private fun isAppOpenAdAvailable() = (appOpenAd != null && isWithinValidHours(ThemeUtils.appOpenValidHours))

    private fun isWithinValidHours(numMiliSeconds: Long): Boolean {
        return Date().time - lastLoadTime < numMiliSeconds * 3600 * 1000
    }

     /** Checks whether any preloaded interstitial ad is available. */
    private fun isInterstitialAvailable(): Boolean{

        // The sources are checked in a fixed order and the first one that is present wins.
        if (EntryInterstitialSingletone.getInstance().getInterstitial() != null) {
            return true
        }

        if (PlayerScreenInterstitialSingleton.interstitialAd != null) {
            return true
        }

        // The preloaded snippets are checked only when preloading is enabled.
        if (InterstitialAdPreloadedSnippets.enablePreload) {
            if (InterstitialAdPreloadedSnippets.isAdAvailable()) {
                return true
            }
        }

       // Only this last source is flagged with canShowAd = true, and only when none of the earlier
       // sources was present.
       if (InterstitialAdAsBackFillContainer.interstitialAd != null) {
           InterstitialAdAsBackFillContainer.canShowAd = true
           return true
       }

        return false
    }

    /**
     * With backfill on, a preloaded interstitial alone makes this true even when appOpenAd is
     * null. With backfill off, only a valid cached app open ad makes it true.
     */
    fun isAdAvailableWithBackfill(): Boolean {
       return if (ThemeUtils.appOpenBackFill) {
            if (isInterstitialAvailable()) {
                Log.d("AppOpenManager_log", "interstitial available")
                true
            } else {
                Log.d("AppOpenManager_log", "isAppOpenAdAvailable available")
                isAppOpenAdAvailable()
            }
        } else {
            Log.d("AppOpenManager_log", "isAppOpenAdAvailable()")
            isAppOpenAdAvailable()
        }
    }

    /**
     * fetchConfigs runs on the IO dispatcher. If it fails, the error is swallowed and the current
     * unit id and ThemeUtils values stay in place.
     */
    private fun loadConfigsInBackground() {
        try {
            NewUtils.runOnIODispatcher {
                try {
                    fetchConfigs()
                } catch (_: Throwable) {
                }
            }
        }catch (th:Throwable){
        }
    }


}
