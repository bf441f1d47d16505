/*
 * Shows the ad cached in FullScreenNativeAdUtilsForGame on an immersive full-screen activity with
 * a five-second countdown before it can be closed. onCreate binds the cached ad's headline, body,
 * call to action, icon and media into a NativeAdView, starts the countdown and forces a reload of
 * the cache. Back presses are ignored until the countdown ends; after that, back and the close
 * button report dismissal through the callback stored by showAd. onDestroy destroys the shown ad
 * only if the cache now holds a newer one.
 */
package com.example.game_lib

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.example.game_lib.databinding.LayoutFullScreenNativeAdForGameBinding
import com.example.game_lib.databinding.LayoutNativeFullScreenAdForGameBinding
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

/**
 * Activity class FullscreenNativeAdActivityForGame for native ad full screen view
 */
class FullscreenNativeAdActivityForGame : AppCompatActivity() {
    /**
     * Own reference to the shown ad, needed because the forced reload may replace the shared cache
     * while this screen is open.
     */
    private var nativeAd: NativeAd? = null
    private var nativeBinding: LayoutNativeFullScreenAdForGameBinding? = null
    private var fullScreenBinding: LayoutFullScreenNativeAdForGameBinding? = null
    /**
     * Stays true until the countdown finishes.
     */
    private var backPressBlocked = true

    override fun onBackPressed() {
        if (backPressBlocked) {
            return
        } else {
            FullScreenNativeAdUtilsForGame.callback?.onAdDismissedFullScreenContent()
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // The flags are set before super.onCreate; failures are only logged, so the ad still
            // shows without immersive mode.
            window?.decorView?.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
            )
        } catch (e: Exception) {
            Log.d("GamePlayActivity", "onCreate:Exception Window manager issue" + e.message)
        } catch (e: Error) {
            Log.d("GamePlayActivity", "onCreate:Error Window manager issue" + e.message)
        }
        super.onCreate(savedInstanceState)
        fullScreenBinding = LayoutFullScreenNativeAdForGameBinding.inflate(layoutInflater)
        setContentView(fullScreenBinding?.root)

        // finish() does not end onCreate; the steps below still run, and populateNativeAdView
        // returns early on a null ad.
        if (FullScreenNativeAdUtilsForGame.nativeAd == null) {
            finish()
        }

        nativeAd = FullScreenNativeAdUtilsForGame.nativeAd
        nativeBinding = LayoutNativeFullScreenAdForGameBinding.inflate(layoutInflater)

        // The as? cast yields null when the layout root is not a NativeAdView, and then the screen
        // closes before anything is registered.
        val nativeAdView = nativeBinding?.root as? NativeAdView

        if (nativeAdView == null) {
            finish()
            return
        }
        populateNativeAdView(FullScreenNativeAdUtilsForGame.nativeAd, nativeAdView)
        findViewById<FrameLayout>(R.id.native_ad_frame).removeAllViews()
        findViewById<FrameLayout>(R.id.native_ad_frame).addView(nativeAdView)
        startAdTimer()
        // The reload starts while this ad is on screen, so the next show can get a fresh ad.
        FullScreenNativeAdUtilsForGame.loadFullScreenNativeAd(this, true)
    }

    /**
     * Asset views are assigned before registerNativeAd, which ties the ad to those views and the
     * media view.
     */
    private fun populateNativeAdView(nativeAd: NativeAd?, adView: NativeAdView) {
        if (nativeAd == null)
            return

        // Set the necessary views on the ad view.
        adView.headlineView = nativeBinding?.adHeadline
        adView.bodyView = nativeBinding?.adBody
        adView.callToActionView = nativeBinding?.adCallToAction
        adView.iconView = nativeBinding?.adAppIcon
        nativeBinding?.adAppIcon?.clipToOutline = true

        nativeBinding?.adHeadline?.text = nativeAd.headline

        // A missing body or call to action becomes INVISIBLE and keeps its layout space, while a
        // missing icon becomes GONE and frees it.
        if (nativeAd.body == null) {
            nativeBinding?.adBody?.visibility = View.INVISIBLE
            nativeBinding?.adBody?.text = ""
        } else {
            nativeBinding?.adBody?.visibility = View.VISIBLE
            nativeBinding?.adBody?.text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            nativeBinding?.adCallToAction?.visibility = View.INVISIBLE
            nativeBinding?.adCallToAction?.text = ""
        } else {
            nativeBinding?.adCallToAction?.visibility = View.VISIBLE
            nativeBinding?.adCallToAction?.text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            nativeBinding?.adAppIcon?.visibility = View.GONE
        } else {
            nativeBinding?.adAppIcon?.visibility = View.VISIBLE
            nativeBinding?.adAppIcon?.setImageDrawable(nativeAd.icon?.drawable)
        }

        adView.registerNativeAd(nativeAd, nativeBinding?.adMedia!!)
    }

    private fun startAdTimer() {
        // The progress bar's max equals this total and its progress is set to the remaining
        // milliseconds, so the bar drains from full to empty.
        val totalTime = 5000L
        val progressBar = nativeBinding?.progressBar
        val timerText = nativeBinding?.tvTimer
        val closeButton = fullScreenBinding?.btnClose
        val timerContainer = nativeBinding?.timerContainer
        object : CountDownTimer(totalTime, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up for display: 4999 ms left shows 5, and 999 ms shows 1.
                val secondsLeft = millisUntilFinished / 1000 + 1
                timerText?.text = "$secondsLeft"
                progressBar?.progress = millisUntilFinished.toInt()
                Log.d("progress_tag", "$progressBar onTick: $millisUntilFinished")
            }

            @SuppressLint("VisibleForTests")
            override fun onFinish() {
                timerContainer?.visibility = View.GONE
                closeButton?.visibility = View.VISIBLE
                backPressBlocked = false
            }
        }.apply {
            progressBar?.max = totalTime.toInt()

            start()
        }

        // The listener is attached at once, but the button is made visible in onFinish.
        closeButton?.setOnClickListener {
            FullScreenNativeAdUtilsForGame.callback?.onAdDismissedFullScreenContent()
            finish()
        }
    }

    /**
     * The comparison is by identity; while the cache still holds this same ad, it stays alive for
     * a later show.
     */
    override fun onDestroy() {
        // The shown ad is destroyed here once a forced load has replaced it in the cache.
        if (nativeAd !== FullScreenNativeAdUtilsForGame.nativeAd) nativeAd?.destroy()
        super.onDestroy()
    }

}
