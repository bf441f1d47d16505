/*
 * Splash screen that decides where the app opens next, optionally after an entry interstitial ad.
 * With ads enabled, an ad load races a 200 ms timeout. The listener and the timeout share the
 * isAdLoaded and isAdTimedOut flags so that only one of them moves on. An ad that loads in time is
 * shown and navigation follows its close, while a late ad is only stored in InterstitialAdHolder.
 * onCreate also resets player and session state, starts FcmAsyncTask and the cross-promotion
 * fetch, and records the first launch time.
 */
package com.ixrovel.music.musicplayer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velvodor.player.activity.PlayerActivityState;
import com.ixrovel.music.AllowedPermissionScreen;
import com.ixrovel.music.R;
import com.ixrovel.music.appDetails.AppDetailActivity;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.crosspromotion.retrofit.FetchAppDataResponse;
import com.ixrovel.music.notification.FcmAsyncTask;
import com.ixrovel.themelib.AnalyticsUtils;
import com.ixrovel.themelib.AppPreferences;
import com.ixrovel.themelib.AppSession;
import com.ixrovel.themelib.InterstitialAdHolder;
import com.ixrovel.themelib.NetworkUtils;
import com.ixrovel.themelib.PreferenceUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.utils.DialogUtills;

public class MusicSplash extends AppCompatActivity {
    /**
     * Milliseconds that showNextScreenDelayed waits. It becomes 0 once an ad has closed, left the
     * app or could not be shown, so later navigation is immediate.
     */
    private long splashDelay = 1000;
    private InterstitialAd interstitialAd;
    /**
     * Milliseconds the ad gets to load before the timeout navigates without it.
     */
    private long adTimeout = 200;
    /**
     * Set by the listener when the ad loads; the timeout reads it to decide whether to navigate.
     */
    private boolean isAdLoaded = false;
    /**
     * Set by the timeout; onAdLoaded reads it to decide whether showing the ad is still allowed.
     */
    private boolean isAdTimedOut = false;
    /**
     * Snapshot of APP_DETAIL_SHOWN taken in onCreate. showNextScreenDelayed uses this value, while
     * openNextScreen rereads the preference.
     */
    private boolean isAppDetailShown;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with THEME_ACTIVITY_REQUEST_CODE goes on to BaseActivity, whatever the resultCode.
        if (requestCode == ThemeUtils.THEME_ACTIVITY_REQUEST_CODE) {
            startActivity(new Intent(this, BaseActivity.class));
            finish();
        }
    }

    /**
     * The badge is made visible only for the IN and US codes; otherwise its layout visibility
     * stays as it is. The event is logged either way, and a null code becomes PHONE_LANGUAGE_null
     * by string concatenation.
     */
    private void applyRegionSettings() {
        try {
            String countryCodeValue = ThemeUtils.getCountryCode(this);
            if (!TextUtils.isEmpty(countryCodeValue) && countryCodeValue.equalsIgnoreCase("IN")) {
                findViewById(R.id.badgetag).setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(countryCodeValue) && countryCodeValue.equalsIgnoreCase("US")) {
                findViewById(R.id.badgetag).setVisibility(View.VISIBLE);
            }
            AnalyticsUtils.logEvent(getApplicationContext(), "PHONE_LANGUAGE", "PHONE_LANGUAGE" + "_" + countryCodeValue);
        } catch (Exception ignored) {
        }
    }

    /**
     * The stored count stops at 9. When the stored value is 9, openCount becomes 10 and is not
     * written, so the value stays 9 on later launches.
     */
    private void incrementSplashOpenCount() {
        int openCount = AppPreferences.getInt(getApplicationContext(), "SPLASH_OPENED_COUNT");
        openCount++;
        if (openCount < 10) {
            AppPreferences.putInt(getApplicationContext(), "SPLASH_OPENED_COUNT", openCount);
        }
    }

    /**
     * After splashDelay, routing follows the snapshot and the storage permission. A first run
     * marks APP_DETAIL_SHOWN and opens AppDetailActivity. Without WRITE_EXTERNAL_STORAGE it opens
     * AllowedPermissionScreen. With that permission, the theme chooser opens the first time and
     * BaseActivity opens afterwards.
     */
    private void showNextScreenDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAppDetailShown) {
                    if (ContextCompat.checkSelfPermission(MusicSplash.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (PreferenceUtils.getBoolean((MusicSplash.this), "APP_THEME_SHOWN", false))
                        {
                            Intent i = new Intent(MusicSplash.this, BaseActivity.class);
                            // A notification's landing extras (for_podcast, ...) go on to the home.
                            i.putExtras(getIntent());
                            startActivity(i);
                            finish();
                        }
                        else
                        {
                            // This branch does not finish the splash. onActivityResult handles the
                            // THEME_ACTIVITY_REQUEST_CODE return.
                            DialogUtills.openThemeSettings(MusicSplash.this, "coming_from_splash");
                            PreferenceUtils.putBoolean((MusicSplash.this), "APP_THEME_SHOWN", true);
                        }


                    } else {

                        Intent i = new Intent(MusicSplash.this, AllowedPermissionScreen.class);
                        startActivity(i);
                        finish();
                    }
                } else {
                    PreferenceUtils.putBoolean((MusicSplash.this), "APP_DETAIL_SHOWN", true);
                    Intent i = new Intent(MusicSplash.this, AppDetailActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        }, splashDelay);
    }

    /**
     * Navigation after the ad closes, with no delay. It rereads APP_DETAIL_SHOWN and never opens
     * the theme chooser. With storage permission it goes to BaseActivity with the splash intent's
     * extras, and otherwise to AllowedPermissionScreen.
     */
    private void openNextScreen() {
        Intent i;
        if (PreferenceUtils.getBoolean((MusicSplash.this), "APP_DETAIL_SHOWN", false))
        {
            if (ContextCompat.checkSelfPermission(MusicSplash.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                i = new Intent(this, BaseActivity.class);
                i.putExtras(getIntent());
            } else {
                i = new Intent(this, AllowedPermissionScreen.class);
            }
        } else {
            PreferenceUtils.putBoolean((MusicSplash.this), "APP_DETAIL_SHOWN", true);
            i = new Intent(MusicSplash.this, AppDetailActivity.class);
        }
        startActivity(i);
        finish();
    }

    protected void loadInterstitialAd() {
        // Checks shouldShowAds again and also requires a network. If either check fails,
        // navigation goes straight to the delayed route.
        if (ThemeUtils.shouldShowAds(getApplicationContext()) && NetworkUtils.isNetworkAvailable(this)) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_entry_ad_unit_id_new));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    isAdLoaded = true;
                    // Before the timeout, the ad is shown and then stored. After the timeout,
                    // navigation has already started, so the ad is only stored and the late load
                    // is logged.
                    if (!isAdTimedOut) {
                        showInterstitialOrContinue();
                        InterstitialAdHolder.reset();
                        InterstitialAdHolder.setAd(interstitialAd);
                    } else {
                        InterstitialAdHolder.reset();
                        InterstitialAdHolder.setAd(interstitialAd);
                        AnalyticsUtils.logEvent(getApplicationContext(), "ENTERY_INST_APP", "ENTERY_INST_AD_LOADED_LATE");
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // Saves the time the ad opened, in milliseconds since the epoch.
                    AppPreferences.putLong(getApplicationContext(), "INTS_AD_OPEN_TIME", System.currentTimeMillis());
                }

                @Override
                public void onAdClicked() {
                    Log.d("onAdClicked", "Ad open");
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    // Only later delays change; nothing navigates from here.
                    splashDelay = 0;
                    Log.d("onAdLeftApplication", "Ad open");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    splashDelay = 0;
                    // Once the ad has been shown, navigation happens here when it closes.
                    openNextScreen();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Nothing navigates here. The pending timeout finds isAdLoaded false and moves
                    // on, and a failure after the timeout is only logged.
                    isAdLoaded = false;
                    AnalyticsUtils.logEvent(getApplicationContext(), "ENTERY_INST_APP_FAILED", "ENTERY_INST_AD_LOADED_FAILED");
                }
            });

            // Set timeout
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // An ad that loads at 150 ms sets isAdLoaded before this runs at 200 ms, so
                    // this does nothing. An ad at 300 ms finds isAdTimedOut already true and is
                    // only stored.
                    if (!isAdLoaded) {
                        isAdTimedOut = true;
                        showNextScreenDelayed();
                    }
                }
            }, adTimeout);

        } else {
            showNextScreenDelayed();
        }
    }

    /**
     * Shows the ad if the library reports it loaded; otherwise navigates at once with a zero
     * delay.
     */
    protected void showInterstitialOrContinue() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            splashDelay = 0;
            showNextScreenDelayed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();

            // From API 21, the window draws the system bars, and both are made transparent so the
            // splash layout shows behind them.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_splash);

        // Read once here. The delayed runnable uses this value even if the preference changes
        // before it runs.
        isAppDetailShown = PreferenceUtils.getBoolean((MusicSplash.this), "APP_DETAIL_SHOWN", false);

        // Increment open count
        incrementSplashOpenCount();

        // Load ad or go to next screen
        if (ThemeUtils.shouldShowAds(getApplicationContext())) {
            loadInterstitialAd();
        } else {
            showNextScreenDelayed();
        }

        PlayerActivityState.reset();
        try {
            new FcmAsyncTask().execute();
        } catch (Exception e) {
            Crashlytics.logException(new Throwable(" FCM Failed to register", e));
        }
        // Cross-promotion list from Remote Config, stored for the drawer's more-apps row.
        new FetchAppDataResponse(getApplicationContext()).execute();
        AppSession.isActive = false;

        if (ThemeUtils.isSystemDarkModeEnabled(getApplicationContext())) {
            AnalyticsUtils.logEvent(getApplicationContext(), "SYSTEM_DARK_MODE_ENABLED", "SYSTEM_DARK_MODE");
        }
        applyRegionSettings();

        long firstLaunchTime = AppPreferences.getLong(getApplicationContext(), "SPLASH_OPENED_TIME_AT_FIRST_LAUNCH");
        // Written only when no positive time is stored, so the first launch time is kept across
        // later launches.
        if (firstLaunchTime < 1) {

            AppPreferences.putLong(getApplicationContext(), "SPLASH_OPENED_TIME_AT_FIRST_LAUNCH", System.currentTimeMillis());

        }

    }
}
