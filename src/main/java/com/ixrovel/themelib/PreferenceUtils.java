package com.ixrovel.themelib;

import android.content.Context;

/**
 * Preference helpers used by the radio, recorder and YouTube screens. They read and write the same
 * SharedPreferences file as {@link AppThemePrefrences} and {@link AppPreferences}: one store, so a
 * value put through one class is read back through any other.
 */
public final class PreferenceUtils {

    /**
     * Radio equalizer strengths, stored as the scaled value (seek bar progress x 20).
     */
    public static final String BASS_BOOST_STRENGTH = "BASS_BOOST_STRENGTH";
    public static final String VIRTUALIZER_STRENGTH = "VIRTUALIZER_STRENGTH";

    private PreferenceUtils() {
    }

    public static boolean getBoolean(Context context, String key) {
        return AppThemePrefrences.GetBooleanSharedPreference(context, key);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return AppThemePrefrences.GetBooleanSharedPreference(context, key, defValue);
    }

    public static boolean getBooleanValue(Context context, String key) {
        return getBoolean(context, key);
    }

    public static boolean getBooleanWithDefault(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    /**
     * True only when the flag is stored as true.
     */
    public static boolean isEnabled(Context context, String key) {
        return getBoolean(context, key);
    }

    public static int getInt(Context context, String key) {
        return AppThemePrefrences.GetIntSharedPreference(context, key);
    }

    public static int getInt(Context context, String key, int defValue) {
        return AppThemePrefrences.GetIntSharedPreference(context, key, defValue);
    }

    public static int getIntWithDefault(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    public static long getLong(Context context, String key) {
        return AppThemePrefrences.GetLongSharedPreference(context, key);
    }

    public static long getLong(Context context, String key, long defValue) {
        return AppThemePrefrences.GetLongSharedPreference(context, key, defValue);
    }

    /**
     * Null when the context is null or the key is absent.
     */
    public static String getString(Context context, String key) {
        return AppThemePrefrences.GetSharedPreference(context, key);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        AppThemePrefrences.SetBooleanSharedPreference(context, key, value);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        AppThemePrefrences.SetIntSharedPreference(context, key, value);
    }

    public static void setInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void setLong(Context context, String key, long value) {
        AppThemePrefrences.SetLongSharedPreference(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        AppThemePrefrences.SetSharedPreference(context, key, value);
    }

    public static void setString(Context context, String key, String value) {
        putString(context, key, value);
    }
}
