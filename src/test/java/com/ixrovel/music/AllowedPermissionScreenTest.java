/*
 * Checks that tapping allow requests the read-audio permission ThemeUtils reports, and that a
 * granted result makes the screen start BaseActivity.
 */
package com.ixrovel.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.themelib.ThemeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The read-audio permission screen the splash opens: allowing asks the system, a grant opens the home. */
@RunWith(RobolectricTestRunner.class)
public class AllowedPermissionScreenTest {

    @Test
    public void grantingReadAudioOpensTheHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String permission = ThemeUtils.getPermissionReadAudio();
        AllowedPermissionScreen screen = Robolectric.buildActivity(AllowedPermissionScreen.class).setup().get();
        screen.findViewById(R.id.allow).performClick();
        assertEquals(permission, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        // The grant is recorded on the application first, so any permission check made after the
        // callback sees it granted.
        shadowOf(app).grantPermissions(permission);
        // Robolectric doesn't answer the request, so the result callback is called by hand with
        // request code 120.
        screen.onRequestPermissionsResult(120, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent next = null;
        // Polls up to 200 times, 20 ms apart, about four seconds, running the main looper each
        // time.
        for (int i = 0; next == null && i < 200; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
            // The system's permission dialog, started by action when allow was tapped, is not one
            // of the app's screens.
            if (next != null && next.getComponent() == null) next = null;
        }
        assertNotNull("a screen opens after the grant", next);
        assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
    }
}
