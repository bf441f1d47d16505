package com.velvodor.player.prefrences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String preferences of the video player, kept in their own preference file. Used by its
 * callers (PlayerBaseApplication, helper.Utils): the last played queue is stored as JSON under
 * LAST_PLAYED_VIDEO_KEY.
 */
public class CustomPrefrences {
    public static final String LAST_PLAYED_VIDEO_KEY = "LAST_PLAYED_VIDEO_KEY";

    private static final String PREF_FILE = "video_player_prefrences";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static String getPreferenceString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void savePreferenceString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
