/*
 * Hosts the shared banner and entry-interstitial ad logic for activities that extend it, along
 * with theme, language and saved-state handling. onCreate applies theme and language, then two
 * background blocks fill shared fields: banner height, dark-theme flag, remote-config ad flags,
 * premium state and the Glide instance. The loadAds and loadAdsBase entry points pick the
 * container and placeholder, stop early for premium users, and pass on to loadBannerAd.
 * loadBannerAd first shows a cached banner or a native backfill, then loads a fresh AdView that
 * replaces them once it arrives. Callers must run these loaders after onCreate's background work,
 * or they see the fields' initial values.
 */
package com.ixrovel.themelib

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.example.game_lib.isMobileAdsInitialized
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.livefront.bridge.Bridge
import com.zenlalin.core_pulgin.InterstitialAdAsBackFillContainer
import com.ixrovel.BannerManager
import com.ixrovel.CoroutineThread
import com.ixrovel.NativeAdAsBannerBackFillContainer
import com.ixrovel.ThemeAppContextImpl
import com.ixrovel.themelib.ad_pre_loading.InterstitialAdPreloadedSnippets
import com.sdsmdg.harjot.crollerTest.utilities.Utils
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.util.Arrays
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Open base class; subclasses are expected to supply the container ids used here, R.id.container
 * for fragments and R.id.adViewContainer for banners.
 */
open class BaseActivityParent : AppCompatActivity() {

    /**
     * Instance AdView made anew by each loadBannerAd call and destroyed in onDestroy; inside
     * instance methods this name hides the companion field of the same name.
     */
    @JvmField
    protected var mAdView: AdView? = null
    @JvmField
    protected var adContainerView: FrameLayout? = null
    @JvmField
    protected var shimmerPlaceHolder: View? = null
    /**
     * Filled in the background in onCreate; visibleAdOnScreen and showLoadedEntryInterstitial read
     * it, so it stays false until that work finishes.
     */
    @JvmField
    protected var isShowAdByRcTime = false
    @JvmField
    protected var glide: Glide? = null
    /**
     * Null until a background block sets it; loaders test it with == true, so null counts as ads
     * disabled.
     */
    @JvmField
    protected var ad_enable_value: Boolean? = null
    @JvmField
    protected var mBannerAtHomeIsVisible = true
    /**
     * Set from ThemeUtils.isPremiumUser in onCreate's background block; while true, every loader
     * hides the container and returns.
     */
    @JvmField
    protected var isPremium = false

    @JvmField
    protected var isHamburgerScreen = false
    @JvmField
    protected var adsEnableValue = false
    /**
     * Lets loadBannerAd and the failure path reuse a banner already loaded by BannerManager; set
     * it to false to always load a fresh one.
     */
    @JvmField
    protected var cacheBanner = true
    /**
     * Empty means loadBannerAd resolves an id through its fallback chain. Once set, the value
     * persists, so later calls keep it even if they pass a different default.
     */
    @JvmField
    protected var adUnitId: String = ""

