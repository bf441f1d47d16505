package helpers;

import android.content.Context;

import com.ixrovel.themelib.PreferenceUtils;

/**
 * The radio screens' saved choices (country code, language, last station name), kept in the app's
 * shared preferences.
 */
public final class RadioPreferences {
    public static final String KEY_COUNTRY = "RADIO_COUNTRY";
    public static final String KEY_LANGUAGE = "RADIO_LANGUAGE";
    public static final String KEY_STATION_NAME = "RADIO_STATION_NAME";

    private RadioPreferences() {
    }

    /** The stored value, or defValue when none is stored. */
    public static String getString(Context context, String key, String defValue) {
        String value = PreferenceUtils.getString(context, key);
        return value != null ? value : defValue;
    }

    public static void putString(Context context, String key, String value) {
        PreferenceUtils.putString(context, key, value);
    }
}
