/*
 * Runs a screen where the user watches a set number of rewarded ads to earn free time. onCreate
 * reads the remote config and the stored watch count, then preloads an ad if the target is not yet
 * met. The button either shows the preloaded ad or calls loadRewardedAd(true), which races the ad
 * load against a 7 second timeout. showRewardedAd attaches a reward listener that raises and saves
 * the count, saves a timestamp once the target is reached, and restarts from the splash screen
 * when that final ad is closed. The fields adisloaded and rewardedAd_loaded, plus the shared
 * ThemeUtils ad flags, carry state between these calls.
 */
package com.ixrovel.themelib

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.ixrovel.music.musicplayer.MusicSplash
import com.ixrovel.themelib.native_ad_pool.NativeAdPool
import com.ixrovel.themelib.ui.AppProgressDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

public class RewardActivity : BaseActivityParent() {

    /**
     * Number of rewarded views needed. It starts at 2 and is replaced in onCreate by no_of_ads
     * when the config returns data.
     */
    var totalAdsValue = 2L

    /**
     * Loaded from the "REWARDED_AD_COUNT" preference in onCreate and raised only by the reward
     * listener. Comparing it with totalAdsValue decides preloading, the button label, the click
     * action and the restart.
     */
    var Adswatched = 0L


      /**
       * Stays null until showLoader first runs. Each later showLoader call replaces it with a new
       * dialog.
       */
      private var mProgressDialog: AppProgressDialog?=null

    internal fun dismissLoader() {
        launchDismissLoader()
    }

    /**
     * Runs on the IO dispatcher. The dialog is dismissed only if the activity is still alive per
     * ThemeUtils and a dialog exists and is showing, so it is safe to call before any loader was
     * created.
     */
    private fun launchDismissLoader() {
        CoroutineScope(Dispatchers.IO).launch {
            if(ThemeUtils.getActivityIsAlive(this@RewardActivity)) {
                if (mProgressDialog != null && mProgressDialog!!.isShowing) {
                    mProgressDialog?.dismiss()
                }
            }

        }
    }

    /**
     * Holds an ad loaded without being shown, for example by a preload or a load that finished
     * after the timeout. The button handler uses it once and sets it back to null, so the same ad
     * is never offered twice.
     */
    var rewardedAd_loaded: RewardedAd? = null

    /**
     * Set true only in onAdLoaded. It is set false when a load fails or when the button consumes
     * the stored ad, and it is checked together with rewardedAd_loaded.
     */
    var adisloaded = false


    /**
     * Lets the layout draw behind the status bar. The translucent-status flag is cleared before
     * the bar colour is set to transparent.
     */
    private fun setFullScreen() {
        val decorView: View = getWindow().getDecorView()
        val uiOptions: Int = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        decorView.systemUiVisibility = uiOptions
        // Clear translucent status bar
        setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        getWindow().statusBarColor = Color.TRANSPARENT
    }

