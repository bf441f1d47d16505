/*
 * Tests how stored purchase state drives the ThemeUtils premium checks, and how those checks and
 * interstitial capping gate ads. setUp points ThemeAppContextImpl at the application, then resets
 * the in-memory app config map, the two static premium flags and the preferences file, because
 * statics outlive a single test. Pool loads are observed through callback counters after idling
 * the main looper. The reward screen is observed through the latest dialog shown.
 */
package com.ixrovel.themelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixrovel.ThemeAppContextImpl;
import com.ixrovel.music.Screens;
import com.ixrovel.themelib.ui.AppProgressDialog;
import com.ixrovel.themelib.native_ad_pool.CustomNativeAdLoadCallback;
import com.ixrovel.themelib.native_ad_pool.NativeAdPool;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Premium state comes only from a stored purchase, and it switches ads off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeUtilsPremiumAdGatingTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // isPremiumUser takes no context, so the application is set here for the code to use.
        ThemeAppContextImpl.setAppContext(app);
        // Empties the in-memory config so no purchase value from another test is seen.
        AppThemePrefrences.getAppConfig().clear();
        AppThemePrefrences.isUSerEnjoyingAppWithoutAD = false;
        AppThemePrefrences.isUSerEnjoyingAppTruePremium = false;
        app.getSharedPreferences("com.music.rockes", 0).edit().clear().commit();
    }

    @Test
    public void freshInstallIsNotPremium() {
        assertFalse(ThemeUtils.isPremiumUser());
        assertTrue(ThemeUtils.shouldShowAds(app));
    }

    @Test
    public void onlyAPurchasedStateMakesAUserPremium() {
        // A pending purchase (store state 2) is stored as done but not purchased.
        AppThemePrefrences.SetBooleanSharedPreference(app, AppThemePrefrences.PYO_USER, true);
        AppThemePrefrences.SetIntSharedPreference(app, AppThemePrefrences.PYO_STATE, 2);
        assertFalse(ThemeUtils.isPremiumUser());

        // Empties the in-memory config between the pending and purchased steps, so the stored
        // preferences decide the checks that follow.
        AppThemePrefrences.getAppConfig().clear();
        AppThemePrefrences.SetIntSharedPreference(app, AppThemePrefrences.PYO_STATE, 1);
        // State 1 with PYO_USER still true is the purchased case: both premium checks are true and
        // ads are off.
        assertTrue(ThemeUtils.isPremiumUser());
        assertTrue(ThemeUtils.isTruePremiumUser(app));
        assertFalse(ThemeUtils.shouldShowAds(app));
    }

    @Test
    public void premiumUserGetsNoPoolAdRequest() {
        // The purchase is put only into the in-memory config, and that is enough for the pool to
        // skip its request.
        AppThemePrefrences.getAppConfig().put(AppThemePrefrences.PYO_USER, true);
        AppThemePrefrences.getAppConfig().put(AppThemePrefrences.PYO_STATE, 1);
        AtomicInteger calls = new AtomicInteger();
        NativeAdPool.getInstance().loadPoolNativeAd(app, "ca-app-pub-0000000000000000/0000000000",
                new CustomNativeAdLoadCallback() {
                    @Override
                    public void onAdLoaded(NativeAd nativeAd) {
                        calls.incrementAndGet();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        calls.incrementAndGet();
                    }
                });
        // Runs any posted callbacks. Zero calls and a pool that is not loading show that no
        // request was made.
        ShadowLooper.idleMainLooper();
        assertFalse(NativeAdPool.getInstance().isLoading());
        assertEquals(0, calls.get());
    }

    @Test
    public void freeUserRequestEndsWithNoFill() {
        AtomicInteger failures = new AtomicInteger();
        // For a free user the request does finish under Robolectric: onAdFailedToLoad fires
        // exactly once and the pool holds no ads.
        NativeAdPool.getInstance().loadPoolNativeAd(app, "ca-app-pub-0000000000000000/0000000000",
                new CustomNativeAdLoadCallback() {
                    @Override
                    public void onAdLoaded(NativeAd nativeAd) {
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        failures.incrementAndGet();
                    }
                });
        ShadowLooper.idleMainLooper();
        assertEquals(1, failures.get());
        assertFalse(NativeAdPool.getInstance().hasAds());
    }

    @Test
    public void interstitialCappingCountsFromTheLastShow() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The default capping (the home sets it from Remote Config, and statics outlive a test).
        ThemeUtils.interstitialCappingTime = 30_000L;
        // With no show recorded the check passes. After setShownTime, within the 30 s capping, it
        // fails. A null activity gives false.
        assertTrue(ThemeUtils.cappingCheck(activity));
        ThemeUtils.setShownTime(activity);
        assertFalse(ThemeUtils.cappingCheck(activity));
        assertFalse(ThemeUtils.cappingCheck(null));
    }

    @Test
    public void watchingARewardedAdWithNoneStoredShowsTheLoaderWhileItLoads() throws Exception {
        RewardActivity reward = org.robolectric.Robolectric.buildActivity(RewardActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // With no rewarded ad stored, the click starts a load and shows AppProgressDialog; waitFor
        // polls until it is the latest dialog.
        reward.findViewById(R.id.watch_ad_button).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppProgressDialog);
    }
}
