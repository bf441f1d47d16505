package com.ixrovel.themelib;

import android.content.Context;

/**
 * Short names over the app's one preference store. Every method reads or writes the same
 * SharedPreferences file as {@link AppThemePrefrences} and {@link PreferenceUtils}, so a key written
 * here is read back by the others.
 */
public final class AppPreferences {

    private AppPreferences() {
    }

    /**
     * False when the context is null or the key is absent.
     */
    public static boolean getBoolean(Context context, String key) {
        return AppThemePrefrences.GetBooleanSharedPreference(context, key);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return AppThemePrefrences.GetBooleanSharedPreference(context, key, defValue);
    }

    /**
     * 0 when the context is null or the key is absent.
     */
    public static int getInt(Context context, String key) {
        return AppThemePrefrences.GetIntSharedPreference(context, key);
    }

    public static int getInt(Context context, String key, int defValue) {
        return AppThemePrefrences.GetIntSharedPreference(context, key, defValue);
    }

    /**
     * 0 when the context is null or the key is absent.
     */
    public static long getLong(Context context, String key) {
        return AppThemePrefrences.GetLongSharedPreference(context, key);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        AppThemePrefrences.SetBooleanSharedPreference(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        AppThemePrefrences.SetIntSharedPreference(context, key, value);
    }

    public static void putLong(Context context, String key, long value) {
        AppThemePrefrences.SetLongSharedPreference(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        AppThemePrefrences.SetSharedPreference(context, key, value);
    }
}