    /**
     * Sets or clears only the given bits, then reassigns the attributes so the window applies
     * them. For example, flags 0x0C with bits 0x04 and on=false gives 0x0C and ~0x04, which is
     * 0x08.
     */
    private fun setWindowFlag(bits: Int, on: Boolean) {
        val win: Window = getWindow()
        val winParams: WindowManager.LayoutParams = win.getAttributes()
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

    private fun showLoader(){
        launchShowLoader()
    }

    /**
     * Any dialog still showing is dismissed before a new one is created, so mProgressDialog always
     * refers to the dialog on screen. The dialog can be cancelled by back or an outside touch.
     */
    private fun launchShowLoader() {
        try {
            CoroutineScope(Dispatchers.Main).launch {
            if(ThemeUtils.getActivityIsAlive(this@RewardActivity)) {
                mProgressDialog?.let { if (it.isShowing) it.dismiss() }
                mProgressDialog = AppProgressDialog(this@RewardActivity)
                mProgressDialog?.setCancelable(true)
                mProgressDialog?.setCanceledOnTouchOutside(true)
                mProgressDialog?.show()
            }
           }
        }catch (e:Exception)
        {
            Log.d("slkdflas",e.toString())
        }
    }



    /**
     * With showAd true (a user tap), a loader is shown and the ad is displayed on load. With
     * showAd false, the ad is only preloaded into rewardedAd_loaded. The single-element arrays are
     * flags shared by this call's timeout runnable and its load callbacks, so each call tracks its
     * own race.
     */
    fun loadRewardedAd(showAd:Boolean ) {
        val adLoaded = booleanArrayOf(false)
        val timeOut = booleanArrayOf(false)

        try {
            // A preload closes any loader left from an earlier request instead of opening one.
            if(showAd) {
                showLoader()
            }
            else dismissLoader()


        // Timeout task (7 seconds)
        val activity=this
        Handler(Looper.getMainLooper()).postDelayed({
            if (!adLoaded[0] ) {
                if(ThemeUtils.getActivityIsAlive(activity)) {
                    CoroutineScope(Dispatchers.Main).launch {
                        dismissLoader()
                        timeOut[0] = true

                        if (showAd) {
                            val alertDialog = androidx.appcompat.app.AlertDialog.Builder(activity)
                                .setMessage(getString(R.string.Better_luck))
                                .setPositiveButton(getString(R.string.cancel)) { dialog, _ ->
                                    dialog.dismiss()
                                }
                                .create()

                            alertDialog.show()
                        }
                    }
                }
            }
        }, 7000)
        CoroutineScope(Dispatchers.IO).launch {
            // The ad unit id is read off the main thread. When RemotConfigUtils returns null, the
            // id falls back to a string resource. RewardedAd.load is then called on Main.
            val adId = RemotConfigUtils.getVpPremiumRewardedAd(activity) ?: getString(R.string.vp_premium_test_feature_Rewarded)
            withContext(Dispatchers.Main) {
            RewardedAd.load(
                AdRequest.Builder(adId).build(),
                    object : AdLoadCallback<RewardedAd> {
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            super.onAdFailedToLoad(loadAdError)
                            ThemeUtils.isRewardedAdShowing = false

                            // Marking the load as finished keeps the timeout from also showing its
                            // dialog. A failure before 7 s only closes the loader, and a failure
                            // after the timeout does nothing more because the loader is already
                            // gone.
                            adLoaded[0] = true
                            adisloaded= false
                            // Only if not timed out
                            CoroutineScope(Dispatchers.IO).launch {
                            if(!timeOut[0]) {
                                if(ThemeUtils.getActivityIsAlive(activity)) {
                                    dismissLoader()
                                }
                            }
                            }


                        }

                        override fun onAdLoaded(rewardedAd: RewardedAd) {
                            super.onAdLoaded(rewardedAd)
                            // This callback only forwards paid events to analytics. showRewardedAd
                            // sets its own event callback on the same ad object before showing it.
                            rewardedAd.setAdEventCallback(object : RewardedAdEventCallback {
                                override fun onAdClicked() {
                                    super.onAdClicked()
                                }

                                override fun onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent()
                                }

                                override fun onAdFailedToShowFullScreenContent(adError: FullScreenContentError) {
                                    super.onAdFailedToShowFullScreenContent(adError)
                                }

                                override fun onAdImpression() {
                                    super.onAdImpression()
                                }

                                override fun onAdMetadataChanged() {
                                    super.onAdMetadataChanged()
                                }

                                override fun onAdPaid(value: com.google.android.libraries.ads.mobile.sdk.common.AdValue) {
                                    super.onAdPaid(value)
                                    try {
                                        // Reports the paid value with the ad unit id and response
                                        // info. Any Throwable from the tracking call is swallowed.
                                        NewFirebaseAnalyticsUtils.setAdTracking(
                                            context = activity,
                                            adValue = value,
                                            adUnitId = adId,
                                            adType = "rewarded_ad",
                                             responseInfo =  rewardedAd.getResponseInfo()
                                        )
                                    } catch (e: Throwable) {
                                        // Never let analytics crash the app
                                    }
                                }


                                override fun onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent()
                                }
                            })
                            // The ad is stored even when it will not be shown now, whether from a
                            // preload or a timed-out request, so a later tap can use it.
                            adLoaded[0] = true
                            adisloaded= true
                            rewardedAd_loaded=rewardedAd

                            // Execute on main thread only if not timed out
                            CoroutineScope(Dispatchers.Main).launch {
                                // The ad is shown only for a user request that has not timed out.
                                // A preload just leaves the stored ad in place.
                                if (!timeOut[0]) {
                                    if (showAd) {
                                        showRewardedAd(activity, rewardedAd)
                                    }
                                }
                            }
                        }
                    })
            }
            }
        }

        catch (e:Exception)
        {
            Log.d("slkdjf",e.toString())
        }

    }



    /**
     * When the config is present, its free time and ad count are saved to preferences and its
     * texts fill the labels. Example: a stored count of 1 with no_of_ads 2 gives the WATCHED label
     * followed by "1/2" and a preload. A count of 2 skips the preload and shows REWARD_GRANTED.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reward)
        setFullScreen()

        findViewById<ImageView?>(R.id.back_arrow)?.setOnClickListener {
            finish()
        }

        val rewardedADdata = RemotConfigUtils.getRewardedAdData(this)
        rewardedADdata?.let {
            AppThemePrefrences.SetLongSharedPreference(this,"SETTING_FREE_TIME_FROM_REWARDED",it.free_time)
            totalAdsValue=it.no_of_ads
            AppThemePrefrences.SetLongSharedPreference(this,"TOTAL_REWARDED_AD_VALUE",it.no_of_ads)
            findViewById<TextView>(R.id.free_time_text)?.text=it.free_time_text
            findViewById<TextView>(R.id.creationtime)?.text=it.watch_rewarded_text
        }
        Adswatched = AppThemePrefrences.GetLongSharedPreference(this,"REWARDED_AD_COUNT",0)
        if (Adswatched>0)
        {
            findViewById<Button?>(R.id.watch_ad_button)?.text = getString(R.string.WATCHED) +" "+Adswatched+"/"+totalAdsValue
        }
        else
        {
            findViewById<TextView?>(R.id.watch_ad_button)?.text = getString(R.string.WATCH_AD) +" "+Adswatched+"/"+totalAdsValue
        }

        if (Adswatched<totalAdsValue)
        {
            loadRewardedAd(false)
        }
        else
        {
            findViewById<TextView?>(R.id.watch_ad_button)?.text=getString(R.string.REWARD_GRANTED)
        }
        // Under the target, a tap uses the stored ad if there is one and clears both fields so the
        // next tap loads a fresh ad. Otherwise it loads with showAd=true when online, or shows a
        // no-internet toast. At the target it only repeats the granted toast.
        findViewById<Button?>(R.id.watch_ad_button)?.setOnClickListener {

            if (Adswatched<totalAdsValue)
            {
                if(adisloaded && rewardedAd_loaded!=null)
                {

                    showRewardedAd(this,rewardedAd_loaded)
                    adisloaded = false
                    rewardedAd_loaded = null


                }
                else
                {
                    if(ThemeUtils.isDeviceOnline(this))
                    {
                        loadRewardedAd(true)
                    }
                    else
                    {
                        Toast.makeText(this,getString(R.string.no_internet),Toast.LENGTH_SHORT).show()
                    }
                }
            }
            else
            {
                Toast.makeText(this,getString(R.string.REWARD_GRANTED),Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * After 200 ms on the main looper, this finishes the activity and starts MusicSplash with
     * CLEAR_TOP and CLEAR_TASK. A ClassNotFoundException is rethrown unchecked.
     */
    fun restartFromSplash() {
        val handler = Handler(Looper.getMainLooper())
        val activity=this
        handler.postDelayed({
            finish()
            try {
                val mainIntent = Intent(activity, MusicSplash::class.java)
                mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(mainIntent)
            } catch (e: ClassNotFoundException) {
                throw RuntimeException(e)
            }
        }, 200) // Delay in milliseconds (0.2 seconds)
    }
    /**
     * Closes the loader, attaches the reward listener and dismissal callback, and then shows the
     * ad unless an app open ad is flagged as showing. Nothing happens when the ad is null.
     */
    fun showRewardedAd(activity: Activity?, mRewardedAd: RewardedAd?) {
        try {
            dismissLoader()

            val isRewardEarned = booleanArrayOf(false)

            if (mRewardedAd != null) {
                // Runs when the user earns the reward. Example: with total 2 and 1 watched, the
                // count becomes 2 and is saved under "REWARDED_AD_COUNT". The current time is then
                // saved through ThemeSharedPreferences under "MAIN_REWARDED_FREE_TIME", and the
                // label switches to REWARD_GRANTED. Once at the target, further rewards change
                // nothing.
                val listener = OnUserEarnedRewardListener { rewardItem ->
                    isRewardEarned[0] = true
                    // Increase watched count
                    if (Adswatched < totalAdsValue) {
                        activity?.let {
                            Adswatched += 1
                            AppThemePrefrences.SetLongSharedPreference(
                                it,
                                "REWARDED_AD_COUNT",
                                Adswatched
                            )
                            findViewById<Button?>(R.id.watch_ad_button)?.text =
                                getString(R.string.WATCHED) + " " + Adswatched + "/" + totalAdsValue
                        }

                        if (Adswatched >= totalAdsValue) {
                            ThemeSharedPreferences.SetLongSharedPreference(
                                this@RewardActivity,
                                "MAIN_REWARDED_FREE_TIME",
                                System.currentTimeMillis()
                            )
                            findViewById<Button?>(R.id.watch_ad_button)?.text =
                                getString(R.string.REWARD_GRANTED)
                        }
                    }
                }
                mRewardedAd.setAdEventCallback(object : RewardedAdEventCallback {
                    override fun onAdClicked() {
                        super.onAdClicked()
                    }

                    // Clears the showing flag. Only when the target has been reached are the
                    // native ad pool cleared and the app restarted from the splash screen; closing
                    // the ad early leaves the user on this screen.
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        ThemeUtils.isRewardedAdShowing = false
                        CoroutineScope(Dispatchers.IO).launch {
                        if (Adswatched >= totalAdsValue) {
                                NativeAdPool.getInstance().clearAds()



                                restartFromSplash()


                        }
                        }
                        isRewardEarned[0] = false // Reset for next time
                    }

                    override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                        super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                        ThemeUtils.isRewardedAdShowing = false
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                    }

                    override fun onAdMetadataChanged() {
                        super.onAdMetadataChanged()
                    }

                    override fun onAdPaid(value: com.google.android.libraries.ads.mobile.sdk.common.AdValue) {
                        super.onAdPaid(value)
                    }

                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                    }
                })


                    // While an app open ad is flagged as showing, this ad is not shown and only a
                    // log line is written. isRewardedAdShowing is set just before show so other
                    // code can see a rewarded ad is on screen.
                    if (!ThemeUtils.isAppOpenAdShowing) {
                        Log.d("heelo_reward","appOpen false")
                        ThemeUtils.isRewardedAdShowing = true
                        mRewardedAd.show(
                            this,
                            listener
                        )
                    }
                    else
                    {
                        Log.d("heelo_reward","appOpen true")
                    }



                // Runs right after show and before any reward, hence the +1. It preloads the next
                // ad only if another view will still be needed. Example with total 3: 0 or 1
                // watched triggers a preload, while 2 watched gives 3 < 3, which is false, so
                // there is no preload.
                if (Adswatched+1 < totalAdsValue) {
                    loadRewardedAd(false)
                }
            }
        } catch (_: Exception) {
        }
    }


}
