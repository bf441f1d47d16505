/*
 * Checks the ad-time gate in Utils and the first-impression threshold in RemotConfigUtils against
 * values written into preferences and Remote Config. Each test starts from an emptied
 * "com.music.rockes" preferences file, so only the values it writes count.
 */
package com.ixrovel.themelib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixrovel.music.Screens;
import com.sdsmdg.harjot.crollerTest.utilities.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/**
 * The ad-interval gate: ads wait "ad_show_time" minutes after the first launch and stay off while
 * a notification's ad-free deadline runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdIntervalTest {

    /**
     * The ad_show_time interval passed to the gate, in milliseconds.
     */
    private static final long FIVE_MINUTES = TimeUnit.MINUTES.toMillis(5);

    private Application app;

    /**
     * Holds the Remote Config file that Screens.remoteConfig writes.
     */
    @Rule
    public TemporaryFolder server = new TemporaryFolder();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // commit rather than apply, so the file is empty before the test reads from it.
        app.getSharedPreferences("com.music.rockes", 0).edit().clear().commit();
    }

    @Test
    public void readsTheStoredFirstLaunchAndDeadline() {
        long now = System.currentTimeMillis();
        // First launch four minutes ago: a five-minute interval has not passed, so the gate
        // returns false, while a three-minute one has, so it returns true.
        AppPreferences.putLong(app, Utils.FIRST_LAUNCH_TIME, now - TimeUnit.MINUTES.toMillis(4));
        assertFalse(Utils.isShowAdByRcTime(app, FIVE_MINUTES));
        assertTrue(Utils.isShowAdByRcTime(app, TimeUnit.MINUTES.toMillis(3)));

        AppPreferences.putLong(app, Utils.FIRST_LAUNCH_TIME, now - TimeUnit.MINUTES.toMillis(6));
        assertTrue(Utils.isShowAdByRcTime(app, FIVE_MINUTES));

        // A deadline one minute ahead turns ads off even though six minutes have passed. A null
        // context makes both checks return false.
        AppThemePrefrences.SetLongSharedPreference(app, Utils.NOTIFICATION_AD_FREE_UNTIL, now + 60_000L);
        assertFalse(Utils.isShowAdByRcTime(app, FIVE_MINUTES));
        assertFalse(Utils.isShowAdByRcTime(null, FIVE_MINUTES));
        assertFalse(Utils.isAdShowTimeElapsed(null, FIVE_MINUTES));
    }

    @Test
    public void aMonthLongFirstImpressionThresholdKeepsTheEntryInterstitialOff() throws Exception {
        // Drops any in-memory value, so the threshold written to Remote Config next is the one
        // read.
        AppThemePrefrences.getAppConfig().remove("first_imp_for_intr_threshold");
        // With the splash first opened an hour ago and a threshold of "720", the check must return
        // false.
        AppPreferences.putLong(app, "SPLASH_OPENED_TIME_AT_FIRST_LAUNCH", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1));
        Screens.remoteConfig(server.getRoot(), "{\"first_imp_for_intr_threshold\": \"720\"}");
        try {
            assertFalse(RemotConfigUtils.getFirstImpressionThresholdForInterstitial(app));
        } finally {
            // Runs in finally so the key is removed even when the assertion fails.
            Screens.clearRemoteConfig(server.getRoot(), "first_imp_for_intr_threshold");
        }
    }
}
