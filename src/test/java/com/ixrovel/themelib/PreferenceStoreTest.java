package com.ixrovel.themelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * AppPreferences, PreferenceUtils and AppThemePrefrences are one store: a key written through one
 * is read back through the others.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceStoreTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.music.rockes", 0).edit().clear().commit();
        AppThemePrefrences.getAppConfig().clear();
    }

    @Test
    public void valuesCrossBetweenTheHelpers() {
        AppPreferences.putLong(app, "SPLASH_OPENED_TIME_AT_FIRST_LAUNCH", 1234L);
        assertEquals(1234L, PreferenceUtils.getLong(app, "SPLASH_OPENED_TIME_AT_FIRST_LAUNCH"));
        assertEquals(1234L, AppThemePrefrences.GetLongSharedPreference(app, "SPLASH_OPENED_TIME_AT_FIRST_LAUNCH"));

        PreferenceUtils.putInt(app, "RECORD_BTN_STATE", 2);
        assertEquals(2, AppPreferences.getInt(app, "RECORD_BTN_STATE", 0));

        PreferenceUtils.setBoolean(app, "APP_DETAIL_SHOWN", true);
        assertTrue(AppPreferences.getBoolean(app, "APP_DETAIL_SHOWN"));

        AppPreferences.putString(app, "VIDEO_ID", "abc");
        assertEquals("abc", PreferenceUtils.getString(app, "VIDEO_ID"));
        assertEquals("abc", ThemeUtils.GetSharedPreference(app, "VIDEO_ID"));
    }

    @Test
    public void defaultsForMissingKeys() {
        assertFalse(PreferenceUtils.getBoolean(app, "missing"));
        assertTrue(PreferenceUtils.getBooleanWithDefault(app, "missing", true));
        assertEquals(7, PreferenceUtils.getIntWithDefault(app, "missing", 7));
        assertEquals(0L, AppPreferences.getLong(app, "missing"));
        assertNull(PreferenceUtils.getString(app, "missing"));
        assertFalse(PreferenceUtils.getBoolean(null, "missing"));
    }

    @Test
    public void themeReadsWhatTheThemeScreensWrite() {
        AppPreferences.putBoolean(app, "NIGHT_MODE", true);
        AppPreferences.putInt(app, "THEME", 30);
        assertTrue(ThemeUtils.checkNightMode(app));
        assertEquals(30, ThemeUtils.getSeletedTheme(app));
        assertEquals("NightDarkTheme", ThemeUtils.themeStyleName(true, 30));
        assertEquals("AppTheme30", ThemeUtils.themeStyleName(false, 30));
        assertTrue(ThemeUtils.checkThemeIsGradientDark(30));
    }
}