    companion object {
        @JvmField
        var isGameThemeDark = false

        /**
         * Shared static reference. Instance methods reach it only when they write
         * BaseActivityParent.mAdView explicitly.
         */
        var mAdView: AdView? = null

        /**
         * Banner height in pixels, shared by all activities. It is 60 until onCreate's background
         * block converts the adaptive size from dp; if that block throws, the last value stays.
         */
        private var BANNER_HEIGHT = 60

        /**
         * Uses reflection to look up the stop method on the superclass of the runtime's finalizer
         * watchdog daemon and the daemon's static INSTANCE, then calls stop on it. On runtimes
         * where these members are missing, the Throwable is only printed. onDestroy calls it on
         * every teardown.
         */
        fun fix() {
            try {
                val clazz = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
                val stop = clazz.superclass.getDeclaredMethod("stop")
                stop.isAccessible = true
                val INSTANCE = clazz.getDeclaredField("INSTANCE")
                INSTANCE.isAccessible = true
                // Reading the static field with a null receiver returns the singleton watchdog
                // thread.
                val watchdog = INSTANCE[null]
                stop.invoke(watchdog)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Wraps the context so layout inflation in this activity goes through ViewPump interceptors.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    /**
     * Returns whatever fragment currently sits in R.id.container, or null if none is attached
     * there.
     */
    open val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.container)

    /**
     * Returns true for full premium and also when ads are only hidden. The first call reads shared
     * preferences and caches the values in the app config map, so later calls take the faster
     * cached branch. Example: YOYO_DONE true with PYO_STATE 1 returns true and sets both flags.
     * YOYO_DONE true with PYO_STATE 2 clears the true-premium flag and returns the without-ad
     * flag, which DISABLE_ALL_ADS overrides when present.
     */
    fun isPremiumUser(): Boolean {
          val isUserDonated = AppThemePrefrences.getAppConfig()["YOYO_DONE"]
        val pyoState = AppThemePrefrences.getAppConfig()["PYO_STATE"]
       val hideAdAlreadyChecked = AppThemePrefrences.getAppConfig()["DISABLE_ALL_ADS"]

        // Cached path. The map must hold a Boolean and an Int under these keys, or the casts throw
        // ClassCastException.
        if (isUserDonated != null && pyoState != null) {
             val isoSubscription = isUserDonated as Boolean
            val pyoStateInt = pyoState as Int
            return if (isoSubscription && pyoStateInt == 1) {
                AppThemePrefrences.isUSerEnjoyingAppWithoutAD = true
                AppThemePrefrences.isUSerEnjoyingAppTruePremium = true
                true
            } else {
                AppThemePrefrences.isUSerEnjoyingAppTruePremium = false
                if (hideAdAlreadyChecked != null) {
                    AppThemePrefrences.isUSerEnjoyingAppWithoutAD = hideAdAlreadyChecked as Boolean
                }
                // Can be true while true premium is false, meaning ads are off but the user is not
                // subscribed.
                AppThemePrefrences.isUSerEnjoyingAppWithoutAD
            }
        }

        val yoyoDone = AppThemePrefrences.GetBooleanSharedPreference(this, "YOYO_DONE")
        // The default of -1 makes a missing preference count as not subscribed, because only 1
        // qualifies.
        val pyoStateValue = AppThemePrefrences.GetIntSharedPreference(this, "PYO_STATE", -1)
        // Caching both values here makes the next call skip the preference reads, even when the
        // stored answer is negative.
        AppThemePrefrences.getAppConfig().put("YOYO_DONE", yoyoDone)
        AppThemePrefrences.getAppConfig().put("PYO_STATE", pyoStateValue)

        return if (yoyoDone && pyoStateValue == 1) {
            AppThemePrefrences.isUSerEnjoyingAppWithoutAD = true
            AppThemePrefrences.isUSerEnjoyingAppTruePremium = true
            true
        } else {
            AppThemePrefrences.isUSerEnjoyingAppTruePremium = false
            if (hideAdAlreadyChecked != null) {
                AppThemePrefrences.isUSerEnjoyingAppWithoutAD = hideAdAlreadyChecked as Boolean
            }
            AppThemePrefrences.isUSerEnjoyingAppWithoutAD
        }
    }

    /**
     * Clears and collapses the banner container only; nothing is destroyed and no flag changes, so
     * a later load can show ads again.
     */
    fun hideAd() {
        adContainerView?.let {
            it.removeAllViews()
            it.visibility = View.GONE
        }
    }

    /**
     * Has the same visible effect as hideAd. isPremium is left as it is, so later loads decide by
     * their own checks.
     */
    fun notifyOnPurchase() {
        adContainerView?.let {
            it.removeAllViews()
            it.visibility = View.GONE
        }
    }

    /**
     * Only reveals the container again; it neither reloads an ad nor restores views that hideAd
     * removed.
     */
    fun resumeAndShowAd() {
        if (!isPremium) {
            adContainerView?.visibility = View.VISIBLE
        }
    }

override fun onCreate(savedInstanceState: Bundle?) {
        // Language and theme are applied before super.onCreate, so the views and fragments it
        // restores use them.
        ThemeUtils.setLanguage(applicationContext)
        ThemeUtils.onActivityCreateSetTheme(this)
        ThemeUtils.setLanguage(this)
        // When remote config says so, the saved state is dropped, so fragments and views start
        // fresh instead of being restored.
        if (RemotConfigUtils.getDisableSaveInstanceFlag(this)) {
            super.onCreate(null)
        } else {
            super.onCreate(savedInstanceState)
        }

        // Compute theme darkness and banner height on a background thread
        object : CoroutineThread() {
            override fun doInBackground() {
                try {
                    // Counts as dark if either the selected theme or system night mode is dark.
                    isGameThemeDark = ThemeUtils.checkThemeIsDark(this@BaseActivityParent) || ThemeUtils.checkNightMode(this@BaseActivityParent)
                    // Converts the adaptive banner height from dp to pixels. For example, 50 dp at
                    // density 2.0 gives 100 px, used later as the placeholder height.
                    BANNER_HEIGHT = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        ThemeUtils.getAdaptiveAdSize(this@BaseActivityParent).height.toFloat(),
                        resources.displayMetrics
                    ).toInt()
                    // Mirrors the value so ThemeUtils callers see the same height.
                    ThemeUtils.BANNER_HEIGHT = BANNER_HEIGHT
                } catch (e: Exception) { }
            }

            override fun onPostExecute() {
                // No UI work needed here
            }
        }.execute()



        try {
            // Restores any state Bridge saved in onSaveInstanceState; a null bundle or a failure
            // is ignored.
            Bridge.restoreInstanceState(this, savedInstanceState)
        } catch (e: Exception) {
        }

        // Draws behind transparent status and navigation bars in gradient or night mode, so the
        // window background shows through.
        if (ThemeUtils.checkGradientMode(this) || ThemeUtils.checkNightMode(applicationContext)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }

        object : CoroutineThread() {
            override fun doInBackground() {
                // These fields are written asynchronously, so loadAds or
                // showLoadedEntryInterstitial called right after onCreate may still see their
                // defaults.
                isShowAdByRcTime = Utils.isShowAdByRcTime(this@BaseActivityParent, RemotConfigUtils.getRcAdShowTime(this@BaseActivityParent))
                ad_enable_value = RemotConfigUtils.getAdsEnableValue(this@BaseActivityParent)
                // Called only for its side effects on the AppThemePrefrences flags; the result is
                // discarded and isPremium comes from ThemeUtils instead.
                isPremiumUser()
                isPremium = ThemeUtils.isPremiumUser()
                glide = Glide.get(this@BaseActivityParent)
            }

            override fun onPostExecute() {
                // Applies the language again after the background work.
                ThemeUtils.setLanguage(this@BaseActivityParent)
            }
        }.execute()
    }

    /**
     * id names the container used when the bottom-banner flag is on; otherwise
     * R.id.adViewContainer is used. forhome picks the home banner unit or the privacy banner unit,
     * and screenIndex is passed through for the large-banner check.
     */
    fun loadAdsBase(id:Int,forhome:Boolean,screenIndex:Int) {

        object : CoroutineThread() {
            var get_ad_size:AdSize?=null
            var get_adaptive_ad_size:AdSize?=null
            var ad_enable_bottom:Boolean?=null
            var ad_value:String?=null
            override fun doInBackground() {
                ad_enable_bottom = RemotConfigUtils.getValueBannerAdOnBottomEnable(this@BaseActivityParent)
                ad_enable_value = RemotConfigUtils.getAdsEnableValue(this@BaseActivityParent)
                ad_value = if (forhome) RemotConfigUtils.getBanner_ad_unit_id(getApplicationContext()) else  RemotConfigUtils.getprivacyBannerAdUnit(getApplicationContext())

                get_ad_size = ThemeUtils.getAdSize(this@BaseActivityParent)
                get_adaptive_ad_size = ThemeUtils.getAdaptiveAdSize(this@BaseActivityParent)
                // Read on every call, even when forhome is false, and it gates the load in
                // onPostExecute.
                mBannerAtHomeIsVisible = RemotConfigUtils.getBannerAdsEnableValueOnHomePage(this@BaseActivityParent)

            }

            override fun onPostExecute() {

                try {
                    Log.d("added_shimmer_",  "values: 1" + ad_enable_bottom)
                    if(ad_enable_bottom == true){
                        // adContainerView becomes null if the layout lacks this id; the !! in
                        // loadBannerAd then throws, and the catch below handles it.
                        adContainerView = findViewById(id)
                        // Add shimmer placeholder
                        try {
                            shimmerPlaceHolder = LayoutInflater.from(this@BaseActivityParent)
                                .inflate(R.layout.layout_ad_placeholder, adContainerView,false)
                        } catch (e: Exception) {
                            // Fallback placeholder, used when inflating the main placeholder
                            // layout throws.
                            shimmerPlaceHolder = LayoutInflater.from(this@BaseActivityParent)
                                .inflate(R.layout.dark_banner_shimmer, adContainerView,false)
                        }
                    }else{
                        adContainerView = findViewById(R.id.adViewContainer)
                        // Add shimmer placeholder
                        try {
                            shimmerPlaceHolder = LayoutInflater.from(this@BaseActivityParent)
                                .inflate(R.layout.layout_ad_placeholder, adContainerView,false)
                        } catch (e: Exception) {
                            shimmerPlaceHolder = LayoutInflater.from(this@BaseActivityParent)
                                .inflate(R.layout.dark_banner_shimmer, adContainerView,false)
                        }
                    }

                    /*set height here*/
                    val layoutParams = shimmerPlaceHolder?.layoutParams
                    // Forces the placeholder to BANNER_HEIGHT pixels so the space reserved matches
                    // the banner about to load.
                    if (layoutParams != null) {
                        layoutParams.height = BANNER_HEIGHT  // Set your desired height here
                        shimmerPlaceHolder?.layoutParams = layoutParams  // Apply the new layout params
                    }

                    // Premium users get an empty, collapsed container and the instance ad view
                    // reference is cleared.
                    if (isPremium) {
                        adContainerView?.let {
                            it.removeAllViews()
                            it.visibility = View.GONE
                            mAdView = null
                        }
                        return
                    }
                    Log.d("added_shimmer_", "isPremium hai " + isPremium)

                    // Load banner ad if not disabled by config and visible on home
                    if (ad_enable_value == true && mBannerAtHomeIsVisible) {
                        Log.d("added_shimmer_", "load tak gaya: 1")
                        // Home and privacy screens both reach loadBannerAd here, with both the
                        // fixed size and the adaptive size so it can choose later.
                        loadBannerAd(ad_value,get_ad_size,get_adaptive_ad_size,
                            adContainerView!!, shimmerPlaceHolder,screenIndex)
                    } else {
                        // Hide the ad container if ads are not enabled
                        Log.d("added_shimmer_", "yaha dekh " )
                        adContainerView?.removeAllViews()
                        adContainerView?.visibility = View.GONE
                    }
                }  catch (e: Exception) {
                        Log.d("added_shimmer_", "Exception: 1" + e)
                   adContainerView?.let {
                        it.removeAllViews()
                        it.visibility = View.GONE
                    }
                }catch (e: Error) {
                    Log.d("added_shimmer_", "Error: 1" + e)
                    // Hide the ad container in case of any error
                    adContainerView?.let {
                        it.removeAllViews()
                        it.visibility = View.GONE
                    }
                }
            }
        }.execute()

    }

    /**
     * Synchronous version of loadAdsBase. It uses the adUnitId field and R.id.adViewContainer, and
     * trusts isPremium and ad_enable_value as they stand at call time.
     */
    fun loadAds(screenType:Int = 0) {
        Log.d("banner_tag", "loadAds called")
        try {
            adContainerView = findViewById(R.id.adViewContainer)

            // Add shimmer placeholder
            shimmerPlaceHolder = LayoutInflater.from(this)
                .inflate(R.layout.layout_ad_placeholder, adContainerView,false)

            /*set height here*/
            val layoutParams = shimmerPlaceHolder?.layoutParams
            if (layoutParams != null) {
                layoutParams.height = BANNER_HEIGHT  // Set your desired height here
                shimmerPlaceHolder?.layoutParams = layoutParams  // Apply the new layout params
            }


            if (isPremium) {
                adContainerView?.let {
                    it.removeAllViews()
                    it.visibility = View.GONE
                    mAdView = null
                }
                return
            }

            // Load banner ad if not disabled by config
            if (ad_enable_value == true) {
                // Passes one size for both size arguments, so the hamburger choice is made here
                // rather than in loadBannerAd.
                val adSize = if (isHamburgerScreen) {
                    ThemeUtils.getAdSize(this)
                } else ThemeUtils.getAdaptiveAdSize(this)
                // Load the ad banner
                loadBannerAd(adUnitId,adSize,adSize,
                    adContainerView!!, shimmerPlaceHolder,screenType)
            } else {
                // Hide the ad container if ads are not enabled
                adContainerView?.removeAllViews()
                adContainerView?.visibility = View.GONE
            }
        }  catch (e: Exception) {
            // Hide the ad container in case of any error
            adContainerView?.let {
                it.removeAllViews()
                it.visibility = View.GONE
            }
        }
    }

    /**
     * The adContainerView parameter hides the field of the same name here, but showBanner works on
     * the field. The display order is: cached banner if available, else native backfill, else
     * shimmer placeholder; then a fresh AdView load replaces whichever is showing once it
     * succeeds.
     */
    fun loadBannerAd(defadUnitId:String?,get_ad_size:AdSize?, get_adaptive_ad_size:AdSize?,
        adContainerView: FrameLayout?, shimmerPlaceHolder: View?, screenIndex:Int) {
        if (adContainerView == null) return

        // True only when BannerManager reports a loaded banner and caching is allowed.
        val canShowBanner = BannerManager.getInstance().isLoaded() && cacheBanner

        Log.d("banner_tag", "cacheBanner: ${cacheBanner} canShowBanner: ${canShowBanner}")
        if(canShowBanner){
            Log.d("added_shimmer_", "BannerManager 1")
            try {
                showBanner()
            } catch (e: Exception) {
                Log.d("added_shimmer_", "BannerManager ExceptionException: 1" + e)
            }
        }
        // Preload native ad used as banner backfill
        NativeAdAsBannerBackFillContainer.preloadNativeAd(this) { }

        // A new AdView is created on every call and replaces the instance reference.
        mAdView = AdView(this)

        // Fallback chain for the unit id: keep the field if set, else the caller's id, else the
        // privacy banner unit, else the string resource.
        if(TextUtils.isEmpty(adUnitId)){
          adUnitId = defadUnitId?:""
        }
        if(TextUtils.isEmpty(adUnitId)){
            adUnitId = RemotConfigUtils.getprivacyBannerAdUnit(this)
        }
        if (TextUtils.isEmpty(adUnitId)){
            adUnitId = getString(R.string.banner_ad_unit_id)
        }

        adContainerView.visibility = View.VISIBLE

        var nativeAdShown = false
        // Without a cached banner the container is cleared and the native backfill is tried. If
        // that fails, the shimmer is shown until the load finishes.
        if (!canShowBanner) {
            adContainerView.removeAllViews()
            nativeAdShown = NativeAdAsBannerBackFillContainer.showNativeAdInContainer(adContainerView, this)
            Log.d("banner_tag", "nativeAdShown: $nativeAdShown")

            if (nativeAdShown) {
                adContainerView.visibility = View.VISIBLE
            }
            Log.d("added_shimmer_", "onPostExecute: 1")

            // Add shimmer placeholder
            if(!nativeAdShown){
                adContainerView.addView(shimmerPlaceHolder)
            }
        }

        // isBackFillAdShown tells the failure callback whether the native backfill already fills
        // the container, in which case a failed load leaves it there.
        fun loadRegularBannerAd(isBackFillAdShown: Boolean) {
            object : CoroutineThread() {
                private var largeBannerScreens: Array<Int?>? = null
                private var largeAdaptiveBannerAdId: String? = ""

                override fun doInBackground() {
                    largeBannerScreens = RemotConfigUtils.getLargeAdaptiveBannerScreens()
                    largeAdaptiveBannerAdId =
                        RemotConfigUtils.getLargeAdaptiveBannerAdUnitId(ThemeAppContextImpl.appContext)
                }

                override fun onPostExecute() {
                    Log.d(
                        "banner_tag",
                        "onPostExecute: ${largeBannerScreens?.get(0)} $screenIndex",
                    )

                    // Arrays.binarySearch needs the array sorted ascending and free of nulls. An
                    // entry of -1 turns on large banners for every screen. Example: with [-1, 2,
                    // 5] every screenIndex matches because -1 is found; with [2, 5], index 5
                    // matches and index 3 falls through to the hamburger or adaptive size.
                    val sizeToLoad = if (largeBannerScreens?.let { Arrays.binarySearch(it, screenIndex) >= 0 || Arrays.binarySearch(it, -1) >= 0 } == true) {
                        val adSize = ThemeUtils.getLargeAdaptiveBannerAdSize(this@BaseActivityParent)
                        if (!TextUtils.isEmpty(largeAdaptiveBannerAdId)) {
                            // Replaces the instance unit id for this load and for all later loads
                            // in this activity.
                            this@BaseActivityParent.adUnitId = largeAdaptiveBannerAdId!!
                        }
                        adSize
                    } else if (isHamburgerScreen) {
                        get_ad_size
                    } else {
                        get_adaptive_ad_size
                    }

                    // sizeToLoad must be non-null; the sizes passed in come from ThemeUtils.
                    val adRequest = BannerAdRequest.Builder(adUnitId, sizeToLoad!!).build()

                    try {
                        // No request is sent until the mobile ads SDK is initialized; in that case
                        // the backfill or shimmer stays.
                        if (isMobileAdsInitialized()) {
                            mAdView?.loadAd(adRequest, object : AdLoadCallback<BannerAd> {
                                // Stays false until a load succeeds, so the failure branches act
                                // only before the first success.
                                var adLoadedOnce: Boolean = false

                                override fun onAdFailedToLoad(adError: LoadAdError) {
                                    Log.d("banner_tag", "onAdFailedToLoad: ${!isBackFillAdShown && !adLoadedOnce && !canShowBanner} ${Thread.currentThread().name}")
                                    Log.d("added_shimmer_", "loadAdsBase onAdFailedToLoad: " + adError)
                                    runOnUiThread {
                                        // When no backfill is shown, nothing has loaded and no
                                        // cached banner was used, it tries the native backfill
                                        // now, then the cached banner, and otherwise collapses the
                                        // container.
                                        if (!isBackFillAdShown && !adLoadedOnce && !canShowBanner) {
                                            adContainerView.removeAllViews()
                                            val nativeAdShown = NativeAdAsBannerBackFillContainer.showNativeAdInContainer(adContainerView, this@BaseActivityParent)
                                            if (nativeAdShown) {
                                                adContainerView.visibility = View.VISIBLE
                                            } else {
                                                if(BannerManager.getInstance().isLoaded() && cacheBanner){
                                                    try {
                                                        showBanner()
                                                    } catch (e: Exception) {
                                                        Log.d("added_shimmer_", "ExceptionException: 1" + e)
                                                        adContainerView.visibility = View.GONE
                                                    }
                                                }else adContainerView.visibility = View.GONE
                                            }
                                        } else if (!isBackFillAdShown && !adLoadedOnce) {
                                            adContainerView.removeAllViews()
                                            adContainerView.visibility = View.GONE
                                        }
                                    }
                                }

                                override fun onAdLoaded(ad: BannerAd) {
                                    adLoadedOnce = true
                                    Log.d("banner_tag", "onAdLoaded: ${false} ${Thread.currentThread().name}")

                                    ad.setAdEventCallback(object : BannerAdEventCallback {
                                        override fun onAdClicked() {
                                            super.onAdClicked()
                                        }

                                        override fun onAdDismissedFullScreenContent() {
                                            super.onAdDismissedFullScreenContent()
                                        }

                                        override fun onAdFailedToShowFullScreenContent(e: FullScreenContentError) {
                                            super.onAdFailedToShowFullScreenContent(e)
                                        }

                                        override fun onAdImpression() {
                                            super.onAdImpression()
                                        }

                                        // Revenue is reported with the unit id held in the field
                                        // when payment arrives, which may be the large-banner id
                                        // set above.
                                        override fun onAdPaid(value: AdValue) {
                                            super.onAdPaid(value)
                                            try {
                                                NewFirebaseAnalyticsUtils.setAdTracking(
                                                    this@BaseActivityParent,
                                                    value,
                                                    adUnitId,
                                                    "banner_ad",
                                                    ad.getResponseInfo(),
                                                )
                                            } catch (e: Throwable) {
                                                Log.d("added_shimmer_", "Throwable: 1" + e)
                                            }
                                        }

                                        override fun onAdShowedFullScreenContent() {
                                            super.onAdShowedFullScreenContent()
                                        }

                                        override fun onAppEvent(
                                            name: String?,
                                            extras: String?
                                        ) {
                                            super.onAppEvent(name, extras)
                                        }
                                    })

                                    runOnUiThread {
                                            // Views are swapped only while the activity is alive,
                                            // and only if a placeholder exists and mAdView has not
                                            // been cleared, for example by onDestroy.
                                            if (ThemeUtils.getActivityIsAlive((this@BaseActivityParent))) {
                                                Log.d("banner_tag", "onAdLoaded: ")
                                                if (shimmerPlaceHolder != null && adContainerView != null && mAdView != null) {
                                                    adContainerView.visibility = View.VISIBLE
                                                    // Removing all views drops the shimmer, backfill or
                                                    // cached banner before the fresh AdView goes in.
                                                    adContainerView.removeAllViews()
                                                    adContainerView.addView(mAdView)
                                                    adContainerView.requestLayout()
                                                    adContainerView.invalidate()
                                                }
                                            }
                                        }
                                }
                            })
                        }
                    } catch (_: Throwable) { }
                }
            }.executeForActivityLifeCycle(this)
        }
    // The result of the backfill attempt decides how a later load failure is handled.
    loadRegularBannerAd(nativeAdShown)
    }

    /**
     * name labels the analytics events. The ad comes from, in order: the interstitial held by
     * EntryInterstitialSingletone, a preloaded ad when preloading is on, or the backfill
     * container.
     */
    fun showLoadedEntryInterstitial(name: String) {
        // Ad-free or premium users skip the ad only if the remote-config time flag is off and the
        // capping check returns false; an event with both flags false still goes out.
        if (isPremiumUser() && !isShowAdByRcTime && !ThemeUtils.cappingCheck(this)) {
            ThemeUtils.sendAdShowFirstEvent(this, name, false, false)
            return
        }
        var myAdCallback:InterstitialAdEventCallback? = null

        try {
             myAdCallback =  object : InterstitialAdEventCallback {
                override fun onAdClicked() {
                    super.onAdClicked()
                }

                // Clears the showing flag, then opens the rewarded dialog on the main dispatcher,
                // since the callback may come from another thread.
                override fun onAdDismissedFullScreenContent() {
                    ThemeUtils.isInterstitialAdShowing = false
                    CoroutineScope(Dispatchers.Main).launch {
                        ThemeUtils.ShowRewardedAdDialog(this@BaseActivityParent)
                    }
                }

                override fun onAdFailedToShowFullScreenContent(error: FullScreenContentError) {
                    ThemeUtils.isInterstitialAdShowing = false
                }

                override fun onAdImpression() {

                }

                override fun onAdPaid(value: AdValue) {
                    super.onAdPaid(value)
                }

                override fun onAdShowedFullScreenContent() {
                    ThemeUtils.sendAdShowFirstEvent(this@BaseActivityParent, name, true, true)
                }

                override fun onAppEvent(name: String?, extras: String?) {
                    super.onAppEvent(name, extras)
                }
            }

            val interstitialAd=EntryInterstitialSingletone.getInstance().getInterstitial()

            if (interstitialAd != null ) {

                // The show-first event is sent before showing, with the second flag false;
                // onAdShowedFullScreenContent sends it again with both flags true.
                ThemeUtils.sendAdShowFirstEvent(this, name, true, false)
                Log.d("back_fill_tag_main", "baseParentActivity showBackFillInterstitialAd: ")
                // Add the full screen content callback
                Log.d("changes_done_shown-final", " base parent: ")
                interstitialAd.setAdEventCallback(myAdCallback)
                ThemeUtils.isInterstitialAdShowing = true
                // Records the show time before the ad is shown.
                ThemeUtils.setShownTime(this)
                // Show the interstitial ad
                interstitialAd.show(this)
                // Clear the interstitial ad reference
                EntryInterstitialSingletone.getInstance().setInterstitial(null)

            }else if (InterstitialAdPreloadedSnippets.enablePreload) {
                ThemeUtils.sendAdShowFirstEvent(this, name, true, false)
                // Only this branch and the singleton branch send the first event beforehand; the
                // backfill branch sends it only through the callback once shown.
                InterstitialAdPreloadedSnippets.pollAndShowAd(this,myAdCallback)
            }
            else {
                Log.d(
                    "back_fill_tag_backfill",
                    "baseParent showBackFillInterstitialAd: "
                )
                InterstitialAdAsBackFillContainer.showBackFillInterstitialAd(
                    this,
                    myAdCallback,
                )
            }
        }
        catch (e: Exception) {
        }
    }


    override fun onResume() {
        // Any Throwable from super.onResume is swallowed and the activity carries on.
        try {
            super.onResume()
        } catch (e: Throwable) {
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so the language is applied again during teardown.
        ThemeUtils.setLanguage(this)
        try {
            // Destroys only the instance AdView and drops the reference; the companion field is
            // left alone.
            mAdView?.let {
                it.destroy()
                mAdView = null
            }

            Bridge.clear(this)
            fix()
        } catch (e: Exception) {
        }
    }

    override fun onLowMemory() {
        try {
            super.onLowMemory()
            // glide stays null until onCreate's background block runs, so an early low-memory call
            // does nothing here.
            glide?.clearMemory()
        } catch (e: Exception) {
              }
    }

    override fun onTrimMemory(level: Int) {
        try {
            super.onTrimMemory(level)
            glide?.trimMemory(level)
        } catch (e: Exception) {
        }
    }

    /**
     * Waits 100 ms on the main looper, then shows the container only if the user is not premium
     * and the remote-config time flag is set. Views are not reloaded.
     */
    fun visibleAdOnScreen() {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            if (!isPremium && isShowAdByRcTime) {
                adContainerView?.visibility = View.VISIBLE
            }
        }, 100) // Delay in milliseconds

    }

