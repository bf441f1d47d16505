/*
 * Shows the onboarding pager, or forwards returning users straight on, and then hands off to
 * GoogleAuthActivity. onCreate sets up analytics and the ad flag on GoogleAuthActivity's
 * companion, runs the first-launch check, builds the pager and starts auto-scrolling. A
 * main-looper Handler advances the page every delayMillis. The page listener, the next button and
 * the runnable all read and write currentPage. Every exit goes through navigateToGoogleAuth, which
 * stops the runnable, clears the first-launch flag, forwards the caller's extras and finishes.
 */
package com.zenlalin.unmix_media.presentation.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.viewpager.widget.ViewPager
import com.google.firebase.analytics.FirebaseAnalytics
import com.zenlalin.unmix_media.R
import com.zenlalin.unmix_media.databinding.ActivityFileSeperationScreenBinding
import com.zenlalin.unmix_media.presentation.adapter.OnBoardingAdapter
import com.zenlalin.unmix_media.utils.Utils
import com.ixrovel.themelib.BaseActivityParent
import com.ixrovel.themelib.RemotConfigUtils

/**
 * Activity that handles the onboarding flow including ViewPager setup and navigation tracking.
 */

class OnBoardingScreen : BaseActivityParent() {

    private lateinit var mBinding: ActivityFileSeperationScreenBinding
    private lateinit var adapter: OnBoardingAdapter
    /**
     * Shared page index. The page listener, the next button and autoScrollRunnable all update it.
     */
    private var currentPage = 0
    /**
     * Bound to the main looper, so autoScrollRunnable changes pager views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val delayMillis: Long = 3000 // Change slide every 3 seconds

    private fun skipIfNotFirstTime() {
        val prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        // The flag defaults to true when absent, so the very first launch stays on onboarding.
        // Once navigateToGoogleAuth has stored false, later launches forward at once.
        if (!prefs.getBoolean("FIRST_TIME_UNMIX_KEY", true)) {
            navigateToGoogleAuth()
        }

    }

    private fun navigateToGoogleAuth() {
        // Stop further scrolling
        handler.removeCallbacks(autoScrollRunnable)


        // Update first-time flag
        val prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        // apply() writes asynchronously. The flag is cleared on every exit path, whether by skip,
        // next or the returning-user check.
        prefs.edit().putBoolean("FIRST_TIME_UNMIX_KEY", false).apply()

        // Prepare intent for next activity
        val intent = Intent(this, GoogleAuthActivity::class.java).apply {
            // FILE_DURATION is copied only together with FILE_PATH. It falls back to -1 when the
            // incoming intent lacks it.
            if (this@OnBoardingScreen.intent.hasExtra("FILE_PATH")) {
                putExtra("FILE_PATH", this@OnBoardingScreen.intent.getStringExtra("FILE_PATH"))
                putExtra(
                    "FILE_DURATION",
                    this@OnBoardingScreen.intent.getIntExtra("FILE_DURATION", -1)
                )
            }


            // FROM is always put, even when the incoming value is null.
            putExtra("FROM", this@OnBoardingScreen.intent.getStringExtra("FROM"))

            if (this@OnBoardingScreen.intent.hasExtra("ARG_COMING_FROM")) {
                putExtra(
                    "ARG_COMING_FROM",
                    this@OnBoardingScreen.intent.getStringExtra("ARG_COMING_FROM")
                )
            }
        }

        // Logs the incoming intent, not the one being started.
        Utils.logIntentData(this.intent)
        startActivity(intent)
        // Finishes so that back navigation does not return to onboarding.
        finish()
    }

    private fun setClickListeners() {
        mBinding.nextButton.setOnClickListener {
            currentPage = mBinding.viewpager.currentItem
            // Advances while pages remain and exits on the last one. With the adapter's count of
            // 1, currentItem 0 fails 0 < 0, so next exits immediately.
            if (currentPage < adapter.count - 1) {
                mBinding.viewpager.setCurrentItem(currentPage + 1, true)
            } else {
                navigateToGoogleAuth() // Move to Google Auth if last page
            }
        }
        mBinding.skipButton.setOnClickListener {
            navigateToGoogleAuth()
        }
    }

    private fun setupViewPager() {
        adapter = OnBoardingAdapter(supportFragmentManager)
        mBinding.viewpager.adapter = adapter
        mBinding.tabLayout.setViewPager(mBinding.viewpager) // Ensure tab dots align with ViewPager

        mBinding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                currentPage = position
                // Page 0 logs onBoarding_start with step "1". Both branches set the progress to
                // 30, which equals the max set in onCreate.
                if (currentPage == 0) {
                    val bundle = Bundle().also {
                        it.putString("onboarding_step", "1")
                    }
                    // Set in onCreate before setupViewPager runs, so it is initialized when this
                    // listener fires.
                    GoogleAuthActivity.Companion.firebaseAnalytics
                        .logEvent("onBoarding_start", bundle)
                    mBinding.circularProgress.setProgress(30)
                } else {
                    mBinding.circularProgress.setProgress(30)
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun startAutoScroll() {
        handler.postDelayed(autoScrollRunnable, delayMillis)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GoogleAuthActivity.firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        mBinding = ActivityFileSeperationScreenBinding.inflate(layoutInflater)
        // Stores the remote-config ad flag on GoogleAuthActivity's companion. The bottom banner
        // loads only when the flag is true.
        GoogleAuthActivity.adEnabled = RemotConfigUtils.getUnMixAdRC(this)
        if (GoogleAuthActivity.adEnabled) {
            loadAdsBase(
                R.id.ad_view_container_bottom, false,
                10
            )
        }
        skipIfNotFirstTime()
        setContentView(mBinding.root)
        mBinding.circularProgress.setMax(30)

        setupViewPager()
        setClickListeners()
        startAutoScroll()

    }
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            // currentPage++ shows the current index and then increments it. Trace with count 3:
            // show 0 (index becomes 1), show 1, show 2, then index 3 equals count, so it resets
            // and shows 0.
            if (currentPage == adapter.count) currentPage = 0 // Reset to first slide
            mBinding.viewpager.setCurrentItem(currentPage++, true)
            handler.postDelayed(this, delayMillis)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending runnable so it cannot fire after the activity is destroyed.
        handler.removeCallbacks(autoScrollRunnable)
    }
}
