/*
 * Static wrappers around one private SharedPreferences file for reading and writing booleans and
 * strings, plus a lazily created shared HashMap cache. Every method accepts a null context: reads
 * then return false or the given default, and writes do nothing. Writes use apply(), so the
 * in-memory value changes at once and the disk write happens later.
 */
package com.example.game_lib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class GameAppThemePrefrences {
    private static final String PREF_NAME = "com.music.rockes";
    public static boolean isInitialized;
    /**
     * Raw untyped map; GameThemeUtils.isNightMode stores NIGHT_MODE here, and saveBoolean does not
     * update it, so a cached value outlives a later save of the same key.
     */
    public static HashMap cache;

    public static boolean readBoolean(Context context, String key) {
        if (context != null) {
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            if (sharedPreferences.contains(key)) {
                return sharedPreferences.getBoolean(key, false);
            }
        }
        return false;
    }

    public static String readString(Context context, String key, String defaultValue) {
        if (context != null) {
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            // contains only checks presence; if the key holds a non-string value, getString throws
            // ClassCastException.
            if (sharedPreferences.contains(key)) {
                return sharedPreferences.getString(key, defaultValue);
            }
        }
        return defaultValue;
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        if (context != null) {
            SharedPreferences.Editor edit =
                    context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
            edit.putBoolean(key, value);
            edit.apply();
        }
    }

    public static void saveString(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences.Editor edit =
                    context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
            edit.putString(key, value);
            edit.apply();
        }
    }

    public static HashMap getCache() {
        if (cache == null) {
            cache = new HashMap();
        }
        return cache;
    }
}
