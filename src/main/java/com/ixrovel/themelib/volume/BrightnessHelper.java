/*
 * Static helpers that read and write the system screen brightness through Settings.System. Writing
 * needs the write-settings permission, which canWriteSettings reports via
 * Settings.System.canWrite. Reads fall back to 0 and writes do nothing when the context is null or
 * the settings call throws. A write first forces brightness mode to manual so the stored value
 * applies.
 */
package com.ixrovel.themelib.volume;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class BrightnessHelper {
    public static final float AUTO_BRIGHTNESS = 0.9f;
    public static int CODE_WRITE_SETTINGS_PERMISSION = 1234;

    public static boolean canWriteSettings(Context context) {
        return Settings.System.canWrite(context);
    }

    /**
     * Gets system screen brightness
     */
    public static int getBrightness(Context context) {
        // Stays 0 for a null context, an absent setting (the getInt default) or any exception.
        int result = 0;
        try {
            if (context != null)
                result = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        } catch (Exception ignored) {
            //oh well, didnt work
        }
        return result;
    }


    public static void setBrightness(Context context, int progress) {
        // Accepts only the 0 to 255 range of the system brightness setting and silently ignores
        // anything else.
        if (context == null || progress < 0 || progress > 255) {
            return;
        }
        try {
            // In automatic mode the system would override the stored level, so the mode is
            // switched to manual before the value is written.
            if (Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);

        } catch (Exception e) {
            // Failures such as a missing write-settings permission are only logged, so callers get
            // no signal that the brightness stayed unchanged.
            Log.d("@Brightness Exception ", e.toString());
        }

    }
}
