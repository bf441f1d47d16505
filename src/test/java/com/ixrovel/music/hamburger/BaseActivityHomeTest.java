package com.ixrovel.music.hamburger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixrovel.themelib.ThemeUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home: with the read-audio permission it shows the main pager; without, it asks first. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityHomeTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Before
    public void deviceStandIns() throws Exception {
        start.DeviceStandIns.install(RuntimeEnvironment.getApplication(), media.getRoot());
    }

    @Test
    public void homeShowsTheMainFragmentWithReadPermission() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ThemeUtils.getPermissionReadAudio());
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.mainFragment);
        assertTrue(home.mainFragment.isAdded());
    }

    @Test
    public void withoutReadPermissionTheHomeAsksForIt() {
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.mainFragment);
        assertNotNull(shadowOf(home).getLastRequestedPermission());
    }
}
