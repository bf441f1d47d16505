/*
 * Switches app_open_ads_enable_config_for_resume on through a Remote Config file before the
 * Application exists. The checks then run only on ShadowLog messages: that AppOpenManager logged
 * its onResult, and that a return to the foreground logged a load error and no shown ad. await
 * idles the main looper every 20 ms until a condition holds or ten seconds pass; logged matches a
 * message prefix under a tag. The test moves the process lifecycle from RESUMED to CREATED and
 * back by stopping and restarting a single BaseActivity.
 */
package com.ixrovel.music.openad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.ThemeUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * App-open ads: with the server's app_open_ads_enable_config_for_resume on, the Application builds
 * AppOpenManager; when the app comes back to the foreground it asks for an app-open ad, and the
 * ads stand-in's no fill takes the failed-load branch (no ad is shown).
 */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    /** Runs before the Application is created: the Remote Config server's answer. */
    @BeforeClass
    public static void serverSwitchesAppOpenAdsOn() throws Exception {
        // A plain temp file, not the TemporaryFolder rule: @BeforeClass is static and runs before
        // any rule of an instance exists; the file is deleted when the JVM exits.
        File rc = File.createTempFile("remote-config", ".json");
        rc.deleteOnExit();
        Files.write(rc.toPath(), "{\"app_open_ads_enable_config_for_resume\": true}".getBytes(StandardCharsets.UTF_8));
        // The file's path is passed through this system property; clearServer removes it so later
        // test classes do not read it.
        System.setProperty("stub.remoteconfig.file", rc.getPath());
        // Removes any value for the key left in the app config by earlier tests, before and after
        // this class.
        AppThemePrefrences.getAppConfig().remove("app_open_ads_enable_config_for_resume");
    }

    @AfterClass
    public static void clearServer() {
        System.clearProperty("stub.remoteconfig.file");
        AppThemePrefrences.getAppConfig().remove("app_open_ads_enable_config_for_resume");
    }

    private static boolean logged(String tag, String start) {
        // Only the start of each message must match, so text after the prefix may vary.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Returns quietly on timeout; the assertions after each call are what fail.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean()
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void comingBackToTheForegroundAsksForAnAppOpenAdAndTakesTheNoFillBranch() throws Exception {
        start.DeviceStandIns.install(RuntimeEnvironment.getApplication(), media.getRoot());
        await(() -> logged("AppOpenManager", "onResult: here"));
        assertTrue("AppOpenManager built", logged("AppOpenManager", "onResult: here"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ThemeUtils.getPermissionReadAudio());
        ActivityController<BaseActivity> home = Robolectric.buildActivity(BaseActivity.class).setup();
        await(com.example.game_lib.UtilsKt::isMobileAdsInitialized);
        // ProcessLifecycleOwner follows all activities; with this single activity resumed, the
        // process must be RESUMED.
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());

        // The user leaves the app and comes back.
        home.pause().stop();
        // ProcessLifecycleOwner moves down to CREATED only after a delay following the last pause
        // and stop, so the looper clock is advanced a second before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        // Earlier logs are dropped so the checks below see only what the return to the foreground
        // writes.
        ShadowLog.clear();
        home.restart().start().resume();
        await(() -> logged("AppOpenManager_log", "LoadAdError"));

        assertTrue(logged("AppOpenManager_log", "onStart:3"));
        assertTrue("no fill", logged("AppOpenManager_log", "LoadAdError"));
        // No message under the tag may contain showed, so the failed load led to no ad being
        // shown.
        assertTrue(ShadowLog.getLogsForTag("AppOpenManager_log").stream().noneMatch(l -> l.msg.contains("showed")));
    }
}
