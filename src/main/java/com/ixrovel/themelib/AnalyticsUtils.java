package com.ixrovel.themelib;

import android.content.Context;

/**
 * Analytics events in the (value, parameter) form of FirebaseAnalyticsUtils.sendEvent: the event
 * is named after the parameter and carries {parameter: value}.
 */
public final class AnalyticsUtils {

    private AnalyticsUtils() {
    }

    public static void logEvent(Context context, String value, String parameter) {
        FirebaseAnalyticsUtils.Companion.sendEvent(context, value, parameter);
    }

    public static void sendEvent(Context context, String value, String parameter) {
        FirebaseAnalyticsUtils.Companion.sendEvent(context, value, parameter);
    }
}
