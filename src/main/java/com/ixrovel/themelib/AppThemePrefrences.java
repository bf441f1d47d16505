/*
 * Static helpers that read and write typed values in one private SharedPreferences store named
 * com.music.rockes, plus a second store named after the app package for the rotate getter and
 * setter, alongside a large set of key constants. Getters check contains first and return a caller
 * or fixed default when the key is absent or the context is null, while setters write with apply.
 * A process-wide HashMap, appConfig, caches three LTO timestamps and the language after their
 * first read so later calls skip the store. Other helpers build a persistent user id, store a
 * TabModel list as JSON and read the package version.
 */
package com.ixrovel.themelib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import static android.content.Context.MODE_PRIVATE;

public class AppThemePrefrences
{
    public static final String NIGHT_MODE="NIGHT_MODE";
    /**
     * PREF_TYPE_* and REC_*_STATE are int codes, and PREF_TYPE_INTERNAL and REC_IDLE_STATE are 0,
     * the value the one-argument GetIntSharedPreference returns for a missing key.
     */
    public static final int PREF_TYPE_INTERNAL=0;
    public static final int PREF_TYPE_MICROPHONE=1;
    public static final int REC_IDLE_STATE=0;
    public static final int REC_RUNNING_STATE=1;
    public static final int REC_PAUSE_STATE=2;
    public static final String RECORD_BTN_STATE="RECORD_BTN_STATE";
    public static final String INTERNAL_RECORD_PREF = "INTERNAL_RECORD_PREF";
    public static final String NETWORK_STREAM = "NETWORK_STREAM";
    public static final String RECORDING_FREE_TIME = "RECORDING_FREE_TIME";
    public static final String SUBTITLE_SIZE="SUBTITLE_SIZE";
    public static final String SUBTITLE_COLOR="SUBTITLE_COLOR";
    public static final String SUBTITLE_BG_COLOR="SUBTITLE_BG_COLOR";
    public static final String SUBTITLE_COLOR_POSITION="SUBTITLE_COLOR_POSITION";
    public static final String SUBTILE_CUSTOMIZE_ENABLE="SUBTILE_CUSTOMIZE_ENABLE";
    public static final String SUBTITLE_SHADOW="SUBTITLE_SHADOW";
    public static final String IS_SUBTITLE_NEW_PATH_ENABLE="IS_SUBTITLE_NEW_PATH_ENABLE";
    public static final String RECORDING_FREE_TRAIL ="RECORDING_FREE_TRAIL";
    public static final String RECORDING_SUBSCRIPT = "RECORDING_SUBSCRIPT";
    public static final String RECORDING_IS_LOCK = "RECORDING_IS_LOCK";
    public static final String LIST_COLUMN_COUNT = "LIST_COLUMN_COUNT";
    public static final String VIDEO_SORT_BY = "VIDEO_SORT_BY";
    public static final String FIRST_TIME_USER = "FIRST_TIME_USER";
    public static final String VIDEO_SORT_BY_DATE = "VIDEO_SORT_BY_DATE";
    public static final String VIDEO_SORT_BY_NAME = "VIDEO_SORT_BY_NAME";
    public static final String VIDEO_SORT_BY_SIZE = "VIDEO_SORT_BY_SIZE";
    public static final String VIDEO_SORT_BY_DURATION = "VIDEO_SORT_BY_DURATION";
    /**
     * A boxed Boolean constant, not a key string like its neighbours.
     */
    public static final Boolean GRID_LIST = true;
    public static final String ADAPTER_TYPE = "adapterType";
    public static final String EQUILIZER_SELECTED_BAND = "eqz_select_band";
    public static final String EQUILIZER_SELECTED_BAND_NAME = "eqz_select_band_name";
    public static final String EQUILIZER_SELECTED_REVERB = "equilizer_selected_reverb";
    public static final String EQUALIZER_SAVED_FILE_NAME = "rocks_eqz.ser";
    public static final String EQ_ENABLED_SETTINGS = "EQ_ENABLED";
    /**
     * Enabled is 0 and disabled is 1, so an int read that falls back to 0 matches
     * EQ_STATE_ENABLED.
     */
    public static final int EQ_STATE_ENABLED = 0;
    public static final int EQ_STATE_DISABLED = 1;
    public static final String MUSIC_LOCK_WIDGET = "MUSIC_LOCK_WIDGET";
    public static final short DEFAULT_BASSBBOST = 10;
    public static final long DOUBLETAP_DURATION = 300L;
    public static final String RECENT_VIDEO_SORT_BY = "RECENT_VIDEO_SORT_BY";
    public static final String MUSIC_SORT_BY = "MUSIC_SORT_BY";
    public static final String SHORT_MUSIC_SORT_BY = "SHORT_MUSIC_SORT_BY";

