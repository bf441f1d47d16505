package com.velvodor.player.videodata;

import android.content.Context;

import com.ixrovel.themelib.AppThemePrefrences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Video player preferences (repeat the current video, loop one) and YouTube link parsing.
 */
public class VideoUtils {
    private static final String REPEAT_KEY = "VIDEO_REPEAT_ENABLED";
    private static final String LOOP_ONE_KEY = "VIDEO_LOOP_ONE";
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|shorts/|v/|live/)|youtu\\.be/)([A-Za-z0-9_-]{11})");

    public static boolean isRepeatEnabled(Context context) {
        return AppThemePrefrences.GetBooleanSharedPreference(context, REPEAT_KEY, false);
    }

    public static void setRepeatEnabled(Context context, boolean enabled) {
        AppThemePrefrences.SetBooleanSharedPreference(context, REPEAT_KEY, enabled);
    }

    /** Whether the player should play the finished video again instead of moving on. */
    public static boolean shouldRepeat(Context context) {
        return isRepeatEnabled(context);
    }

    public static boolean isLoopOne(Context context) {
        return AppThemePrefrences.GetBooleanSharedPreference(context, LOOP_ONE_KEY, false);
    }

    public static void setLoopOne(Context context, boolean enabled) {
        AppThemePrefrences.SetBooleanSharedPreference(context, LOOP_ONE_KEY, enabled);
    }

    /** The 11-character video id of a YouTube link, or null when the text is not one. */
    public static String extractYoutubeVideoId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    public static String extractVideoId(String url) {
        return extractYoutubeVideoId(url);
    }
}
