package com.ixrovel.themelib

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sdsmdg.harjot.crollerTest.utilities.Utils
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * Every getter caches its answer in AppThemePrefrences.appConfig under its config key. Once a key
 * is present, later calls return that entry and never consult remote config again, so a cached
 * value holds for as long as that map keeps it.
 */
object RemotConfigUtils {

    /**
     * This field is only read here and never assigned, so in the ad unit id getters the null
     * branch runs on every call that misses the cache.
     */
    private var firebaseRemoteConfig: FirebaseRemoteConfig? = null

    const val GAME_TOPIC_KEY: String = "game_topic"

    @JvmStatic
    fun getGameTopicValue(context: Context?): String {
        try {
            if (AppThemePrefrences.appConfig.containsKey(GAME_TOPIC_KEY)) {
                return AppThemePrefrences.appConfig.get(GAME_TOPIC_KEY) as? String ?: ""

            } else if (context != null) {
                FirebaseApp.t(context.applicationContext)
                val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.p()
                val topic = firebaseRemoteConfig.t(GAME_TOPIC_KEY)
                if (!TextUtils.isEmpty(topic)) {
                    AppThemePrefrences.appConfig.put(GAME_TOPIC_KEY, topic)
                    return topic
                }
            }
        } catch (e: java.lang.Exception) {
        }
        return ""
    }

    val GAME_NATIVE_AD_ENABLE: String = "enable_native_ads_config"

    @JvmStatic
    fun getGoogleNativeAdsEnableValue(appCompatActivity: Context): Boolean {
        try {
            // A cache miss with enableListingAd false returns false without caching, so each such
            // call checks again.
            if (!AppThemePrefrences.appConfig.containsKey(GAME_NATIVE_AD_ENABLE)) {
                if (enableListingAd(appCompatActivity)) {

                    FirebaseApp.t(appCompatActivity.applicationContext)
                    val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.p()
                    val isAdEnableForGame=  firebaseRemoteConfig.t(GAME_NATIVE_AD_ENABLE)
                    // Any value other than "false", in any letter case, enables native ads.
                    if(!isAdEnableForGame.equals("false",true)) {
                        AppThemePrefrences.appConfig.put(GAME_NATIVE_AD_ENABLE, true)
                        return true
                    }
                    AppThemePrefrences.appConfig.put(GAME_NATIVE_AD_ENABLE, false)
                }
                return false

            } else {
                // A cached entry that is not a Boolean counts as enabled.
                return (AppThemePrefrences.appConfig.get(GAME_NATIVE_AD_ENABLE) as? Boolean)
                    ?: true
            }
        } catch (e: java.lang.Exception) {
            // An error here enables ads, the opposite of the false returned when listing ads are
            // off.
            return true

        }
    }

    private fun fetchGameBannerAdId(firebaseRemoteConfig: FirebaseRemoteConfig, b: Boolean?) {
        val adId = firebaseRemoteConfig.t("game_banner_ad_unit_id")
        // The value is cached as it comes, with no emptiness check.
        AppThemePrefrences.appConfig.put("game_banner_ad_unit_id", adId)

    }

    @JvmStatic
    fun getHomeAdDisplayTime(context: Context?): Long {
        var adShowTime: Long = 100L
        // A null context returns the 100 default without caching it.
        if (context == null) return adShowTime
        try {
            if (!AppThemePrefrences.appConfig.containsKey("home_ad_display_time")) {
                FirebaseApp.t(context.getApplicationContext())
                val firebaseRemoteConfig = FirebaseRemoteConfig.p()
                adShowTime = firebaseRemoteConfig.r("home_ad_display_time")
                AppThemePrefrences.appConfig.put("home_ad_display_time", adShowTime)
            } else {
                // A cached value that is not a Long makes this cast throw, and the catch returns
                // 100.
                adShowTime =
                    AppThemePrefrences.appConfig.get("home_ad_display_time") as Long

            }

        } catch (e: java.lang.Exception) {
            return 100L
        }
        return adShowTime


    }
    /**
     * Receives the answer of the asynchronous getInterstitialEntryAdsEnableValue. It is called
     * directly on the guard and cache paths, or later from the task listeners.
     */
    interface BooleanCallback {
        fun onResult(result: Boolean)
    }

    const val GAME_INTERSTITIAL_AD_ENABLE: String = "interstitial_entry_ads_new"