    public static final String EXTENSION_MODE = "EXTENSION_MODE";
    public static final String FIRST_TIME_ENTRY = "FIRST_TIME_ENTRY";
    public static final String DELETE_DIALOG_NOT_SHOW_PHOTO = "PHOTO_DELETE_DIALOG";
    public static final String ARTIST_SORT_BY = "ARTIST_SORT_BY";
    public static final String ALBUM_SORT_BY = "ALBUM_SORT_BY";
    public static final String ALPHABETIC_SCROLLER = "ALPHABETIC_SCROLLER";
    public static final String ORIENTATION_PLAYER_STATUS = "rotate";
    /**
     * Unlike most key names, MUSIC_VR_LAST_VALUE, MUSIC_BB_LAST_VALUE and the two MP3CONVERTER
     * keys are not final, so any code can reassign them and change which key later reads and
     * writes use.
     */
    public static String MUSIC_VR_LAST_VALUE ="music_vr_last_value";
    public static String MUSIC_BB_LAST_VALUE ="music_bb_value";
    public static final String AUTO_PLAY = "AUTO_PLAY";
    public static final String SHOW_HIDDEN_FILES = "show_hiddenfiles";
    public static final String ENABLE_REWARDED = "ENABLE_REWARDED";
    public static final String DISABLE_ALL_ADS = "DISABLE_ALL_ADS";
    public static String MP3CONVERTER_FEATURE_LAST_AD_SHOWN_TIME ="mp3converter_last_ad_shown_time";
    public static String MP3CONVERTER_FEATURE_USAGE_TIMES ="mp3converter_last_usage_times";
    public static final String SLEEP_TIME = "SLEEP_TIME";
    public static final String USER_UUID = "USER_UUID";
    public static final String FREE_TIME_AT_FRESH_USER = "FREE_TIME_AT_FRESH_USER";
    public static final String OPEN_TIME_WHEN_COME_FROM_NOTIFICATION = "OPEN_TIME_WHEN_COME_FROM_NOTIFICATION";

    public static final String LYRICS_FREE_TIME = "LYRICS_FREE_TIME";

    public static final String LYRICS_FREE_TRAIL ="LYRICS_FREE_TRAIL";
    public static final String LYRICS_IS_LOCK ="LYRICS_IS_LOCK";

    public static final String MP3_FREE_TIME = "MP3_FREE_TIME";
    public static final String MP3_FREE_TRAIL ="MP3_FREE_TRAIL";
    public static final String MP3_IS_LOCK ="MP3_IS_LOCK";
    public static final String HIDE_TOOLBAR ="HIDE_TOOLBAR";
    public static final String LYRICS ="LYRICS";
    public static final String REMEMBER_LAST_OPEN_TAB = "REMEMBER_LAST_OPEN_TAB";
    public static final String DELETE_PHOTO_DIALOG_NOT_SHOW = "DELETE_PHOTO_DIALOG_NOT_SHOW";
    public static final String GENRES_SORT_BY = "GENRES_SORT_BY";
    public static final String EQ_OR_VOLUME_BOOSTER = "EQ_OR_VOLUME_BOOSTER";
    public static final String Top_Track_Shuffle = "top_Shuffle";
    public static final String Recently_Played_Shuffle = "recently_played_shuffle";
    public static final String Last_Added_Shuffle = "last_added_shuffle";
    public static final String Now_Playing_Shuffle = "now_playing_shuffle";

