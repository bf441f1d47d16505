/*
 * Reads game settings, ad-unit ids and JSON game lists from Firebase Remote Config, falling back
 * to fixed defaults when a read throws. Scalar values go through configCache: each getter checks
 * the cache under the Remote Config key name and returns any value already there. Otherwise it
 * reads from remoteConfig, or from the default FirebaseRemoteConfig instance when that field is
 * null, and stores the result. The JSON getters are not cached, so each call re-reads and
 * re-parses with Gson. The ad-id getters first defer to GameAdConfig.getAdId, and only non-empty
 * ids are cached.
 */
package com.example.game_lib.RemoteConfigUtilsGame;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.example.game_lib.GameAdConfig;
import com.example.game_lib.GameDialogData;
import com.example.game_lib.dataclass.DialogDataItem;
import com.example.game_lib.dataclass.GameDataClass;
import com.example.game_lib.dataclass.GameJsonData;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class GameRemoteConfig {
    /**
     * When left null, every getter uses FirebaseRemoteConfig.getInstance(), so assigning it makes
     * all lookups use that instance instead.
     */
    public static FirebaseRemoteConfig remoteConfig; // Firebase Remote config

    /**
     * Raw map shared by all scalar getters, keyed by Remote Config key name and holding boxed
     * Long, Boolean or String values; entries are only added in this class, so once a key is
     * cached its first value keeps being returned.
     */
    public static final HashMap configCache = new HashMap<>(); // HashMap for caching the Firebase Remote config
    /**
     * Key name read by getRemoteKeyValue; while it is empty that method returns 0 without any
     * lookup.
     */
    public static String remoteKey = ""; // Remote key for fetching the Firebase Remote config


    // Function for fetching the game ads count from the Firebase Remote config
    static public long getGameAdsCount(Context context) {
        try {
            if (configCache != null && configCache.get("game_ads_count") != null) {
                // The cached value is the boxed Long stored below, so the cast unboxes it
                // directly.
                return (long) configCache.get("game_ads_count");
            }

            // Firebase returns 0 for a key with no value, and that 0 is cached like any real
            // value; only an exception yields 3.
            long gameAdsCount = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig)
                    .getLong("game_ads_count");
            configCache.put("game_ads_count", gameAdsCount);
            return gameAdsCount;
        } catch (Exception e) {
            return 3;
        }
    }


    // Function for fetching the game dialog items from the Firebase Remote config
    @Nullable
    static public List getGameDialogItems(Context context, Activity mainContext) {
        try {
            // Not cached, so every call re-reads the string and builds a new list.
            @Nullable String gameDialogJsonData = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig)
                    .getString("game_dialog_json_data_new_16_may_24");

            // A key with no value comes back as an empty string, which takes the null branch
            // rather than being parsed.
            if (gameDialogJsonData != null && !TextUtils.isEmpty(gameDialogJsonData)) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass carries the List<DialogDataItem> element type
                // to Gson, which a plain List.class could not express.
                java.lang.reflect.Type type = new TypeToken<java.util.List<DialogDataItem>>() {
                }.getType();
                List items = gson.fromJson(gameDialogJsonData, type);

                return items;
            } else {
                return null;
            }
        } catch (Exception e) {
            // Malformed JSON makes Gson throw, and the exception is logged here and turned into a
            // null result.
            Log.d("exception", e.getMessage());
            return null;
        }
    }


    // Function for checking whether the home banner ads are enabled or not from the Firebase Remote config
    static public boolean isHomeBannerAdsEnabled(Context context) {
        try {
            if (configCache != null && configCache.get("game_home_banner_ads_enable") != null) {
                return (boolean) configCache.get("game_home_banner_ads_enable");
            }
            // A missing key reads as false from Firebase, and that false is cached, so the flag
            // stays off for later calls too.
            boolean result = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig)
                    .getBoolean("game_home_banner_ads_enable");

            configCache.put("game_home_banner_ads_enable", result);
            return result;
        } catch (Exception e) {
            // Any failure, including a non-Boolean value cached under this key, reports the flag
            // as disabled.
            return false;
        }
    }


    // Function for checking whether the interstitial ads are enabled or not from the Firebase Remote config
    static public boolean isInterstitialEnabled(Context context) {
        try {
            if (configCache != null && configCache.get("game_interstitial_enable") != null) {
                return (boolean) configCache.get("game_interstitial_enable");
            }
            // Same cache-first read as the banner flag, under its own key.
            boolean result = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig)
                    .getBoolean("game_interstitial_enable");

            configCache.put("game_interstitial_enable", result);
            return result;
        } catch (Exception e) {
            return false;
        }
    }


    // Function for checking whether the native ads are enabled or not from the Firebase Remote config
    static public boolean isNativeAdsEnabled(Context context) {
        try {
            if (configCache != null && configCache.get("game_native_ads_enable") != null) {
                return (boolean) configCache.get("game_native_ads_enable");
            }
            boolean result = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig)
                    .getBoolean("game_native_ads_enable");

            configCache.put("game_native_ads_enable", result);
            return result;
        } catch (Exception e) {
            return false;
        }
    }


    // Function for checking whether the random game is enabled or not from the Firebase Remote config
    static public boolean isRandomEnabled(Context context) {
        try {
            if (configCache != null && configCache.get("game_random_enable") != null) {
                return (boolean) configCache.get("game_random_enable");
            }
            // Same cache-first pattern; a read failure also reports false.
            boolean result = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig)
                    .getBoolean("game_random_enable");

            configCache.put("game_random_enable", result);
            return result;
        } catch (Exception e) {
            return false;
        }
    }


    // Function for fetching the game screen data json data, falling back to the bundled json
    static public @Nullable List getGameScreenData(Activity mainContext) {
        try {
            @Nullable String gameScreenJsonData = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig)
                    .getString("game_screen_json_data_new_16_may_24");
            // Logs the whole remote JSON string on every call.
            Log.d("TAG", "gameScreenJsonData: " + gameScreenJsonData);
            List items = null;

            if (gameScreenJsonData != null && !TextUtils.isEmpty(gameScreenJsonData)) {
                Gson gson = new Gson();
                Type type = new TypeToken<java.util.List<GameDataClass>>() {
                }.getType();
                items = gson.fromJson(gameScreenJsonData, type);
            } else {
                // An empty remote value switches to the JSON text from GameJsonData, parsed with
                // the same element type, so a missing key still yields a list when that text
                // parses.
                GameJsonData.Companion companion = GameJsonData.Companion;
                String json = companion.getJson();

                Gson gson = new Gson();
                Type type = new TypeToken<java.util.List<GameDataClass>>() {
                }.getType();

                items = gson.fromJson(json, type);
            }
            return items;
        } catch (Exception e) {
            Log.d("exception", e.getMessage());
            return null;
        }
    }


    // Function for checking whether the zop game data is enabled or not from the Firebase Remote config
    static public boolean isZopDataEnabled(Context context) {
        try {
            if (configCache != null && configCache.get("game_zop_data_enabled_10_oct_25") != null) {
                return (boolean) configCache.get("game_zop_data_enabled_10_oct_25");
            }
            // A missing key still reads as false from Firebase; only an exception takes the true
            // default below.
            boolean result = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig)
                    .getBoolean("game_zop_data_enabled_10_oct_25");

            configCache.put("game_zop_data_enabled_10_oct_25", result);
            return result;
        } catch (Exception e) {
            // Unlike most flags here, a failure defaults to enabled.
            return true;
        }
    }


    // Function for fetching the interstitial ad id from the Firebase Remote config
    static public String getInterstitialAdId(Context context) {
        // A non-null id from GameAdConfig.getAdId for this name takes precedence over both the
        // cache and Remote Config.
        if(GameAdConfig.getAdId("INTERSTITIAL_AD_ID_RC_KEY") != null) return GameAdConfig.getAdId("INTERSTITIAL_AD_ID_RC_KEY");
        // A null context returns the fixed fallback id without touching the cache or Remote
        // Config.
        if (context == null) return ("ca-app-pub-0000000000000000/0000000000");

        try {
            if (configCache != null && configCache.get(GameAdConfig.INTERSTITIAL_AD_ID_RC_KEY) != null) {
                return (String) configCache.get(GameAdConfig.INTERSTITIAL_AD_ID_RC_KEY);
            }
            String interstitialId = (remoteConfig == null
                    ? FirebaseRemoteConfig.getInstance()
                    : remoteConfig).getString(GameAdConfig.INTERSTITIAL_AD_ID_RC_KEY);

            // An empty id is not cached, so a later call asks Remote Config again and can pick up
            // a value once one is available.
            if (!TextUtils.isEmpty(interstitialId)) {
                configCache.put(GameAdConfig.INTERSTITIAL_AD_ID_RC_KEY, interstitialId);
                return interstitialId;
            }
            return ("ca-app-pub-0000000000000000/0000000000");

        } catch (Exception e) {
            return ("ca-app-pub-0000000000000000/0000000000");
        }
    }


    // Function for fetching the native ad id from the Firebase Remote config
    static public String getNativeAdId(Context context) {
        if(GameAdConfig.getAdId("NATIVE_AD_ID_RC_KEY") != null) return GameAdConfig.getAdId("NATIVE_AD_ID_RC_KEY");
        if (context == null) return ("ca-app-pub-0000000000000000/0000000000");

        try {
            // Cache read and write, as well as the Remote Config lookup, all use
            // NATIVE_LOADING_SCREEN_AD_ID_RC_KEY, so a cached id always came from that key.
            if (configCache != null && configCache.get(GameAdConfig.NATIVE_LOADING_SCREEN_AD_ID_RC_KEY) != null) {
                return (String) configCache.get(GameAdConfig.NATIVE_LOADING_SCREEN_AD_ID_RC_KEY);
            }

            String adId = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig)
                    .getString(GameAdConfig.NATIVE_LOADING_SCREEN_AD_ID_RC_KEY);

            if (!TextUtils.isEmpty(adId)) {
                configCache.put(GameAdConfig.NATIVE_LOADING_SCREEN_AD_ID_RC_KEY, adId);
                return adId;
            }
            return ("ca-app-pub-0000000000000000/0000000000");

        } catch (Exception e) {
            return ("ca-app-pub-0000000000000000/0000000000");
        }
    }


    // Function for fetching the native home ad id from the Firebase Remote config
    static public String getNativeHomeAdId(Context context) {
        if(GameAdConfig.getAdId("NATIVE_HOME_AD_ID_RC_KEY") != null) return GameAdConfig.getAdId("NATIVE_HOME_AD_ID_RC_KEY");
        // Concatenating with an empty string gives the text "null" for a null context, so the log
        // line below is built before the null check without throwing.
        String contex=context+"";
        Log.d("gamedata_rc", "getGameNativeAdId: $context "+contex+" hashMap "+ configCache);
        if (context == null) return ("ca-app-pub-0000000000000000/0000000000");

        try {
            if (configCache != null && configCache.get(GameAdConfig.NATIVE_HOME_AD_ID_RC_KEY) != null) {
                String cachedId = (String) configCache.get(GameAdConfig.NATIVE_HOME_AD_ID_RC_KEY);
                Log.d("gamedata_rc", "getGameNativeAdId: value " + cachedId);
                return cachedId;
            }
            String nativeHomeId;
            nativeHomeId = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig).getString(GameAdConfig.NATIVE_HOME_AD_ID_RC_KEY);

            if (!TextUtils.isEmpty(nativeHomeId)) {
                configCache.put(GameAdConfig.NATIVE_HOME_AD_ID_RC_KEY, nativeHomeId);
                return nativeHomeId;
            } else return ("ca-app-pub-0000000000000000/0000000000");
        } catch (Exception e) {
            return ("ca-app-pub-0000000000000000/0000000000");
        }
    }


    // Function for fetching the random game dialog from the Firebase Remote config
    @Nullable
    static public GameDialogData getRandomGameDialog(Context context) {
        try {
            // Not cached: each call parses the full list again and draws a fresh random item.
            @Nullable String jsonData = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig)
                    .getString("game_dialog_data");

            if (jsonData != null && !TextUtils.isEmpty(jsonData)) {
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<java.util.List<GameDialogData>>() {
                }.getType();
                java.util.List<GameDialogData> itemList = gson.fromJson(jsonData, type);

                java.util.Random random = new java.util.Random();

                // nextInt(size) returns 0 to size - 1, so a list of 3 can give 0, 1 or 2; an empty
                // list makes nextInt throw, which the catch turns into null.
                int randomIndex = random.nextInt(itemList.size());

                GameDialogData randomItem = itemList.get(randomIndex);

                return randomItem;

            } else {
                return null;
            }
        } catch (Exception e) {
            Log.d("game_tag", e.getMessage());
            return null;
        }
    }


    // Function for fetching the remote key value from the Firebase Remote config
    static public long getRemoteKeyValue(Context context) {

        // Empty check first, so an unset key never reaches the cache or Remote Config.
        if (TextUtils.isEmpty(remoteKey)) return 0;
        try {
            if (configCache != null &&  configCache.get(remoteKey) != null) {
                // The boxed Long stored below matches this cast; a value of another type under the
                // same name would throw and give 0.
                return (Long) configCache.get(remoteKey);
            }
            long value = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig).getLong(remoteKey);
            // The entry is keyed by the current remoteKey, so switching remoteKey reads a separate
            // entry while the old one stays cached.
            configCache.put(remoteKey, value);
            return value;
        } catch (Exception e) {
            return 0;
        }
    }


    // Function for fetching the more game data from the Firebase Remote config
    @Nullable
    static public List getMoreGameData(Context context, Activity mainContext) {
        try {
            Log.d("jdoe", "moreGameJsonData:rc 4");
            @Nullable String moreGameJsonData = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig)
                    .getString("more_game_json_data");


            if (moreGameJsonData != null && !TextUtils.isEmpty(moreGameJsonData)) {
                Gson gson = new Gson();
                // Parsed into the same DialogDataItem element type as getGameDialogItems, from a
                // different key.
                java.lang.reflect.Type type = new TypeToken<java.util.List<DialogDataItem>>() {
                }.getType();
                List items = gson.fromJson(moreGameJsonData, type);

                return items;
            } else {
                return null;
            }
        } catch (Exception e) {

            Log.d("jdoe", "moreGameJsonData:7 " + e.getMessage());
            return null;
        }
    }


    // Function for checking whether the game is always online from the Firebase Remote config
    static public boolean isOpenGameAlwaysOnline(Context context) {
        try {
            if (configCache != null && configCache.get("open_game_always_online") != null) {
                return (boolean) configCache.get("open_game_always_online");
            }
            boolean result = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig)
                    .getBoolean("open_game_always_online");

            configCache.put("open_game_always_online", result);
            return result;
        } catch (Exception e) {
            // A failure defaults to true here, while a missing key still caches Firebase's false.
            return true;
        }
    }


    // Function for checking whether the interstitial ad is in normal flow or not from the Firebase Remote config
    static public boolean isInterstitialInNormalFlow(Context context) {
        try {
            if (configCache != null && configCache.get("game_interstitial_in_normal_flow") != null) {
                return (boolean) configCache.get("game_interstitial_in_normal_flow");
            }
            boolean result = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig)
                    .getBoolean("game_interstitial_in_normal_flow");

            configCache.put("game_interstitial_in_normal_flow", result);
            return result;
        } catch (Exception e) {
            // A failure reports the interstitial as not in the normal flow.
            return false;
        }
    }
}
