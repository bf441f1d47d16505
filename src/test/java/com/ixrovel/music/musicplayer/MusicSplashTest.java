/*
 * Launches MusicSplash the way the launcher does and reads which activity it starts next, changing
 * only preferences and the storage permission between runs. splashThen resolves the package's
 * launch intent, builds the splash with it, advances the main looper, and returns the next started
 * activity. On a first run AppDetailActivity is expected and APP_DETAIL_SHOWN is set. With both
 * shown flags set, WRITE_EXTERNAL_STORAGE decides between the permission screen and the home.
 */
package com.ixrovel.music.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixrovel.music.AllowedPermissionScreen;
import com.ixrovel.music.appDetails.AppDetailActivity;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.themelib.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The launcher: the manifest's MAIN/LAUNCHER intent opens the splash, which picks the next screen. */
@RunWith(RobolectricTestRunner.class)
public class MusicSplashTest {

    private Intent splashThen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("launcher in the manifest", launch);
        assertEquals(MusicSplash.class.getName(), launch.getComponent().getClassName());
        MusicSplash splash = Robolectric.buildActivity(MusicSplash.class, launch).setup().get();
        // idleFor moves the looper clock ten seconds ahead, running delayed posts in that span; a
        // splash delay longer than that leaves nothing started and fails the assertNotNull below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opens a screen", next);
        return next;
    }

    @Test
    public void firstRunOpensAppDetails() {
        Intent next = splashThen();
        assertEquals(AppDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceUtils.getBoolean(RuntimeEnvironment.getApplication(), "APP_DETAIL_SHOWN", false));
    }

    @Test
    public void laterRunsNeedStoragePermissionForTheHome() {
        Application app = RuntimeEnvironment.getApplication();
        // Both flags set so the first-run screens are skipped and the permission alone decides the
        // next screen.
        PreferenceUtils.putBoolean(app, "APP_DETAIL_SHOWN", true);
        PreferenceUtils.putBoolean(app, "APP_THEME_SHOWN", true);
        assertEquals(AllowedPermissionScreen.class.getName(), splashThen().getComponent().getClassName());

        // Granted only after the first launch; the second splashThen builds a new splash, so the
        // same preferences now lead to the home.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(BaseActivity.class.getName(), splashThen().getComponent().getClassName());
    }
}