    @JvmStatic
    fun getInterstitialEntryAdsEnableValue(activity: Activity?, callback: BooleanCallback) {
        try {
            // The guards run in this order and each answers false. A premium user or a failed
            // Utils.e check never reaches the cache or remote config.
            if (activity == null) {
                Log.d("getInterstitialEntryAdsEnableValue_log", "1")
                return callback.onResult(false)
            }
            if (ThemeUtils.isPremiumUser()) {
                Log.d("getInterstitialEntryAdsEnableValue_log", "2")
                return callback.onResult(false)
            }
            if (!Utils.e(activity, getRcAdShowTime(activity))) {
                Log.d("getInterstitialEntryAdsEnableValue_log", "3")
                return callback.onResult(false)
            }

            if (AppThemePrefrences.appConfig.containsKey(GAME_INTERSTITIAL_AD_ENABLE)) {
                val isAdEnableForGame=  AppThemePrefrences.appConfig.get(GAME_INTERSTITIAL_AD_ENABLE) as Boolean
                // A cached answer is delivered synchronously, before this method returns.
                callback.onResult(isAdEnableForGame)
                Log.d("getInterstitialEntryAdsEnableValue_log", "4 $isAdEnableForGame")
                return

            }

            // Not cached yet: fetch the remote config and answer from the listeners
            FirebaseApp.t(activity.applicationContext)
            val config = FirebaseRemoteConfig.p()
            // On a cache miss this method returns before the callback runs, because only the
            // listeners added below answer it.
            val task = config.l()
            val successFunc = { b: Any? ->
                onInterstitialEntryAdsConfigFetched(config, activity, callback, b)
            }
            val successSuccess = OnSuccessListener<Any?> { o: Any? ->
                onInterstitialEntryAdsSuccess(successFunc, o)
            }
            task.addOnSuccessListener(successSuccess)
                .addOnFailureListener { e: Exception ->
                    onInterstitialEntryAdsFailure(callback, e)
                }

        } catch (e: java.lang.Exception) {
            Log.d("getInterstitialEntryAdsEnableValue_log", "7 false")
            callback.onResult(false)
        }

    }

    @JvmStatic
    fun getInterstitialEntryAdsEnableValue(activity: Activity?): Boolean {
        try {
            // This overload reads only the cache. A missing key makes the cast throw, and the
            // catch turns that into false.
            return (AppThemePrefrences.appConfig.get(GAME_INTERSTITIAL_AD_ENABLE) as Boolean)

        } catch (e: java.lang.Exception) {
        }
        return false
    }

    const val GAME_PLAY_STORE_URL_KEY: String = "game_play_store_url"
    val DEFAULT_GAME_PLAY_STORE_URL: String = "https://play.google.com/store/apps/dev?id=1000000000000000001"

    @JvmStatic
    fun getGamePlayStoreUrl(context: Context?): String {
        var enableValue = DEFAULT_GAME_PLAY_STORE_URL
        try {
            if (AppThemePrefrences.appConfig.containsKey(GAME_PLAY_STORE_URL_KEY)) {
                // A cached non-String falls back to a different URL than
                // DEFAULT_GAME_PLAY_STORE_URL.
                return AppThemePrefrences.appConfig.get(GAME_PLAY_STORE_URL_KEY) as? String ?:"https://play.google.com/store/apps/dev?id=1000000000000000002"

            }
            // A null context skips this step but still reads remote config.
            if (context != null) {
                FirebaseApp.t(context)
            }
            var firebaseRemoteConfig = FirebaseRemoteConfig.p()
            val remoteValue = firebaseRemoteConfig.t(GAME_PLAY_STORE_URL_KEY)
            // An empty remote value returns the default uncached, so the next call tries remote
            // config again.
            if (!TextUtils.isEmpty(remoteValue)) {
                AppThemePrefrences.appConfig.put(GAME_PLAY_STORE_URL_KEY, remoteValue)
                enableValue = remoteValue
                return enableValue
            }
        } catch (e: java.lang.Exception) {
        }
        return enableValue
    }

    const val  GAME_ON_CHROME_TAB_KEY="enable_game_chrome_tab"

