/*
 * Static helpers that check whether the app may modify system settings and write a screen
 * brightness level there.
 */
package com.velvodor.player.helper;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class BrightnessHelper {

  public static int savedBrightness = 1234563;

  public static boolean canWriteSettings(Context context) {
    return Settings.System.canWrite(context);
  }

  public static void setBrightness(Context context, int brightness) {

    if (context != null) {
      // Values outside 0 to 255 and a null context are silently ignored.
      if (brightness >= 0 && brightness <= 255) {
        try {
          // Automatic mode is switched to manual first, so the written level is the one the screen
          // uses.
          if (Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
              == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
          }

          Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
              brightness);
        } catch (Exception e) {
          // A missing write permission or setting surfaces here and is only logged.
          Log.d("@Brightness Exception ", e.toString());
        }
      }
    }
  }

}