   override fun onSaveInstanceState(outState: Bundle) {
        try {
            // Saves Bridge state into the bundle before super.onSaveInstanceState runs; a failure
            // in either of these two steps is swallowed, and super still runs.
            outState.putSerializable("android:support:fragments", null)
            Bridge.saveInstanceState(this, outState)
        } catch (e: Exception) {
        }
        super.onSaveInstanceState(outState)
    }


    /**
     * Works on the field, not on any container passed to loadBannerAd. It finds the container and
     * a dark shimmer if they are missing, then hands both to BannerManager, which places the
     * cached banner.
     */
    fun showBanner() {
       try {
           // Use cached ad if available
           if (adContainerView == null) {
               adContainerView = findViewById(R.id.adViewContainer)
           }
           if (shimmerPlaceHolder == null) {
               shimmerPlaceHolder = LayoutInflater.from(this)
                   .inflate(R.layout.dark_banner_shimmer, adContainerView,false)
           }
                Log.d("banner_tag", "showBanner: code tak gaya "+adContainerView+" "+ shimmerPlaceHolder)
                // If the layout has no R.id.adViewContainer, the !! throws and the catch below
                // only logs it.
                BannerManager.getInstance().addBannerToAdContainer(adContainerView!! , shimmerPlaceHolder)
           } catch (e: Exception) {
           Log.d("banner_tag", "showBanner: Exception "+e)
        }

    }

}