    @JvmStatic
    fun getGameOnChromeTab(context: Context?): Boolean {
        try {
            if (AppThemePrefrences.appConfig.containsKey(GAME_ON_CHROME_TAB_KEY)) {

                return AppThemePrefrences.appConfig.get(GAME_ON_CHROME_TAB_KEY) as? Boolean ?:false

            }
            else{
                if(context!=null) {
                    FirebaseApp.t(context.applicationContext)
                    val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.p()
                    val isAdEnableForGame=  firebaseRemoteConfig.t(GAME_ON_CHROME_TAB_KEY)
                    // Only "true", in any letter case, enables the tab, so an empty value means
                    // false.
                    if(isAdEnableForGame.equals("true",true)) {
                        AppThemePrefrences.appConfig.put(GAME_ON_CHROME_TAB_KEY, true)
                        return true
                    }
                    AppThemePrefrences.appConfig.put(GAME_ON_CHROME_TAB_KEY, false)
                }
                else{
                    // A null context caches false, and later calls return false even once a
                    // context is available.
                    AppThemePrefrences.appConfig.put(GAME_ON_CHROME_TAB_KEY, false)
                }
            }
        } catch (e: java.lang.Exception) {
        }
        return false
    }
    const val GAME_INTERSTITIAL_AD_UNIT_ID : String = "game_interstitial_ad_unit_id"

    @JvmStatic
    fun getGameInterstitialId(context: Context?): String? {
        if(context==null){
            return "ca-app-pub-0000000000000000/0000000000"
        }
        try {
            if (AppThemePrefrences.appConfig.containsKey(GAME_INTERSTITIAL_AD_UNIT_ID)) {
                // The listener below caches the remote value without an emptiness check, so a
                // cached entry may be empty or null and is returned as it is.
                val id = (AppThemePrefrences.appConfig.get(GAME_INTERSTITIAL_AD_UNIT_ID) as? String)
                Log.d("hii_game_interstitial_ad_added_id", "getNative_ad_unit_id saved$id")
                return id

            }
            var firebaseRemoteConfig = RemotConfigUtils.firebaseRemoteConfig
            if(firebaseRemoteConfig==null) {
                FirebaseApp.t(context)
                firebaseRemoteConfig = FirebaseRemoteConfig.p()
                val  task =firebaseRemoteConfig!!.l()
                val config=firebaseRemoteConfig
                // This runs when the task succeeds and stores the value in the cache, so later
                // calls take the cached path.
                val successSuccess = OnSuccessListener<Any?> {
                    val id = config!!.t(
                        GAME_INTERSTITIAL_AD_UNIT_ID
                    )
                    AppThemePrefrences.appConfig.put(GAME_INTERSTITIAL_AD_UNIT_ID, id)

                }
                task.addOnSuccessListener(successSuccess)

            }
            val enable_value =
                firebaseRemoteConfig!!.t(GAME_INTERSTITIAL_AD_UNIT_ID)
            Log.d("hii_game_interstitial_ad_added_id", "getNative_ad_unit_id enable_value$enable_value")

            // An empty value returns the fallback id without caching it.
            if (enable_value != null && !TextUtils.isEmpty(enable_value)) {
                AppThemePrefrences.appConfig.put(
                    GAME_INTERSTITIAL_AD_UNIT_ID,
                    enable_value
                )

                return enable_value
            }
            Log.d("hii_game_interstitial_ad_added_id", "getNative_ad_unit_id result elset")

            return "ca-app-pub-0000000000000000/0000000000"
        } catch (e: Exception) {
            Log.d("hii_game_interstitial_ad_added_id", "getNative_ad_unit_id exception$e")
            return "ca-app-pub-0000000000000000/0000000000"
        }
    }

    private const val GAME_NATIVE_AD_UNIT_ID_CONFIG = "game_native_ad_unit_id"

