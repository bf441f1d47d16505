/*
 * Runs a theme picker screen: the dark, default and light cards write the chosen theme to shared
 * preferences and to the in-memory app config, then finish with RESULT_OK, while other cards open
 * the flat, gradient, customize and player theme screens. Several steps are gated by an
 * interstitial cached in InterstitialAdManager: when one is cached, a FullScreenContentCallback is
 * attached and the next step runs on dismissal or a failed show; otherwise the step runs at once.
 * onCreate may preload that interstitial through loadInterstitialAd. Results from the flat,
 * gradient and customize screens come back through onActivityResult, which routes through the same
 * ad gate before finishing. Every ad callback clears ThemeUtils.isInterstitialAdShowing before it
 * continues.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.BaseActivityParent
import com.ixrovel.themelib.ConstantStrings
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import themeres.LayoutIds
import themeres.ViewIds
import com.sdsmdg.harjot.crollerTest.utilities.Utils
import com.ixrovel.customthemelib.themepreferences.utils.getDocumentImagePath
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class NewChangeAppTheme : BaseActivityParent() {
    /**
     * Set to FLAT each time openFlatThemes runs, whether it is reached directly or from
     * FlatAdCallback.
     */
    private var currentTheme: CurrentThemeType? = null
    /**
     * Overwritten in onCreate by the COMING_FROM extra. A missing extra becomes the text "null",
     * because toString() is called on a nullable String. The value "coming_from_splash" stops the
     * interstitial preload.
     */
    private var comingFrom = "Unknown"

    // Customize Theme Variables
    private var backgroundPath = ""

    // Request codes
    private val flatRequestCode = 1000
    /**
     * Each screen opened for a result has its own code, so onActivityResult can tell which screen
     * returned and which ad callback to attach.
     */
    private val gradientRequestCode = 1001
    private val customizeRequestCode = 1002
    /**
     * Checked before the other request codes in onActivityResult, and only together with
     * RESULT_OK.
     */
    private var pickImageRequestCode = 100
    private var scope: Job = SupervisorJob()
    /**
     * Made visible only when a picked image returns a non-null URI.
     */
    private lateinit var adjustBlurOrOpacityLayout: View
    /**
     * Each branch returns, so at most one branch runs per result. A request code matching no
     * branch is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        /* ===============================
           1️⃣ PICK IMAGE CALLBACK (PRIORITY FIRST)
           =============================== */

        if (requestCode == pickImageRequestCode && resultCode == RESULT_OK) {
            data?.let {
                val imageUri = it.data

                // With a null URI, let yields null and toString() stores the text "null".
                // Otherwise the path comes from the getDocumentImagePath extension, using
                // baseContext.
                backgroundPath = imageUri?.let { uri ->
                    uri.getDocumentImagePath(baseContext)
                }.toString()
                // Reads it.data again instead of imageUri. The value is the same, so the layout
                // shows only when a URI came back.
                if (it.data != null) {
                    adjustBlurOrOpacityLayout.visibility = View.VISIBLE
                }
            }
            return  // Exit after handling
        }

        /* ===============================
           2️⃣ CALLBACK: GRADIENT THEME RESULT
           =============================== */
        if (requestCode == gradientRequestCode) {
            // Show interstitial if available
            val ad = InterstitialAdManager.getInterstitialAd()
            // With an ad cached, finishing waits until the ad is dismissed or fails to show. The
            // callback keeps resultCode so it can decide then. With no ad and a non-OK result,
            // this screen stays open.
            if (ad != null) {
                ad.fullScreenContentCallback = GradientResultAdCallback(resultCode, this)
                // The callback is set before show is called, so it is in place when the ad closes
                // or fails.
                InterstitialAdManager.show(this)
            } else if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, Intent())
                finish()
            }
            return
        }

        /* ===============================
           3️⃣ CALLBACK: CUSTOMIZE THEME RESULT
           =============================== */
        if (requestCode == customizeRequestCode) {
            // Same pattern as the gradient branch. CustomizeResultAdCallback keeps resultCode and
            // finishes only if the customize screen returned RESULT_OK.
            val ad = InterstitialAdManager.getInterstitialAd()
            if (ad != null) {
                ad.fullScreenContentCallback =
                    CustomizeResultAdCallback(resultCode, this)
                InterstitialAdManager.show(this)
            } else if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, Intent())
                finish()
            }
            return
        }

        /* ===============================
           4️⃣ CALLBACK: FLAT THEME RESULT
           =============================== */
        if (requestCode == flatRequestCode) {
            // Same pattern again for the flat screen. With no ad cached and a non-OK result, the
            // picker stays open.
            val ad = InterstitialAdManager.getInterstitialAd()
            if (ad != null) {
                ad.fullScreenContentCallback = FlatResultAdCallback(resultCode, this)
                InterstitialAdManager.show(this)
            } else if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, Intent())
                finish()
            }
            return
        }

        /* ===============================
           5️⃣ CALLBACK: ERROR HANDLING
           =============================== */
        if (requestCode == 96) {
            // Request code 96 only shows a toast. It sets no result and does not finish.
            Toast.makeText(this, "Some error occured", Toast.LENGTH_LONG).show()
            return
        }
    }

    // Ad callbacks for theme screen results
    class GradientResultAdCallback(private val resultCode: Int, private val theme: NewChangeAppTheme) : FullScreenContentCallback() {
        /**
         * Dismissal or a failed show completes the flow. Show and impression are no-ops here.
         */
        override fun onAdDismissedFullScreenContent() {
            // The flag is cleared whatever resultCode is. The screen then finishes only for
            // RESULT_OK, so a cancelled gradient pick leaves the picker open once the ad closes.
            ThemeUtils.isInterstitialAdShowing = false
            if (resultCode == RESULT_OK) {
                theme.setResult(RESULT_OK, Intent())
                theme.finish()
            }
        }

        override fun onAdShowedFullScreenContent() {}
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            // A failed show runs the dismissal path, so the flag is cleared and the result is
            // applied even though no ad appeared.
            onAdDismissedFullScreenContent()
        }
        override fun onAdImpression() {}
    }

    /**
     * Behaves the same as GradientResultAdCallback. It is attached for the customize screen's
     * result.
     */
    class CustomizeResultAdCallback(private val resultCode: Int, private val theme: NewChangeAppTheme) : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            ThemeUtils.isInterstitialAdShowing = false
            if (resultCode == RESULT_OK) {
                theme.setResult(RESULT_OK, Intent())
                theme.finish()
            }
        }

        override fun onAdShowedFullScreenContent() {}
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            onAdDismissedFullScreenContent()
        }
        override fun onAdImpression() {}
    }

    /**
     * Behaves the same as the other two result callbacks. It is attached for the flat screen's
     * result.
     */
    class FlatResultAdCallback(private val resultCode: Int, private val theme: NewChangeAppTheme) : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            ThemeUtils.isInterstitialAdShowing = false
            if (resultCode == RESULT_OK) {
                theme.setResult(RESULT_OK, Intent())
                theme.finish()
            }
        }

        override fun onAdShowedFullScreenContent() {}
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            onAdDismissedFullScreenContent()
        }
        override fun onAdImpression() {}
    }

    /**
     * Steps in order: inflate the layout, read the caller tag, possibly load ads, mark the saved
     * theme's card, then wire the click handlers. The handlers are attached after the marking, so
     * a tap always starts from the saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.new_activity_theme)
        comingFrom = intent?.getStringExtra(ConstantStrings.COMING_FROM).toString()
        if (Utils.isShowAdByRcTime(
                this,
                RemotConfigUtils.getRcAdShowTime(this)
            )
        ) {
            // loadAds runs only when Utils.isShowAdByRcTime allows it for the remote-config ad
            // time.
            loadAds()
        }
        // Preload the interstitial ad when allowed
        if (!ThemeUtils.isPremiumUser()) {
            // The interstitial preload needs all of these: a non-premium user, the remote
            // music-theme interstitial flag enabled, a caller other than splash, the time check
            // passing, and no interstitial already cached.
            if (RemotConfigUtils.getMusicThemeInterstitialEnableValue(this) && comingFrom != "coming_from_splash") {
                if (Utils.isShowAdByRcTime(
                        this,
                        RemotConfigUtils.getRcAdShowTime(this)
                    )
                ) {
                    // Loading is skipped while an ad is cached, so the cached ad is not replaced.
                    if (InterstitialAdManager.getInterstitialAd() == null) {
                        if (Utils.isShowAdByRcTime(
                                this,
                                RemotConfigUtils.getRcAdShowTime(this)
                            )
                        ) {
                            loadInterstitialAd(this, this)
                        }
                    }
                }
            }
        }
        // Mark the currently selected theme
        if (AppThemePrefrences.GetBooleanSharedPreference(this, "NIGHT_MODE")) {
            val darkModeIndicator = findViewById<View>(ViewIds.green_for_dark)
            if (darkModeIndicator != null) {
                darkModeIndicator.visibility = View.VISIBLE
            }

            val themeRelative = findViewById<View>(ViewIds.dark_relative)
            if (themeRelative != null) {
                // A 3-pixel padding on the wrapper marks the selected card. The click handlers
                // reset the other two wrappers to 0.
                themeRelative.setPadding(3, 3, 3, 3)
            }

        } else {
            if (ThemeUtils.getSeletedTheme(this) == 0) {
                val lightModeIndicator = findViewById<View>(ViewIds.green_for_light)
                if (lightModeIndicator != null) {
                    lightModeIndicator.visibility = View.VISIBLE
                }
                val themeRelative = findViewById<View>(ViewIds.light_relative)
                if (themeRelative != null) {
                    themeRelative.setPadding(3, 3, 3, 3)
                }
            } else if (ThemeUtils.getSeletedTheme(this) == 25 || ThemeUtils.getSeletedTheme(this) == 1032) {
                val defaultModeIndicator = findViewById<View>(ViewIds.green_for_default)
                if (defaultModeIndicator != null) {
                    defaultModeIndicator.visibility = View.VISIBLE
                }
                val themeRelative = findViewById<View>(ViewIds.default_relative)
                if (themeRelative != null) {
                    themeRelative.setPadding(3, 3, 3, 3)
                }
            }
        }

        // These lookups are not null-checked, unlike the indicator lookups above, so each id must
        // be in new_activity_theme or onCreate throws.
        findViewById<View>(ViewIds.image_for_dark_theme).setOnClickListener { v ->
            this.onDarkThemeClick(
                v
            )
        }
        findViewById<View>(ViewIds.image_for_default_theme).setOnClickListener { v ->
            this.onDefaultThemeClick(
                v
            )
        }
        findViewById<View>(ViewIds.image_for_light_theme).setOnClickListener { v ->
            this.onLightThemeClick(
                v
            )
        }
        findViewById<View>(ViewIds.customize).setOnClickListener { v -> this.openCustomizeTheme(v) }
        findViewById<View>(ViewIds.player_theme).setOnClickListener { v ->
            this.openPlayerTheme(
                v
            )
        }
        findViewById<View>(ViewIds.flat).setOnClickListener { v -> this.onFlatClick(v) }
        findViewById<View>(ViewIds.gradient).setOnClickListener { v -> this.onGradientClick(v) }
        findViewById<View>(ViewIds.back_text).setOnClickListener { v -> this.onBackClick(v) }
    }

    /**
     * Moves the marking to the dark card, sets NIGHT_MODE true in both stores and logs an
     * analytics event. THEME and GRADIANT_THEME keep their current values.
     */
    private fun onDarkThemeClick(view: View?) {
        // Update UI indicators
        findViewById<View>(ViewIds.light_relative)?.setPadding(0, 0, 0, 0)
        findViewById<View>(ViewIds.dark_relative)?.setPadding(3, 3, 3, 3)
        findViewById<View>(ViewIds.default_relative)?.setPadding(0, 0, 0, 0)
        findViewById<View>(ViewIds.green_for_light)?.visibility = View.GONE
        findViewById<View>(ViewIds.green_for_dark)?.visibility = View.VISIBLE
        findViewById<View>(ViewIds.green_for_default)?.visibility = View.GONE

        AppThemePrefrences.SetBooleanSharedPreference(this, "NIGHT_MODE", true)
        AppThemePrefrences.getAppConfig().put("NIGHT_MODE", true)
        NewFirebaseAnalyticsUtils.sendEvent(this, "BTN_Sidemenu_NightMode")

        // Show ad then finish
        val interstitialAd: InterstitialAd? = InterstitialAdManager.getInterstitialAd()
        // With an ad, DarkAdCallback finishes after the ad closes or fails to show. Without one,
        // the screen finishes now. Either way the caller gets RESULT_OK.
        if (interstitialAd != null) {
            interstitialAd.fullScreenContentCallback = DarkAdCallback(this)
            InterstitialAdManager.show(this)
        } else {
            finishWithDarkTheme()
        }
    }

    private fun onDefaultThemeClick(view: View?) {
        // Set theme to Default (25)

        // Update UI indicators
        findViewById<View>(ViewIds.light_relative)?.setPadding(0, 0, 0, 0)
        findViewById<View>(ViewIds.dark_relative)?.setPadding(0, 0, 0, 0)
        findViewById<View>(ViewIds.default_relative)?.setPadding(3, 3, 3, 3)
        findViewById<View>(ViewIds.green_for_default)?.visibility = View.VISIBLE
        findViewById<View>(ViewIds.green_for_dark)?.visibility = View.GONE
        findViewById<View>(ViewIds.green_for_light)?.visibility = View.GONE

        // Writes NIGHT_MODE false, GRADIANT_THEME true and THEME 25 to both the preferences and
        // the app config.
        AppThemePrefrences.SetBooleanSharedPreference(this, "NIGHT_MODE", false)
        AppThemePrefrences.SetBooleanSharedPreference(this, "GRADIANT_THEME", true)
        AppThemePrefrences.SetIntSharedPreference(this, "THEME", 25)
        AppThemePrefrences.getAppConfig().put("NIGHT_MODE", false)
        AppThemePrefrences.getAppConfig().put("GRADIANT_THEME", true)
        AppThemePrefrences.getAppConfig().put("THEME", 25)

        if (AppThemePrefrences.GetBooleanSharedPreference(this, "NIGHT_MODE")) {
            AppThemePrefrences.SetBooleanSharedPreference(this, "NIGHT_MODE", false)
            AppThemePrefrences.SetBooleanSharedPreference(this, "GRADIANT_THEME", true)
            AppThemePrefrences.SetIntSharedPreference(this, "THEME", 25)
            AppThemePrefrences.getAppConfig().put("NIGHT_MODE", false)
            AppThemePrefrences.getAppConfig().put("GRADIANT_THEME", true)
            AppThemePrefrences.getAppConfig().put("THEME", 25)
        } else {
            AppThemePrefrences.SetBooleanSharedPreference(this, "GRADIANT_THEME", true)
            AppThemePrefrences.SetIntSharedPreference(this, "THEME", 25)
            AppThemePrefrences.getAppConfig().put("GRADIANT_THEME", true)
            AppThemePrefrences.getAppConfig().put("THEME", 25)
        }
        // Unlike the dark and light handlers, this one shows no interstitial and finishes at once
        // with RESULT_OK.
        setResult(RESULT_OK, Intent())
        finish()
    }

    /**
     * Moves the marking to the light card. Both branches below end with NIGHT_MODE false,
     * GRADIANT_THEME false and THEME 0. The else branch skips writing NIGHT_MODE because it
     * already reads false.
     */
    private fun onLightThemeClick(view: View?) {
        // Update UI indicators
        findViewById<View>(ViewIds.light_relative)?.setPadding(3, 3, 3, 3)
        findViewById<View>(ViewIds.dark_relative)?.setPadding(0, 0, 0, 0)
        findViewById<View>(ViewIds.default_relative)?.setPadding(0, 0, 0, 0)
        findViewById<View>(ViewIds.green_for_light)?.visibility = View.VISIBLE
        findViewById<View>(ViewIds.green_for_dark)?.visibility = View.GONE
        findViewById<View>(ViewIds.green_for_default)?.visibility = View.GONE

        if (AppThemePrefrences.GetBooleanSharedPreference(this, "NIGHT_MODE")) {
            AppThemePrefrences.SetIntSharedPreference(this, "THEME", 0)
            AppThemePrefrences.SetBooleanSharedPreference(this, "NIGHT_MODE", false)
            AppThemePrefrences.SetBooleanSharedPreference(this, "GRADIANT_THEME", false)
            AppThemePrefrences.getAppConfig().put("NIGHT_MODE", false)
            AppThemePrefrences.getAppConfig().put("GRADIANT_THEME", false)
            AppThemePrefrences.getAppConfig().put("THEME", 0)
        } else {
            AppThemePrefrences.SetBooleanSharedPreference(this, "GRADIANT_THEME", false)
            AppThemePrefrences.SetIntSharedPreference(this, "THEME", 0)
            AppThemePrefrences.getAppConfig().put("GRADIANT_THEME", false)
            AppThemePrefrences.getAppConfig().put("THEME", 0)
        }

        // Show ad then finish
        val interstitialAd: InterstitialAd? = InterstitialAdManager.getInterstitialAd()
        if (interstitialAd != null) {
            // DefaultAdCallback is the callback used for the light theme. It finishes through
            // finishWithThemeChange.
            interstitialAd.fullScreenContentCallback = DefaultAdCallback(this)
            InterstitialAdManager.show(this)
        } else {
            finishWithThemeChange()
        }
    }

    /**
     * The customize screen's result returns to the customizeRequestCode branch of
     * onActivityResult.
     */
    private fun openCustomizeTheme(view: View?) {
        val intent = Intent(applicationContext, CustomizeThemeActivity::class.java)
        startActivityForResult(intent, customizeRequestCode)
    }


    /**
     * Started without a request code, so nothing comes back through onActivityResult and no ad is
     * shown.
     */
    private fun openPlayerTheme(view: View?) {
        val intent = Intent(this, PlayerThemeActivity::class.java)
        startActivity(intent)
    }

    /**
     * The flat theme list opens after the ad is dismissed or fails to show, or at once when no ad
     * is cached.
     */
    private fun onFlatClick(view: View?) {
        val interstitialAd: InterstitialAd? = InterstitialAdManager.getInterstitialAd()
        // FlatAdCallback opens the flat list after the ad closes or fails to show. The list's own
        // result then goes through FlatResultAdCallback, so a full flat flow can meet two
        // interstitials.
        if (interstitialAd != null) {
            interstitialAd.fullScreenContentCallback = FlatAdCallback(this)
            InterstitialAdManager.show(this)
        } else {
            openFlatThemes()
        }
    }

    /**
     * Mirrors onFlatClick. The gradient list's result returns to the gradientRequestCode branch.
     */
    private fun onGradientClick(view: View?) {
        val interstitialAd: InterstitialAd? = InterstitialAdManager.getInterstitialAd()
        if (interstitialAd != null) {
            interstitialAd.fullScreenContentCallback = GradientAdCallback(this)
            InterstitialAdManager.show(this)
        } else {
            openGradientThemes()
        }
    }

    /**
     * Finishes only when ThemeUtils.getActivityIsAlive reports true. No result is set here, so the
     * caller sees RESULT_CANCELED unless a result was set earlier.
     */
    private fun onBackClick(view: View?) {
        if (ThemeUtils.getActivityIsAlive(this)) {
            finish()
        }
    }

    // Returns to previous screen after dark theme applied
    private fun finishWithDarkTheme() {
        // Called directly by onDarkThemeClick or by DarkAdCallback. It has the same body as
        // finishWithThemeChange.
        setResult(RESULT_OK, Intent())
        finish()
    }

    // Returns to previous screen after light theme applied
    private fun finishWithThemeChange() {
        setResult(RESULT_OK, Intent())
        finish()
    }

    // Opens FlatTheme screen
    private fun openFlatThemes() {
        currentTheme = CurrentThemeType.FLAT
        // The application context starts the screen, but startActivityForResult is called on this
        // activity, so the result still returns here.
        val intent = Intent(applicationContext, FlatThemeActivity::class.java)
        startActivityForResult(intent, flatRequestCode)
    }

    // Opens GradientTheme screen
    private fun openGradientThemes() {
        val intent = Intent(applicationContext, GradientThemesActivity::class.java)
        startActivityForResult(intent, gradientRequestCode)
    }

    /**
     * Only FLAT is assigned in this class.
     */
    enum class CurrentThemeType {
        FLAT,
        CUSTOM
    }

    /**
     * Clears the showing flag, then returns RESULT_OK to the caller after the ad closes or fails
     * to show.
     */
    class DarkAdCallback(private val theme: NewChangeAppTheme) : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            ThemeUtils.isInterstitialAdShowing  = false
            theme.finishWithDarkTheme()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            ThemeUtils.isInterstitialAdShowing  = false
            theme.finishWithDarkTheme()
        }
    }

    /**
     * Same shape as DarkAdCallback. It is attached from onLightThemeClick and ends in
     * finishWithThemeChange.
     */
    class DefaultAdCallback(private val theme: NewChangeAppTheme) : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            ThemeUtils.isInterstitialAdShowing  = false
            theme.finishWithThemeChange()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            ThemeUtils.isInterstitialAdShowing  = false
            theme.finishWithThemeChange()
        }
    }

    /**
     * Dismissal or a failed show opens the flat themes.
     */
    class FlatAdCallback(private val theme: NewChangeAppTheme) : FullScreenContentCallback() {
        /**
         * The showed and impression overrides only defer to the base class. The work happens on
         * dismissal or a failed show.
         */
        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
        }

        /**
         * Each path that opens the flat list also sets currentTheme to FLAT.
         */
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            ThemeUtils.isInterstitialAdShowing  = false
            theme.openFlatThemes()
        }

        override fun onAdDismissedFullScreenContent() {
            ThemeUtils.isInterstitialAdShowing  = false
            theme.openFlatThemes()
        }

        override fun onAdImpression() {
            super.onAdImpression()
        }

    }


    /**
     * Dismissal and a failed show both clear the flag and open the gradient list. Show and
     * impression do nothing.
     */
    class GradientAdCallback(private val newChangeAppTheme: NewChangeAppTheme) :
        FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            ThemeUtils.isInterstitialAdShowing  = false
            // On Gradient dismiss, open GradientThemes
            newChangeAppTheme.openGradientThemes()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            ThemeUtils.isInterstitialAdShowing  = false
            newChangeAppTheme.openGradientThemes()
        }
        override fun onAdImpression() {}
        override fun onAdShowedFullScreenContent() {}
    }

    /**
     * Returns early when either argument is null or the device is offline. The context parameter
     * is used only for the online check, while the load itself and the ad unit lookup use this
     * activity.
     */
    fun loadInterstitialAd(context: Context?, activity: Activity?) {
        if (context == null || activity == null || !ThemeUtils.isDeviceOnline(context)) return
        val adRequest = AdRequest.Builder().build()
        val interstitialAdUnitId: String? =
            RemotConfigUtils.getThemeInterstitialAd(this)
        // A null ad unit id from remote config skips the request, and the cache keeps its current
        // value.
        if (interstitialAdUnitId != null) {
            InterstitialAd.load(this, interstitialAdUnitId, adRequest, InterstitialLoadCallback(activity))
        }
    }

    /**
     * The load result goes into InterstitialAdManager, the cache every click handler and result
     * branch reads.
     */
    class InterstitialLoadCallback(private val activity: Activity) :
        InterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            // A failed load clears the cache, so the next click skips the ad and proceeds at once.
            InterstitialAdManager.setInterstitialAd(null)
        }

        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            // Each paid event is rebuilt as the other ads SDK's AdValue and ResponseInfo for
            // revenue tracking. precisionType is used as an index into PrecisionType.values(), so
            // integer 0 picks the first constant. A null responseInfo passes null.
            interstitialAd.setOnPaidEventListener { adValue: AdValue ->
                try {
                    NewFirebaseAnalyticsUtils.setAdTracking(activity,com.google.android.libraries.ads.mobile.sdk.common.AdValue(adValue.valueMicros, adValue.currencyCode,
                        com.google.android.libraries.ads.mobile.sdk.common.AdValue.PrecisionType.values()[adValue.precisionType]),interstitialAd.adUnitId,"interstitial_ad",
                        interstitialAd.responseInfo?.let { com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo(it.responseId, it.mediationAdapterClassName, null) })
                } catch (e: Throwable) {
                }
            }
            // The ad is cached after its paid listener is attached, so whoever shows it from the
            // cache gets revenue tracking.
            InterstitialAdManager.setInterstitialAd(interstitialAd)
        }
    }
}
