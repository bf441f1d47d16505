/*
 * Static helpers that show or hide a view from a state string and turn millisecond durations into
 * clock strings.
 */
package com.velvodor.player.controller;

import android.view.View;

import java.util.Formatter;
import java.util.Locale;

public class JCUtils {

    public static void setVisibilityByState(View view, String state) {
        // Only the exact string "expand" shows the view; any other value hides it, and a null
        // state throws NullPointerException.
        if (state.equals("expand")) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static String formatDuration(int millis) {
        // Zero, negative and 24-hour-or-longer values all give "00:00".
        if (millis <= 0 || millis >= 86400000) {
            return "00:00";
        }
        int totalSeconds = millis / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        // An hours field appears only from one hour up: 3,725,000 ms is 3725 s, giving "1:02:05",
        // while 65,000 ms gives "01:05"; digits follow the default locale.
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public static String formatDurationLong(long millis) {
        // Same rules and output as formatDuration, but for long inputs.
        if (millis <= 0 || millis >= 86400000) {
            return "00:00";
        }
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }


}