    @JvmStatic
    fun getGameNativeAdId(context: Context?): String? {
        if(context==null){
            return "ca-app-pub-0000000000000000/0000000000"
        }
        try {
            if (AppThemePrefrences.appConfig.containsKey(GAME_NATIVE_AD_UNIT_ID_CONFIG)) {
                // The listener below caches the remote value without an emptiness check, so the
                // saved id may be empty or null and is returned as it is.
                val id = (AppThemePrefrences.appConfig.get(GAME_NATIVE_AD_UNIT_ID_CONFIG) as? String)
                Log.d("hii_game_native_ad_added_id", "getNative_ad_unit_id saved$id")
                return id

            }
            var firebaseRemoteConfig = RemotConfigUtils.firebaseRemoteConfig
            if(firebaseRemoteConfig==null) {
                FirebaseApp.t(context)
                firebaseRemoteConfig = FirebaseRemoteConfig.p()
                val  task =firebaseRemoteConfig!!.l()
                val config=firebaseRemoteConfig
                val successSuccess = OnSuccessListener<Any?> {
                    val id = config!!.t(
                        GAME_NATIVE_AD_UNIT_ID_CONFIG
                    )
                    AppThemePrefrences.appConfig.put(GAME_NATIVE_AD_UNIT_ID_CONFIG, id)

                }
                task.addOnSuccessListener(successSuccess)

            }
            val enable_value =
                firebaseRemoteConfig!!.t(GAME_NATIVE_AD_UNIT_ID_CONFIG)
            Log.d("hii_game_native_ad_added_id", "getNative_ad_unit_id enable_value$enable_value")

            // An empty value returns the fallback id uncached.
            if (enable_value != null && !TextUtils.isEmpty(enable_value)) {
                AppThemePrefrences.appConfig.put(
                    GAME_NATIVE_AD_UNIT_ID_CONFIG,
                    enable_value
                )

                return enable_value
            }
            Log.d("hii_game_native_ad_added_id", "getNative_ad_unit_id result elset")

            return "ca-app-pub-0000000000000000/0000000000"
        } catch (e: Exception) {
            Log.d("hii_game_native_ad_added_id", "getNative_ad_unit_id exception$e")
            return "ca-app-pub-0000000000000000/0000000000"
        }
    }

    const val GAME_REWARDED_ID : String = "game_rewarded_ad_unit_id"
    @JvmStatic
    fun getGameRewardedAdId(context: Context?): String? {
        if(context==null){
            return "ca-app-pub-0000000000000000/0000000000"
        }
        try {
            if (AppThemePrefrences.appConfig.containsKey(GAME_REWARDED_ID)) {
                // Entries written by the listener below are not checked for emptiness, so this may
                // return an empty or null id.
                val id = (AppThemePrefrences.appConfig.get(GAME_REWARDED_ID) as? String)
                Log.d("hii_game_native_ad_added_id", "getNative_ad_unit_id saved$id")
                return id

            }
            var firebaseRemoteConfig = RemotConfigUtils.firebaseRemoteConfig
            if(firebaseRemoteConfig==null) {
                FirebaseApp.t(context)
                firebaseRemoteConfig = FirebaseRemoteConfig.p()
                val  task =firebaseRemoteConfig!!.l()
                val config=firebaseRemoteConfig
                val successSuccess = OnSuccessListener<Any?> {
                    val id = config!!.t(
                        GAME_REWARDED_ID
                    )
                    AppThemePrefrences.appConfig.put(GAME_REWARDED_ID, id)

                }
                task.addOnSuccessListener(successSuccess)

            }
            val enable_value =
                firebaseRemoteConfig!!.t(GAME_REWARDED_ID)
            Log.d("hii_game_native_ad_added_id", "getNative_ad_unit_id enable_value$enable_value")

            // An empty value returns the fallback id uncached.
            if (enable_value != null && !TextUtils.isEmpty(enable_value)) {
                AppThemePrefrences.appConfig.put(
                    GAME_REWARDED_ID,
                    enable_value
                )

                return enable_value
            }
            Log.d("hii_game_native_ad_added_id", "getNative_ad_unit_id result elset")

            return "ca-app-pub-0000000000000000/0000000000"
        } catch (e: Exception) {
            Log.d("hii_game_native_ad_added_id", "getNative_ad_unit_id exception$e")
            return "ca-app-pub-0000000000000000/0000000000"
        }
    }

    const val GAME_FLOAT_LOTTIE : String = "game_float_lottie"

    @JvmStatic
    fun getGameEnableValuelottie(context: Context?): String? {
        var enableValue: String? = null
        try {
            if (AppThemePrefrences.appConfig.containsKey(GAME_FLOAT_LOTTIE)) {
                return AppThemePrefrences.appConfig.get(GAME_FLOAT_LOTTIE) as? String

            } else {
                // A null context throws here. The catch returns null and nothing is cached, so the
                // next call retries.
                FirebaseApp.t(context!!)
                var firebaseRemoteConfig: FirebaseRemoteConfig? = FirebaseRemoteConfig.p()
                enableValue = firebaseRemoteConfig!!.t(GAME_FLOAT_LOTTIE)
                // The value is cached even when empty, and later calls then return that empty
                // value.
                AppThemePrefrences.appConfig.put(GAME_FLOAT_LOTTIE, enableValue)
            }
        } catch (e: java.lang.Exception) {
        }
        return enableValue
    }

    private const val GAME_LINK_HOME : String ="game_link_home"