    public static final String LOOP_FLAG = "LOOP_FLAG";
    public static final String MUSIC_SCREEN_THEME = "music_screen_theme";
    public static final String SPLASH_OPENED_TIME_AT_FIRST_LAUNCH = "SPLASH_OPENED_TIME_AT_FIRST_LAUNCH";
    public static final String SPLASH_OPENED_COUNT = "SPLASH_OPENED_COUNT";
    public static final String LTO_LAST_SHOWN = "lto_last_shown";
    public static final String LTO_BADGE_CANCEL_TIME = "lto_badge_cancel_time";
    public static final String LTO_FIRST_USER_TIME = "lto_time_for_first_time_user";
    public static final String PYO_USER = "YOYO_DONE";
    public static final String IS_PLAYLIST_DATA_RECOVER = "IS_PLAYLIST_DATA_RECOVER";
    public static final String MUSIC_SKIP_FILE ="MUSIC_SKIP_FILE_TIME";
    public static final String MUSIC_SKIP_FILE_KB ="MUSIC_SKIP_FILE_KB";
    public static final String MUSIC_SKIP_FILE_TIME ="MUSIC_SKIP_FILE_TIME";
    public static final String MUSIC_SKIP_FILE_TIME_SCAN ="MUSIC_SKIP_FILE_TIME_SCAN";
    public static final String PIN_VALUE = "PIN_VALUE";
    public static final String LASTSTATIONSFETCHFORLANGUAGE = "LASTSTATIONSFETCHFORLANGUAGE";
    public static final String LASTLANGUAGESFETCH = "LASTLANGUAGESFETCH";
    public static final String LASTOPENTIME = "LASTOPENTIME";
    public static final String ISFIRSTTIME = "ISFIRSTTIME";
    public static final String ISFIRSTTIMENEW = "ISFIRSTTIMENEW";
    public static final String PIN_RECOVERY_EMAILID = "PIN_RECOVERY_EMAILID";
    public static final String PIN_RECOVERY_EMAILID_NEW = "PIN_RECOVERY_EMAILID_NEW";
    public static final String OPEN_FIRST_TIME = "OPEN_FIRST_TIME";
    public static final String APP_LANGAUGE = "APP_LANGAUGE";

    public static final String DO_NOT_ASK_DENY = "do_notask_again_deny";
    public static final String DO_NOT_ASK_DENY_MIC = "do_notask_again_deny_mic";
    public static final String DO_NOT_ASK_DENY_VIDEO = "do_notask_again_deny_videos";
    public static final String SHOW_REWARDED_DIALOG = "SHOW_REWARDED_DIALOG";
    public static final String DONT_SHOW_REWARDED = "DONT_SHOW_REWARDED";
    public static final String MUSIC_FOLDER_SORT_BY = "MUSIC_FOLDER_SORT_BY";
    public static final String VIDEO_FOLDER_SORT_BY = "VIDEO_FOLDER_SORT_BY";
    public static final String SLEEP_TIME_CALM =  "SLEEP_TIME_CALM";
    public static final String PYO_ONLY_AD_FREE = "PYO_ONLY_AD_FREE";
    public static final String PYO_ALL_ACCESS = "PYO_ALL_ACCESS";
    public static final String PYO_TIME_STAMP = "PYO_TIME_STAMP";

    public static final String CALM_SLEEP_FREE_TIME = "CALM_SLEEP_FREE_TIME";
    public static final String SETTING_FREE_TIME_FROM_REWARDED = "SETTING_FREE_TIME_FROM_REWARDED";
    public static final String PYO_STATE = "PYO_STATE";

    public static final String LOGOUT_ONLINE = "LOGOUT_ONLINE_DIALOG_NOT_SHOW";

    public static final String PYO_JSON_DATA = "PYO_JSON_DATA";
    public static final String PYO_ORD = "PYO_ORD";
    public static final String PYO_SKU = "PYO_SKU";
    public static final String PYO_TOKN = "PYO_TOKN";
    public static final String REWARDED_AD_COUNT = "REWARDED_AD_COUNT";
    public static final String MAIN_REWARDED_FREE_TIME = "MAIN_REWARDED_FREE_TIME";
    public static final String BACKGROUND_PLAY = "BACKGROUND_PLAY";
    public static final String SHOW_BACKGROUND_DIALOG = "SHOW_BACKGROUND_DIALOG";
    public static final String TOTAL_REWARDED_AD_VALUE = "TOTAL_REWARDED_AD_VALUE";
    public static final String INTERSTITIAL_AD_OPENED_TIME = "INTS_AD_OPEN_TIME";
    public static final String SCREEN_BRIGHTNESS = "SCREEN_BRIGHTNESS";

    // WARNING DON'T DELETE OR NAME CHANGE
    public static final String TEMP_VALE = "YOU_KNOW_THE";
    public static final String SLEEP_TIMER = "SLEEP_TIMER";

    /**
     * Process-wide cache created lazily by getAppConfig; values are held as Object, so the getters
     * below cast them to the type they expect.
     */
    public static HashMap<String, Object> appConfig;

    //DONT DELETE THIS VALUE
    public static boolean isUSerEnjoyingAppWithoutAD;

    //DON'T DELETE THIS VALUE
    public static boolean isUSerEnjoyingAppTruePremium;

    /**
     * Returns false for a null context, a missing key or any exception thrown while reading, such
     * as the ClassCastException SharedPreferences throws when the key holds a non-boolean value.
     */
    public static boolean GetBooleanSharedPreference(Context context, String name) {
        if (context != null) {
            try {
                SharedPreferences shared = context.getSharedPreferences("com.music.rockes", MODE_PRIVATE);
                if (shared.contains(name)) {
                    return shared.getBoolean(name, false);
                }
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    /**
     * Same lookup with a caller default but no try block, so a value of another type under name
     * throws ClassCastException to the caller.
     */
    public static boolean GetBooleanSharedPreference(Context context, String name, boolean defValue) {
        if (context != null) {
            SharedPreferences shared = context.getSharedPreferences("com.music.rockes", MODE_PRIVATE);
            if (shared.contains(name)) {
                return shared.getBoolean(name, defValue);
            }
        }

        return defValue;
    }

    /**
     * Returns 0.0f when the context is null or the key is absent; a stored non-float value throws
     * ClassCastException.
     */
    public static float GetFloatSharedPreference(Context context, String name) {
        if (context != null) {
            SharedPreferences shared = context.getSharedPreferences("com.music.rockes", MODE_PRIVATE);
            if (shared.contains(name)) {
                return shared.getFloat(name, 0);
            }
        }

        return 0.0f;
    }

    public static float GetFloatSharedPreference(Context context, String name, float defaultValue) {
        if (context != null) {
            SharedPreferences shared = context.getSharedPreferences("com.music.rockes", MODE_PRIVATE);
            if (shared.contains(name)) {
                return shared.getFloat(name, defaultValue);
            }
        }

        return defaultValue;
    }

    /**
     * Falls back to 0 for a null context or a missing key.
     */
    public static int GetIntSharedPreference(Context context, String name) {
        if (context != null) {
            SharedPreferences shared = context.getSharedPreferences("com.music.rockes", MODE_PRIVATE);
            if (shared.contains(name)) {
                return shared.getInt(name, 0);
            }
        }

        return 0;
    }

    /**
     * Like the overload above, but any exception from opening or reading the store, including a
     * type mismatch, also yields defValue.
     */
    public static int GetIntSharedPreference(Context context, String name, int defValue) {
        if (context != null) {
            try {
                SharedPreferences shared = context.getSharedPreferences("com.music.rockes", MODE_PRIVATE);
                if (shared.contains(name)) {
                    return shared.getInt(name, defValue);
                }
            } catch (Exception e) {
                return defValue;
            }
        }

        return defValue;
    }

    /**
     * Long reads with the same null-context and missing-key fallbacks; the LTO getters below use
     * the overload with a default of 0.
     */
    public static long GetLongSharedPreference(Context context, String name) {
        if (context != null) {
            SharedPreferences shared = context.getSharedPreferences("com.music.rockes", MODE_PRIVATE);
            if (shared.contains(name)) {
                return shared.getLong(name, 0);
            }
        }

        return 0;
    }

    public static long GetLongSharedPreference(Context context, String name, long defValue) {
        if (context != null) {
            SharedPreferences shared = context.getSharedPreferences("com.music.rockes", MODE_PRIVATE);
            if (shared.contains(name)) {
                return shared.getLong(name, defValue);
            }
        }

        return defValue;
    }

    /**
     * Returns the cached LTO_BADGE_CANCEL_TIME if appConfig has it, else reads the store (0 when
     * absent), caches that and returns it; -1 comes back only when nothing is cached and context
     * is null. SetLongSharedPreference does not touch appConfig, so a write after the first read
     * is not seen here unless the map entry is changed.
     */
    public static long getLtoBadgeCancelTime(Context context) {
        HashMap<String, Object> appConfig = getAppConfig();
        Object ltoShownCancelTime = appConfig.get(LTO_BADGE_CANCEL_TIME);
        long ltoLastShown;

        if (ltoShownCancelTime != null) {
            // The (long) cast unboxes a Long, so a cached value of any other type under this key
            // throws ClassCastException.
            ltoLastShown = (long) ltoShownCancelTime;
            return ltoLastShown;
        }

        if (context != null) {
            ltoLastShown = GetLongSharedPreference(context, LTO_BADGE_CANCEL_TIME, 0);
            // Caching even the default 0 means a missing key is read from the store only once per
            // process.
            appConfig.put(LTO_BADGE_CANCEL_TIME, ltoLastShown);
            return ltoLastShown;
        }

        return -1;
    }

    /**
     * Same cache-then-store pattern for LTO_LAST_SHOWN: a first call with a context and no stored
     * value caches and returns 0, a later call with a null context still returns that cached 0,
     * and -1 appears only if no call has cached it yet.
     */
    public static long GetLtoLastShown(Context context) {
        HashMap<String, Object> appConfig = getAppConfig();
        Object ltoLastShownObj = appConfig.get(LTO_LAST_SHOWN);
        long ltoLastShown;

        if (ltoLastShownObj != null) {
            ltoLastShown = (long) ltoLastShownObj;
            return ltoLastShown;
        }

        if (context != null) {
            ltoLastShown = GetLongSharedPreference(context, LTO_LAST_SHOWN, 0);
            appConfig.put(LTO_LAST_SHOWN, ltoLastShown);
            return ltoLastShown;
        }

        return -1;
    }

    /**
     * Same cache-then-store pattern for LTO_FIRST_USER_TIME, with the same 0 and -1 results.
     */
    public static long GetLtoTimeForNewUser(Context context) {
        HashMap<String, Object> appConfig = getAppConfig();
        Object ltoFirstUserTimeObj = appConfig.get(LTO_FIRST_USER_TIME);
        long ltoFirstUserTime;

        if (ltoFirstUserTimeObj != null) {
            ltoFirstUserTime = (long) ltoFirstUserTimeObj;
            return ltoFirstUserTime;
        }

        if (context != null) {
            ltoFirstUserTime = GetLongSharedPreference(context, LTO_FIRST_USER_TIME, 0);
            appConfig.put(LTO_FIRST_USER_TIME, ltoFirstUserTime);
            return ltoFirstUserTime;
        }

        return -1;
    }

    /**
     * Reads from a store named by the package name, not com.music.rockes, so only values written
     * by SetRotateSharedPreference are visible here; context must be non-null because it is used
     * directly.
     */
    public static int GetRotateSharedPreference(Context context, String name) {
        SharedPreferences shared = context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE);
        if (shared.contains(name)) {
            return shared.getInt(name, 0);
        }

        return 0;
    }

    /**
     * Returns null, not an empty string, when the context is null or the key is absent.
     */
    public static String GetSharedPreference(Context context, String name) {
        if (context != null) {
            SharedPreferences shared = context.getSharedPreferences("com.music.rockes", MODE_PRIVATE);
            if (shared.contains(name)) {
                return shared.getString(name, "");
            }
        }
        return null;
    }

    /**
     * Requires a non-null context; defaultValue is returned only when the key is absent, so any
     * stored value wins over it.
     */
    public static String GetSharedPreferenceWithDefaultValue(Context context, String name, String defaultValue) {
        SharedPreferences shared = context.getSharedPreferences("com.music.rockes", MODE_PRIVATE);
        if (shared.contains(name)) {
            return shared.getString(name, defaultValue);
        }
        return defaultValue;
    }

    /**
     * apply updates the in-memory store at once and writes to disk in the background, so an
     * immediate read sees the new value; a null context makes this a no-op.
     */
    public static void SetBooleanSharedPreference(Context context, String name, boolean outputValue) {
        if (context != null) {
            SharedPreferences shared;
            SharedPreferences.Editor editor;
            shared = context.getSharedPreferences("com.music.rockes", MODE_PRIVATE);
            editor = shared.edit();
            editor.putBoolean(name, outputValue);
            editor.apply();
        }
    }

    public static void SetFloatSharedPreference(Context context, String name, float outputValue) {
        if (context != null) {
            SharedPreferences shared;
            SharedPreferences.Editor editor;
            shared = context.getSharedPreferences("com.music.rockes", MODE_PRIVATE);
            editor = shared.edit();
            editor.putFloat(name, outputValue);
            editor.apply();
        }
    }

    public static void SetIntSharedPreference(Context context, String name, int outputValue) {
        if (context != null) {
            SharedPreferences shared = context.getSharedPreferences("com.music.rockes", MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.putInt(name, outputValue);
            editor.apply();
        }
    }

    /**
     * The boxed Long is unboxed for putLong, so a null outputValue throws NullPointerException.
     */
    public static void SetLongSharedPreference(Context context, String name, Long outputValue) {
        if (context != null) {
            SharedPreferences shared = context.getSharedPreferences("com.music.rockes", MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.putLong(name, outputValue);
            editor.apply();
        }
    }

    /**
     * Writes to the package-named store read by GetRotateSharedPreference, not the shared
     * com.music.rockes store.
     */
    public static void SetRotateSharedPreference(Context context, String name, int outputValue) {
        if (context != null) {
            SharedPreferences shared = context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.putInt(name, outputValue);
            editor.apply();
        }
    }

    public static void SetSharedPreference(Context context, String name, String outputValue) {
        if (context != null) {
            SharedPreferences shared;
            SharedPreferences.Editor editor;
            shared = context.getSharedPreferences("com.music.rockes", MODE_PRIVATE);
            editor = shared.edit();
            editor.putString(name, outputValue);
            editor.apply();
        }
    }

    /**
     * Serializes the whole list with Gson into one JSON string under key, replacing any earlier
     * value; context must be non-null.
     */
    public static void setArrayListSharedPreference(Context context, String key, List<TabModel> list) {
        SharedPreferences shared = context.getSharedPreferences("com.music.rockes", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(list);

        SharedPreferences.Editor editor = shared.edit();
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Returns a new empty ArrayList when the key is absent; otherwise Gson rebuilds the list from
     * the TypeToken, which keeps the TabModel element type that erasure would drop from a plain
     * List class.
     */
    public static List<TabModel> getArrayListSharedPreference(Context context, String key) {
        SharedPreferences shared = context.getSharedPreferences("com.music.rockes", MODE_PRIVATE);
        String jsonString = shared.getString(key, null);

        if (jsonString != null) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<TabModel>>(){}.getType();
            return gson.fromJson(jsonString, listType);
        } else {
            return new ArrayList<>();
        }
    }


    /**
     * Yields 0 before any count is stored or when context is null, since the one-argument int
     * getter defaults to 0.
     */
    public static int getSplashLaunchCount(Context context) {
        if (context != null) {
            return GetIntSharedPreference(context, SPLASH_OPENED_COUNT);
        }
        return 0;
    }

    /**
     * Wall-clock milliseconds since the epoch, taken from a default Calendar.
     */
    public static long getCurrentTimeInMilliSeconds() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Creates the shared cache on first use; entries stay until replaced or removed through the
     * returned map.
     */
    public static HashMap<String, Object> getAppConfig() {

        if (appConfig == null) {
            appConfig = new HashMap<>();
        }
        return appConfig;
    }

    /**
     * Cache-then-store like the LTO getters, but GetSharedPreference returns null for an absent
     * key; that null is put into appConfig, yet get still returns null next time, so the store is
     * read again on each call until a language is saved. An empty string is returned only for a
     * null context with nothing cached.
     */
    public static String getLanguage(Context context){
        HashMap<String, Object> appConfig = getAppConfig();
        Object languageObj = appConfig.get(APP_LANGAUGE);
        String language;

        if (languageObj != null) {
            language = (String) languageObj;
            return language;
        }

        if (context != null) {
            language = AppThemePrefrences.GetSharedPreference(context, AppThemePrefrences.APP_LANGAUGE);
            appConfig.put(APP_LANGAUGE, language);
            return language;
        }
        return "";
    }

    /**
     * Returns an empty string for a null context; otherwise returns the stored USER_UUID,
     * generating a random UUID and saving it when none is stored, so later calls with a context
     * return the same id.
     */
    public static String getUserId(Context context){
        String userID = "";
        if (context != null) {
            userID = AppThemePrefrences.GetSharedPreference(context, AppThemePrefrences.USER_UUID);
        } else {
            return userID;
        }

        if (TextUtils.isEmpty(userID)) {
            userID = UUID.randomUUID().toString();
            if (TextUtils.isEmpty(userID)) {
                userID = System.currentTimeMillis() + "";
            }
            SetSharedPreference(context, AppThemePrefrences.USER_UUID, userID);
        }
        return userID;
    }

    /**
     * Returns the int versionCode of this package, or 0 when the package lookup throws
     * NameNotFoundException.
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns an empty string only when the lookup throws; otherwise whatever versionName the
     * package reports.
     */
    public static String getAppVersionName(Context context) {
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return pInfo.versionName;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        return "";
    }
}