    @JvmStatic
    fun getGameEnableValueHome(context: Context?): String? {
        var enableValue: String? = null
        try {
            if (AppThemePrefrences.appConfig.containsKey(GAME_LINK_HOME)) {

                // A cached entry that is not a String gives "100".
                return AppThemePrefrences.appConfig.get(GAME_LINK_HOME) as? String ?:"100"

            } else {
                // A null context throws here and the method returns null without caching.
                FirebaseApp.t(context!!)
                var firebaseRemoteConfig: FirebaseRemoteConfig? = FirebaseRemoteConfig.p()
                enableValue = firebaseRemoteConfig!!.t(GAME_LINK_HOME)
                AppThemePrefrences.appConfig.put(GAME_LINK_HOME, enableValue)
            }
        } catch (e: java.lang.Exception) {
        }
        return enableValue
    }


    private const val GAME_TAB_ENABLE = "enable_game_on_bottom_tab"

    @JvmStatic
    fun getGameOnBottomNavigationTab(context: Context?): Boolean {
        try {
            // This check runs before the cache and is never cached, so it can turn the tab off on
            // any call.
            if(ThemeUtils.isLowMemoryOrOldDevice(3,true)){

                return false
            }

            var gameTabEnable=false
            if (AppThemePrefrences.appConfig.containsKey(GAME_TAB_ENABLE)) {
               gameTabEnable= AppThemePrefrences.appConfig.get(GAME_TAB_ENABLE) as? Boolean ?:false

            } else {
                if(context!=null) {
                    FirebaseApp.t(context.applicationContext)
                    val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.p()
                    val isAdEnableForGame=  firebaseRemoteConfig.t(GAME_TAB_ENABLE)
                    if(isAdEnableForGame.equals("true",true)) {
                        AppThemePrefrences.appConfig.put(GAME_TAB_ENABLE, true)
                        gameTabEnable= true
                    }
                    else {
                        AppThemePrefrences.appConfig.put(GAME_TAB_ENABLE, false)
                    }
                }
                else{
                    // A null context caches false for all later calls.
                    AppThemePrefrences.appConfig.put(GAME_TAB_ENABLE, false)
                }
            }
            return gameTabEnable
        } catch (e: java.lang.Exception) {
        }
        // Only an exception reaches this line, and it answers true even though the normal default
        // is false.
        return true
    }

    @JvmStatic
    fun getGameCpData(context: Context?): HotAppDataResponse? {
        try {
            if (AppThemePrefrences.appConfig.containsKey("cp_game_data")) {
                return AppThemePrefrences.appConfig.get("cp_game_data") as? HotAppDataResponse

            } else {
                // A null context throws here and null is returned uncached.
                FirebaseApp.t(context!!)
                var firebaseRemoteConfig: FirebaseRemoteConfig? = FirebaseRemoteConfig.p()
                val data =   firebaseRemoteConfig!!.t("cp_game_data")
                // Empty data returns null without caching, so every call retries.
                if (!TextUtils.isEmpty(data)) {
                    // JSONObject requires a JSON object at the top level. Malformed text or a
                    // top-level array throws, the catch returns null, and nothing is cached.
                    val json = JSONObject(data)
                    val gson = Gson()
                    val listType = object : TypeToken<HotAppDataResponse>() {}.type
                    val gamesList = gson.fromJson<Any>(json.toString(), listType) as HotAppDataResponse
                    AppThemePrefrences.appConfig.put("cp_game_data", gamesList)
                    return gamesList
                }
            }
        } catch (e: java.lang.Exception) {
        }
        return null
    }

    const val BANNER_AD_FOR_GAME : String ="banner_adunit_for_game"

    @JvmStatic
    fun getGameBannerId(context: Context): String {
        try {
            if (AppThemePrefrences.appConfig.containsKey(BANNER_AD_FOR_GAME)) {
                return AppThemePrefrences.appConfig[BANNER_AD_FOR_GAME] as? String ?:""

            } else {
                FirebaseApp.t(context.applicationContext)
                val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.p()
                val id=   firebaseRemoteConfig.t(BANNER_AD_FOR_GAME)
                // An empty id is not cached, so later calls read remote config again.
                if (!TextUtils.isEmpty(id)) {
                    AppThemePrefrences.appConfig[BANNER_AD_FOR_GAME] = id
                    return id
                }
            }
        } catch (e: java.lang.Exception) {
        }
        return ""
    }
}
