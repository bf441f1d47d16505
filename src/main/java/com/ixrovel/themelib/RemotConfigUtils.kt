package com.ixrovel.themelib

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixrovel.PremiumThresholdModal
import com.ixrovel.themelib.model.GameHomeBannerDataForList
import com.ixrovel.themelib.paidDataClass.ConfirmPackDataClass
import com.ixrovel.themelib.paidDataClass.PremiumConfirmingDataHolder
import com.ixrovel.themelib.paidDataClass.PremiumDataClass
import com.ixrovel.themelibrary.GameDataClass
import com.sdsmdg.harjot.crollerTest.utilities.Utils
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Holds the Remote Config parameter names and reads values for them. Each string must match the
 * parameter name exactly, so renaming one makes its getter fall back to whatever the code returns
 * for an unset parameter.
 *
 * Every getter checks AppThemePrefrences.appConfig first and falls back to Firebase Remote Config;
 * what it reads is cached there, so later calls skip Firebase. Failures are swallowed and yield a
 * per-method default.
 */
object RemotConfigUtils {

    private const val podcast_listing_native_enable = "podcast_listing_native_enable"

    private const val player_screen_ad_time_gap = "player_screen_ad_time_gap"

    private const val disable_back_onrateus = "disable_back_on_rateus"

    private const val PODCAST_LISTING_ADS_FREQ = "podcast_listing_ad_frequency"

    private const val WIDGET_LISTING_ADS_FREQ = "widget_listing_ad_frequency"

    private const val native_ad_unit_id = "native_ad_unit_id"
    private const val banner_aduniid_common = "banner_aduniid_common"
    private const val ADS_DISABLE_JSON_KEY = "ads_disable_json_key"

    private const val inst_musicsearch_screen = "inst_musicsearch_screen"

    private const val first_imp_for_intr_threshold = "first_imp_for_intr_threshold"

    /**
     * Unlike most keys this is a plain val, not const, so it is set when the object is
     * initialised; that happens before any method of the object runs, so getters can use it
     * safely.
     */
    private val app_open_frequency_cap_seconds = "app_open_frequency_cap_seconds"

    private const val first_imp_for_app_open_threshold = "first_imp_for_app_open_threshold"

    /**
     * Read by getAppOpenValidHours both as the remote parameter name and as the cache key, like
     * most keys here; the two must stay identical for the cache to shadow the remote value.
     */
    private val app_open_valid_hours = "app_open_valid_hours"

    private const val inst_fmbase_me_screen = "inst_fmbase_me_screen"
    private const val inst_musicbase_screen = "inst_musicbase_screen"
    private const val inst_theme_screen = "inst_theme_screen"
    private const val inst_fmplayer_screen = "inst_fmplayer_screen"
    private const val inst_musicwebview_screen = "inst_musicwebview_screen"

    private const val PREMIUM_MAPPING_PACKS = "premium_mapping_packs"

    private const val UNMIX_PREMIUM_PACK = "unmix_pack_data"
    private const val premium_image = "premium_icon_image"
    private const val music_change_count = "music_change_count"
    private const val UNMIX_ENABLED_KEY = "UNMIX_ENABLED_KEY"
    private const val UNMIX_BASE_URL = "UNMIX_BASE_URL"
    private const val PODCAST_ENABLED_KEY = "PODCAST_ENABLED_KEY"
    private const val UNMIX_AD_ENABLED_KEY = "UNMIX_AD_ENABLED_KEY"
    private const val APP_AD_CAPPING_TIME = "APP_AD_CAPPING_TIME"
    private const val first_user_interstitial_id = "first_user_interstitial_id"
    private const val game_interstitial_ad_unit_id = "game_interstitial_ad_unit_id"
    private const val game_banner_ad_unit_id = "game_banner_ad_unit_id"
    private const val game_rewarded_ad_unit_id = "game_rewarded_ad_unit_id"
    private const val game_native_ad_unit_id = "game_native_ad_unit_id"
    private const val game_play_store_url = "game_play_store_url"
    private const val non_native_ad_unit_id = "non_listing_native_ad_unit_id"
    private const val list_banner_ad_unit_id = "list_banner_ad_unit_id"

    private const val fsn_id = "fsn_id"
    private const val preload_interstitial_id = "preload_interstitial_id"
    private const val app_play_store_url = "app_play_store_url"
    private const val PLAYER_TIME_GAP_INMILISECONDS = "PLAYER_AD_TIME_GAP_IN_MILLISECONDS"
    private const val PLAYER_NATIVE_AD_RC = "PLAYER_NATIVE_AD_RC"
    private const val PLAYER_1_MIN_RC = "PLAYER_1_MIN_RC"
    private const val preload_buffer_size = "preload_buffer_size"
    private const val preload_capping_time_key = "preload_capping_time_key"
    private const val ENABLE_PRE_LOAD = "enable_preload_3dec"
    /**
     * Read by getBannerRenewalTime, which reads it on every call and never caches it.
     */
    private val RENEWAL_HOME_BANNER_TIME = "RENEWAL_HOME_BANNER_TIME"
    private const val SHOW_BITLY_URL = "show_bitly_url"
    private const val PLAYER_NATIVE_AD_SHOW_TIME = "PLAYER_RECT_BANNER_AD_SHOW_TIME"
    private const val bannerid_on_clam_screen = "bannerid_on_calm_screen"
    private const val backfill_interstitial_id = "backfill_interstitial_id"
    private const val interstitial_ad_unit_id = "interstitial_ad_unit_id"
    private const val backfill_native_banner_id = "backfill_native_banner_id"
    private const val bannerid_on_policy = "bannerid_on_policy"
    private const val bannerid_on_fm_frag = "bannerid_on_fm_frag"
    private const val PLAYER_NOTIFICATION_AD = "PLAYER_NOTIFICATION_AD"
    private const val SHOW_SONG_OR_SUGGESTED = "show_song_or_suggested"
    private const val MP_SEARCH_INTERSTITIAL_ENABLED = "mp_search_interstitial_enabled"

    private const val MUSIC_RADIO_WEB_PAGE_URL = "MUSIC_RADIO_WEB_PAGE_URL"

    /**
     * Public, unlike most keys in this object; isLtoEnabled, getLtoData and
     * getLtoDurationForNewUser read these same strings as literals, so renaming the constant alone
     * changes nothing at runtime.
     */
    const val LTO_ENABLED = "lto_enabled"
    const val LTO_DATA = "lto_data"
    private const val premium_feature_threshold_data = "premium_feature_threshold_data"
    const val LTO_DURATION_FOR_NEW_USER = "lto_duration_for_new_user"

    private const val large_adaptive_banner_ad_id = "large_adaptive_banner_ad_unit_id"

    const val LARGE_ADAPTIVE_BANNER_SCREENS = "large_adaptive_banner_screens"

    /**
     * Parameter holding a JSON object with "show" and "image" fields; fetchRcThemeOnComplete
     * parses it into an RcTheme each time, without a cache entry.
     */
    private val RC_THEME = "festival_theme"
    /**
     * Same string as CHRISTMAS_FESTIVE_DIALOG_CONDITION further down, which
     * getChristmasFestiveDialogVisibilityData uses; both names address one parameter and one cache
     * entry.
     */
    private const val christmas_festive_dialog_visibility = "festival_dialog_data"
    const val DEFAULT_BASE_URL = "https://api.example"

    private const val NEW_VIDEO_LAYOUT_ENABLE = "new_video_layout_enable"

    private const val BACKFILL_NATIVE_ENABLED_KEY = "back_fill_native"

    private const val INTERSTITAL_ID_ENABLEVALUE = "interstital_id_enablevalue"

    private const val RADIO_BASE_URL = "radio_base_url"

    private const val RADIO_DEFAULT_COUNTRY = "radio_default_country_key"

    private const val BANNER_ADUNIT_FOR_GAME = "banner_adunit_for_game"

    private const val PREMIUM_REWARD_ADUNIT = "premium_reward_adunit"

    private const val REWARD_AD_DATA = "reward_ad_data"

    /**
     * Same string as BACKFILL_INTERSTITIAL_KEY. isFSNEnable and getBackFillInterstitialRC read one
     * Long from one cache entry: 1 turns on only FSN, 2 only the backfill interstitial, 3 both,
     * and 0 or anything else neither.
     */
    public const val FSN_BACKFILL_CONFIG = "fsn_backfill_config"

    private const val IS_DARK_THEME = "is_dark_theme"

    private const val APP_RATEUS_NEW_INDEX_DEC = "rateus_new_index"

    private const val RATE_US_DATA = "rate_us_data"

    private const val ADAPTIVE_BANNER_ENABLE = "adaptive_banner_enable"
    private const val AD_SHOW_TIME = "ad_show_time"
    const val APP_OPEN_INTERESTITIAL_AD = "enable_app_open_interstitial"
    private const val CALMSLEEP_BG_COLOR = "calmsleep_bg_color"
    private const val CALM_SLEEP_CATEGORY_GRID_KEY = "calm_sleep_category_grid_enable_key"
    private const val CALM_SLEEP_MAIN_IMG = "calm_sleep_main_image"
    private const val CALM_SLEEP_USER_HEAD_PHONE_SHOW_MSG_VALUE_KEY = "calm_sleep_head_phone_msg_time_key"
    private const val CALM_SLEEP_VIDEO_URL = "calm_sleep_video_url"
    private const val CP_API_HIT_TIME_SUGGESTION_IN_HOURS = "cp_api_hit_time_suggestion_in_hours"
    private const val Cp_Data = "cp_data_dec25"
    private const val DEFAULT_TRENDING_KEYWORD = "default_trending_keyword"
    private const val DISBALE_PIN_API = "disable_pin_api"
    private const val ENABLE_BANNER_CONFIG_AT_HOME = "enable_banner_at_home"
    private const val ENABLE_CALM_SLEEP_ON_BOTTOM = "enable_calm_sleep_or_fav_bottom"
    private const val ENABLE_FOLDER_QUERY = "enable_folder_query"
    private const val ENABLE_GAME_CHROME_TAB = "enable_game_chrome_tab"
    private const val ENABLE_GAME_ON_BOTTOM_TAB = "enable_game_on_bottom_tab"
    private const val ENABLE_IN_APP_REVIEW = "enable_in_app_review"
    /**
     * The parameter name embeds a suffix, so a new remote parameter is picked up only by changing
     * this string; enableListingAd uses it as both parameter and cache key.
     */
    private const val ENABLE_LISTING_NATIVE_ADS_CONFIG_KEY = "enable_listing_native_ads_config_13_05_26"
    private const val ENABL_ADS_CONFIG_KEY = "enable_ads_config"
    private const val ENABL_CURSOR_CONFIG_KEY = "enable_cursor_mode_config"
    private const val ENABL_ENTRY_interstitial_CONFIG_KEY = "interstitial_entry_ads_new"
    private const val GAME_HOME_BANNERS_DATA = "home_game_banners_data_28_mar_25"
    private const val GAME_TOPIC_CONFIG_KEY = "game_topic"
    private const val GAME_URL_HOME = "game_link_home"
    private const val GAME_URL_LOTTIE = "game_float_lottie"
    private const val Game_Cp_data = "game_cp_data"
    private const val HOME_AD_DISPLAY_TIME = "home_ad_display_time"
    private const val HOME_PREMIUM_DATA = "home_premium_data"
    /**
     * 3,600,000 equals 60 × 60 × 1000, the milliseconds in one hour; getBannerRenewalTime starts
     * from the same number as its default.
     */
    const val HOURS = 3600000
    private const val MUSIC_EXIT_NATIVE_ENABLED = "music_exit_native_enabled"
    private const val MUSIC_LOCK_SCREEN_WIDGET_ENABLE = "music_lock_widget_enable"
    private const val NATIVE_AD_ARRAY_SIZE = "native_ad_array_size"
    private const val NATIVE_AD_TYPE = 5
    private const val Native_Ad_Design_Type_Fm = "fm_native_ad_design_type"
    private const val PREMIUM_PACK_DATA_KEY = "premium_pack_data"
    private const val SHOW_BANNER_AD_ON_BOTTOM = "show_banner_ad_on_bottom"
    private const val SHOW_BOTTOM_NAV = "show_bottom_nav"
    private const val SHOW_INTRS_ON_PLAYER_SCREEN = "show_intrs_on_player_screen"
    private const val SHOW_INTRS_ON_RADIO_PLAYER_SCREEN = "show_intrs_on_radio_player_screen"
    private const val SHOW_INTRS_ON_RADIO_THEME_SCREEN = "show_intrs_on_radio_theme_screen"
    private const val SHOW_MUSIC_THEME_EXIT_INTERS_AD = "show_music_theme_exit_inters_ad"
    private const val SHOW_NEW_NATIVE_TUPLE = "show_new_native_tuple"
    private const val SHOW_THEME_SCREEN_TIME = "show_theme_screen_time"
    private const val SLEEP_DATA_BASE_URL = "api_base_url"
    private const val SPLASH_DELAY_TIME = "splash_delay_time"
    private const val SPLASH_TAG = "splash_tag"
    private const val TOPIC_CONFIG_KEY = "topic"
    private const val VIDEO_FORMAT_IJKPLAYER = "videoformat_ijkplayer"
    /**
     * Equal to the 24 that getApiDataSuggestedUpdateTime returns without a context or after an
     * exception.
     */
    const val cpApiHitTime = 24L
    private const val enable_banner_on_player_pause = "enable_banner_on_exo_pause"
    private const val game_cp_data = "cp_game_data"
    /**
     * Equal to the 100 that getHomeAdDisplayTime returns without a context or after an exception.
     */
    const val homeAdDisplayTime = 100L
    private const val lto_badge_imge = "lto_badge_image"
    const val show_onboarding_new = "show_onboarding_new"
    const val show_premium_screen_onboarding = "show_premium_screen_onboarding"
    private const val splash_cover_img = "splash_background_image"

    /**
     * These four are plain vals read by gameInterstitialEnable, gameDialogJsonData,
     * gameScreenJsonData and openGameFromLocalOrOnlineEnable; each string is both the remote
     * parameter and, where cached, the cache key.
     */
    private val GAME_INTERSTITIAL_ENABLE = "game_interstitial_enable"
    private val GAME_DIALOG_JSON_DATA = "game_dialog_json_data"
    private val GAME_SCREEN_JSON_DATA = "game_screen_json_data"
    private val OPEN_GAME_ALWAYS_ONLINE = "open_game_always_online"


    /**
     * Optional shared Remote Config instance. getAppOpenFrequencyCapTime, getAppOpenValidHours,
     * getGameBannerAdId, the game ad id getters, getNative_ad_unit_id, getNative_ad_non_listing_id
     * and the LTO getters read from it when it is set; when it is null they call
     * FirebaseRemoteConfig.getInstance() and most of them also start a fetch.
     */
    private var firebaseRemoteConfig: FirebaseRemoteConfig? = null


     /**
      * Same string as GAME_NATIVE_AD_ENABLE, which getGoogleNativeAdsEnableValue uses, so both
      * names point at one parameter and one cache entry.
      */
     private const val ENABL_NATIVE_ADS_CONFIG_KEY = "enable_native_ads_config"

     private const val ENABLE_COMMON_NATIVE_ADS_CONFIG_KEY = "enable_common_native_ads_config"

     private const val ENABLE_COMMON_NATIVE_ADS_FREQ_CONFIG_KEY = "enable_common_native_ads_freq_config"


         /**
          * Read by isBackgroundSplashAdIdEnabled, which caches it as a String and casts the cached
          * entry back to String.
          */
         const val app_open_adId = "app_open_adId"

        /**
         * Same string as APP_OPEN_SPLASH_DURATION_KEY used by getBackgroundSplashDuration, so both
         * names address one parameter and one cache entry.
         */
        const val app_open_splash_duration = "app_open_splash_duration"


    /**
     * Read by getAppOpenAdsEnableValueForResume through the literal string; that method caches
     * only an explicit "true" or "false".
     */
    private const val APP_OPEN_AD_ENABL_CONFIG_KEY_FOR_RESUME = "app_open_ads_enable_config_for_resume"



    @JvmStatic
    fun createMediaStyleNotification(appCompatActivity : Context) : Boolean {
        return true
    }



    /**
     * Reads "is_dark_theme" straight from the active values with no cache, so each call reflects
     * the latest activation. Anything except a case-insensitive "false", including an unset
     * parameter, gives true. A null context throws at the !! and the catch turns that into null,
     * so callers get three states: true, false, or null for failure.
     */
    @JvmStatic
    fun IsDarkTheme(context: Context?): Boolean? {
        return try {
            FirebaseApp.initializeApp(context!!.applicationContext)
            val config = FirebaseRemoteConfig.getInstance()
            val enable_value = config.getString(IS_DARK_THEME)
            !enable_value.equals("false",true)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Flag for the large calm-list ad under "calm_list_large_ad". Premium users, and a false
     * answer from isNewFlowEnable (which currently returns true), give false before the cache is
     * read, so the cached value applies only to non-premium users. An unset parameter or any text
     * other than "false" caches and returns true; an exception, including a null context or a
     * non-Boolean cached entry, also returns true but caches nothing.
     */
    @JvmStatic
    fun calmNativeAdType(context: Context?): Boolean {
        return  try {
            if(ThemeUtils.isPremiumUser() || !isNewFlowEnable(context)){
                return false
            }
            if(AppThemePrefrences.appConfig.containsKey("calm_list_large_ad"))
            {
                val value = AppThemePrefrences.appConfig["calm_list_large_ad"]
                val value_ = value as Boolean
                Log.d("add_to_playlist_log","calm_list_large_ad: value$value_")
                return value_
            }
            else {
                FirebaseApp.initializeApp(context!!.applicationContext)
                val config = FirebaseRemoteConfig.getInstance()
                val enable_value = config.getString("calm_list_large_ad")
                Log.d("add_to_playlist_log","calm_list_large_ad: enable_value $enable_value")
                if (enable_value.equals("false",true)){
                    AppThemePrefrences.appConfig["calm_list_large_ad"] = false
                    false
                }else {
                    AppThemePrefrences.appConfig["calm_list_large_ad"] = true
                    true
                }
            }

        } catch (e: Exception) {
            Log.d("add_to_playlist_log","new_ad_config: Exception $e")
            true
        }
    }

    /**
     * Unlike the getters that compare text, this uses getBoolean, so an unset parameter reads
     * false and false is cached. A null context returns false before the cache is read. A cached
     * entry that is not a Boolean, including a stored null, makes the cast throw and the catch
     * answers false.
     */
    @JvmStatic
    fun enableInAppReview (context: Context?): Boolean {
        return  try {
            if(context == null){
                return false
            }

            if(AppThemePrefrences.appConfig.containsKey("enable_in_app_review"))
            {
                val value = AppThemePrefrences.appConfig["enable_in_app_review"]
                 value as Boolean
            }
            else {
                FirebaseApp.initializeApp(context!!.applicationContext)
                val config = FirebaseRemoteConfig.getInstance()
                val enable = config.getBoolean(ENABLE_IN_APP_REVIEW)

                AppThemePrefrences.appConfig["enable_in_app_review"] = enable
                enable
            }

        } catch (e: Exception) {
            false
        }

    }

    /**
     * Gate for listing native ads that getCommonNativeAdsEnableValue and
     * getGoogleNativeAdsEnableValue call before reading their own flags. A null context and
     * premium users get false without the cache being read. On a cache miss getBoolean gives false
     * for an unset parameter, so only an explicit true enables ads; either answer is cached. A
     * non-Boolean cached entry reads as false.
     */
    @JvmStatic
    fun enableListingAd(context: Context?): Boolean {
        return try {

             val isPremiumUser = ThemeUtils.isPremiumUser()
            Log.d("ad_list","12 enableListingAd false $context $isPremiumUser")

            if(context == null){
                return false
            }

            if(ThemeUtils.isPremiumUser()){
                return false
            }

            if(AppThemePrefrences.appConfig.containsKey(ENABLE_LISTING_NATIVE_ADS_CONFIG_KEY))
            {
                val enableSongs = AppThemePrefrences.appConfig.get(ENABLE_LISTING_NATIVE_ADS_CONFIG_KEY) as? Boolean ?: false
                Log.d("ad_list","12 enableListingAd $enableSongs ")
                enableSongs
            }
            else {
                FirebaseApp.initializeApp(context!!.applicationContext)
                val config = FirebaseRemoteConfig.getInstance()
                val res =  config.getBoolean(ENABLE_LISTING_NATIVE_ADS_CONFIG_KEY)

                if(res.toString() != "false" && res){
                    Log.d("enableListingAd", "enableListingAd: true")
                    AppThemePrefrences.appConfig[ENABLE_LISTING_NATIVE_ADS_CONFIG_KEY] = true
                    true
                }
                else {
                    Log.d("enableListingAd", "enableListingAd: false")
                    AppThemePrefrences.appConfig[ENABLE_LISTING_NATIVE_ADS_CONFIG_KEY] = false
                    false
                }
            }
        } catch (e: Exception) {
            false
        }
    }


    private fun fetchFirebaseRemoteConfigOnComplete(t: Task<Void?>) {
        Log.d("entry_id_test", "fetchFirebaseRemoteConfig: addOnCompleteListener")
    }

    private fun fetchFirebaseRemoteConfigOnSuccess(
        firebaseRemoteConfig: FirebaseRemoteConfig, it: Context, unused: Void?
    ) {
        Log.d("entry_id_test", "fetchFirebaseRemoteConfig: addOnSuccessListener")
        // After config data is successfully fetched, it must be activated before newly fetched
        // values are returned.
        firebaseRemoteConfig.activate()
        CoroutineScope(Dispatchers.IO).launch {
           fetchFirebaseRemoteConfigAction(it)
        }
    }

    private fun fetchFirebaseRemoteConfigOnFailure(e: Exception) {
        Log.d("entry_id_test", e.toString())
    }

    /**
     * Fetches and activates Remote Config, then reports the outcome through [callback].
     * If setting up the fetch fails, the callback receives (false, "").
     */
    @JvmStatic
    fun fetchRcTheme(context: Context, callback: RcThemeCallback) {
        try {
            FirebaseApp.initializeApp(context.applicationContext)
            val rc = FirebaseRemoteConfig.getInstance()
            // A completion listener, not a success listener, so fetchRcThemeOnComplete also sees
            // failed tasks; every branch there ends by calling the callback, so the caller gets an
            // answer whether the fetch succeeds or not.
            rc.fetchAndActivate().addOnCompleteListener { task ->
                fetchRcThemeOnComplete(rc, callback, task)
            }
        } catch (e: Exception) {
            Log.d("fetchRcTheme", "Exception: $e")
            callback.onResult(false, "")
        }
    }






    /**
     * Ads-free settings from the JSON in "ads_disable_json_key". A cached entry that is not an
     * AdsFreeModel gives null. An empty parameter returns null and caches nothing, so the next
     * call reads Remote Config again; a parse failure lands in the empty catch and also returns
     * null.
     */
    @JvmStatic
    fun getAdsFreeTimeData(context: Context?): AdsFreeModel? {
        try {
            if (AppThemePrefrences.getAppConfig().containsKey("ads_disable_json_key")) {
               val data =AppThemePrefrences.getAppConfig().get("ads_disable_json_key")
                return data as? AdsFreeModel
            }
            // With a null context initialisation is skipped and getInstance relies on the default
            // app already existing; if it does not, the exception is swallowed and the method
            // returns null.
            context?.let {
                FirebaseApp.initializeApp(it)
            }
            val firebaseRemoteConfig= FirebaseRemoteConfig.getInstance()

            val firebaseRemoteConfigValue = firebaseRemoteConfig.getString("ads_disable_json_key")
            if (!TextUtils.isEmpty(firebaseRemoteConfigValue)) {
                // Passing the text through JSONObject first rejects anything that is not a JSON
                // object before Gson sees it, and the re-serialised text is what Gson parses.
                val json = JSONObject(firebaseRemoteConfigValue)
                val type = object : TypeToken<AdsFreeModel?>() {}.type
                val adsFreeModel: AdsFreeModel? = Gson().fromJson(json.toString(), type)
                AppThemePrefrences.getAppConfig().put("ads_disable_json_key", adsFreeModel)
                return adsFreeModel
            }
        } catch (e: Exception) {
        }

        return null
    }

   /**
    * Only a case-insensitive "true" enables the adaptive banner; empty or any other text caches
    * false. A cached entry that is not a Boolean makes the cast throw and the method answers false
    * without touching Remote Config.
    */
   @JvmStatic
    fun getAdaptiveAdsFlag(appCompatActivity: Context):Boolean{

        try {
            if(AppThemePrefrences.getAppConfig().containsKey("adaptive_banner_enable")){
                return AppThemePrefrences.getAppConfig().get("adaptive_banner_enable") as Boolean
            }
            appCompatActivity.let {
                FirebaseApp.initializeApp(it.applicationContext)
            }
            val firebaseRemoteConfig= FirebaseRemoteConfig.getInstance()
            val firebaseRemoteConfigValue = firebaseRemoteConfig.getString("adaptive_banner_enable")
            return if(firebaseRemoteConfigValue.equals("true",true)){
                AppThemePrefrences.getAppConfig().put("adaptive_banner_enable", true)
                true
            }else {
                AppThemePrefrences.getAppConfig().put("adaptive_banner_enable", false)
                false
            }
        }catch (e:Exception){

        }
        return false
    }

   /**
    * Gate order matters: the interval check in enableAdsByRcConfigTimes runs before the cache, so
    * a cached true is still overridden while that check fails, and a null activity fails it. The
    * premium check runs only when nothing is cached.
    */
   @JvmStatic
    fun getAdsEnableValue(activity: FragmentActivity?): Boolean {
        if(!enableAdsByRcConfigTimes(activity)){
            return false
        }
        try {
            if (AppThemePrefrences.getAppConfig().containsKey("enable_ads_config")) {
                return AppThemePrefrences.getAppConfig().get("enable_ads_config") as? Boolean ?: false
            }
            if(ThemeUtils.isPremiumUser()){
                return false
            }
            activity?.let {
                FirebaseApp.initializeApp(it.applicationContext)
            }
            val firebaseRemoteConfig= FirebaseRemoteConfig.getInstance()
            val firebaseRemoteConfigValue = firebaseRemoteConfig.getString("enable_ads_config")
            // Only "true" is cached. False, empty or other text returns false without caching, so
            // every call in that state reads Remote Config again.
            if (!TextUtils.isEmpty(firebaseRemoteConfigValue)) {
                if(firebaseRemoteConfigValue.equals("true",true)){
                    AppThemePrefrences.getAppConfig().put("enable_ads_config", firebaseRemoteConfigValue.toBoolean())
                    return true
                }
            }
        } catch (e: Exception) {

        }
        return false
    }

    /**
     * Reports the "APP_AD_CAPPING_TIME" Long through longCallback; the success listener reads it
     * after the fetch, and 30 is the value reported when setup throws. No cache entry is written,
     * so each call starts a new fetch.
     */
    @JvmStatic
    fun getAppAdCappingTime(activity: Activity, longCallback: LongCallback) {
        try {
            activity.let {
                FirebaseApp.initializeApp(it.applicationContext)
            }
            val remoteConfig= FirebaseRemoteConfig.getInstance()
            remoteConfig.fetchAndActivate().addOnSuccessListener {
                val data=remoteConfig.getLong("APP_AD_CAPPING_TIME")
                longCallback.onResult(data)
            }

        } catch (e:Exception){
            longCallback.onResult(30)
            return
        }
        longCallback.onResult(30)
    }

    /**
     * Turns the "festival_theme" JSON into (show, image). optBoolean and optString give false and
     * "" for missing fields, so {"image":"x"} reports (false, "x") and {"show":true,"image":"x"}
     * reports (true, "x"). A successful fetch with an empty parameter, malformed JSON, or a failed
     * task all report (false, "").
     */
    private fun fetchRcThemeOnComplete(
        remoteConfig: FirebaseRemoteConfig,
        callback: RcThemeCallback, task: Task<Boolean>
    ) {
        if (task.isSuccessful) {
            val jsonString = remoteConfig.getString(RC_THEME)
            if (jsonString.isEmpty()) {
                callback.onResult(false, "")
                return
            }

            try {
                val jsonObject = JSONObject(jsonString)
                val show = jsonObject.optBoolean("show")
                val image = jsonObject.optString("image")

                val themeData = RcTheme(show, image)

                Log.d("fetchRcTheme", "rcData :$ ")

                callback.onResult(themeData.show, themeData.image)

            } catch (e: Exception) {
                Log.d("fetchRcTheme", "JSON Parsing Error: $e")
                callback.onResult(false, "")
            }

        } else {
            Log.d("fetchRcTheme", "Remote Config Fetch Failed")
            callback.onResult(false, "")
        }
    }

  /**
   * Hours between content API requests from "cp_api_hit_time_suggestion_in_hours". The remote Long
   * is cached as it is, so an unset parameter caches and returns 0, not 24; 24 comes only from a
   * null context or an exception such as a non-Long cached entry.
   */
  @JvmStatic
    fun getApiDataSuggestedUpdateTime(context: Context?):Long {
        if (context == null) {
            return 24
        }
        try {
            if (AppThemePrefrences.getAppConfig().containsKey("cp_api_hit_time_suggestion_in_hours")) {
                return (AppThemePrefrences.getAppConfig().get("cp_api_hit_time_suggestion_in_hours") as Long)
            }
            FirebaseApp.initializeApp(context.applicationContext)
            val firebaseRemoteConfig= FirebaseRemoteConfig.getInstance()
            val firebaseRemoteConfigValue = firebaseRemoteConfig.getLong("cp_api_hit_time_suggestion_in_hours")
            AppThemePrefrences.getAppConfig().put("cp_api_hit_time_suggestion_in_hours", firebaseRemoteConfigValue)
            return firebaseRemoteConfigValue

        } catch (e: Exception) {

        }
        return 24
    }

    /**
     * Reads the "cp_data_dec25" JSON but caches the parsed AppDataResponse under "App_Cp_Data", a
     * different key from the one getCpData uses for the same parameter, so the two methods keep
     * separate copies. A null context throws at the !! and returns null; an empty parameter
     * returns null and caches nothing.
     */
    @JvmStatic
    fun getAppCpData(context: Context?): AppDataResponse? {
        try {
            if (AppThemePrefrences.getAppConfig().containsKey("App_Cp_Data")) {
                Log.d("hot_app_data","1 ${AppThemePrefrences.getAppConfig().get("App_Cp_Data") as AppDataResponse?}")
                return (AppThemePrefrences.getAppConfig().get("App_Cp_Data") as AppDataResponse?)
            }

            FirebaseApp.initializeApp(context!!)
            val firebaseRemoteConfig= FirebaseRemoteConfig.getInstance()

            val firebaseRemoteConfigValue = firebaseRemoteConfig.getString("cp_data_dec25")

            if (!TextUtils.isEmpty(firebaseRemoteConfigValue)) {
                val json = JSONObject(firebaseRemoteConfigValue)
                val type = object : TypeToken<AppDataResponse?>() {}.type
                val data: AppDataResponse = Gson().fromJson(json.toString(), type)
                AppThemePrefrences.getAppConfig().put("App_Cp_Data", data)
                Log.d("hot_app_data","1 json data$data")
                return data
            }
            Log.d("hot_app_data","1 firebaseRemoteConfigValue $firebaseRemoteConfigValue")
        } catch (e: Exception) {
            Log.d("hot_app_data","1 lang Exception $e")
        }
        return null
    }

    /**
     * Runs on a new IO coroutine and answers on Dispatchers.Main, so the caller's thread is never
     * blocked by the fetch. The checks run as premium, then the ad interval, then the cache, and
     * only then the awaited fetch. Only an explicit "true" or "false" is cached; any other text
     * answers false uncached, so the fetch repeats on the next call.
     */
    @JvmStatic
    fun getAppOpenAdsEnableValueForResume(activity: Application, context: Context?, callback: BooleanCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (context != null) {
                    if (ThemeUtils.isPremiumUser()) {
                        withContext(Dispatchers.Main) {
                            callback.onResult(false)
                        }
                        return@launch
                    }
                    // Not enough time has passed since the last ad was shown
                    if (!Utils.isShowAdByRcTime(context, getRcAdShowTime(context))) {
                        withContext(Dispatchers.Main) {
                            callback.onResult(false)
                        }
                        return@launch
                    }
                    if (AppThemePrefrences.getAppConfig().containsKey("app_open_ads_enable_config_for_resume")) {
                        val isEnabled = AppThemePrefrences.getAppConfig().get("app_open_ads_enable_config_for_resume") as Boolean
                        withContext(Dispatchers.Main) {
                            callback.onResult(isEnabled)
                        }
                        return@launch
                    }
                    FirebaseApp.initializeApp(context)
                    val remoteConfig = FirebaseRemoteConfig.getInstance()
                    // Suspends until the fetch task finishes; a failed task rethrows here, and the
                    // catch below answers false without caching anything.
                    remoteConfig.fetchAndActivate().awaitTask()
                    var isEnabled = false
                    val firebaseRemoteConfigValue = remoteConfig.getString("app_open_ads_enable_config_for_resume")
                    if (firebaseRemoteConfigValue.equals("false", true)) {
                        AppThemePrefrences.getAppConfig().put("app_open_ads_enable_config_for_resume", false)
                        isEnabled = false
                    } else if (firebaseRemoteConfigValue.equals("true", true)) {
                        AppThemePrefrences.getAppConfig().put("app_open_ads_enable_config_for_resume", true)
                        isEnabled = true
                    }
                    withContext(Dispatchers.Main) {
                        callback.onResult(isEnabled)
                    }
                    // Runs after the answer has been posted; its Boolean is discarded, and the
                    // call only stores the first-launch threshold result in the cache for later
                    // readers.
                    getFirstImpressionThresholdForAppOpenAd(context)
                } else {
                    // A null context stores false, so later calls that do pass a context answer
                    // false from the cache once they pass the premium and interval checks.
                    AppThemePrefrences.getAppConfig().put("app_open_ads_enable_config_for_resume", false)
                    withContext(Dispatchers.Main) {
                        callback.onResult(false)
                    }
                }
            } catch (e: Exception) {
                Log.d("heelo_app_open_ad", "hii 21$e")
                withContext(Dispatchers.Main) {
                    callback.onResult(false)
                }
            }
        }
    }

    /**
     * Seconds between app-open ads. When the shared instance is null a fetch starts whose listener
     * later caches the fetched value, but the method returns the value active now and caches that
     * too; the listener then overwrites it. An unset parameter reads 0, which is cached and
     * returned. 10 is returned only after an exception, such as a non-Long cached entry.
     */
    @JvmStatic
    fun getAppOpenFrequencyCapTime(applicationContext: Context): Long {
        try {
            if (AppThemePrefrences.getAppConfig().containsKey(app_open_frequency_cap_seconds)) {
                return (AppThemePrefrences.getAppConfig().getValue(app_open_frequency_cap_seconds) as Long)
            }

            var remoteConfig = firebaseRemoteConfig
            if (remoteConfig == null) {
                FirebaseApp.initializeApp(applicationContext)
                val config = FirebaseRemoteConfig.getInstance()
                // Success listener of the fetch; it runs after this method has already returned
                // and replaces the entry stored a few lines below.
                config.fetchAndActivate().addOnSuccessListener {
                    val data = config.getLong(app_open_frequency_cap_seconds)

                    AppThemePrefrences.getAppConfig()[app_open_frequency_cap_seconds] = data
                }
                remoteConfig = config
            }

            val firebaseRemoteConfigValue = remoteConfig.getLong(app_open_frequency_cap_seconds)
            AppThemePrefrences.getAppConfig().put(app_open_frequency_cap_seconds, firebaseRemoteConfigValue)
            return firebaseRemoteConfigValue

        } catch (e: Exception) {

        }
        return 10L
    }







    /**
     * Hours an app-open ad stays valid. Values of 0 or less, including an unset parameter, give 2
     * and are never cached, so the method keeps reading Remote Config while the value stays at 0.
     * Example: remote 6 is cached and returned as 6; remote 0 returns 2. A non-positive cached
     * entry also gives 2.
     */
    @JvmStatic
    fun getAppOpenValidHours(applicationContext: Context):Long {
        return try {
            if(AppThemePrefrences.getAppConfig().containsKey(app_open_valid_hours)){
                val value = AppThemePrefrences.getAppConfig().getValue(app_open_valid_hours) as Long
                if(value>0) {
                    value
                }else{ 2 }
            }else {
                var config = firebaseRemoteConfig
                if(config==null) {
                    FirebaseApp.initializeApp(applicationContext)
                    config = FirebaseRemoteConfig.getInstance()
                    config.fetchAndActivate().addOnSuccessListener {
                        val r=config!!.getLong(app_open_valid_hours)
                        if(r>0) {
                            AppThemePrefrences.getAppConfig()[app_open_valid_hours] = r
                        }
                    }
                }
                val r2=config!!.getLong(app_open_valid_hours)
                if(r2>0) {
                    AppThemePrefrences.getAppConfig()[app_open_valid_hours] = r2
                     r2
                }else {  2 }
            }
        }catch (ex:Exception) {2 }
    }

    /**
     * Developer page URL from "app_play_store_url". A cached entry that is not a String, an empty
     * parameter and any exception all give the built-in developer page URL, which is never cached,
     * so an empty parameter is read again on each call.
     */
    @JvmStatic
    fun getAppPlayStoreUrl(context: Context?): String {
        return try {
            if(AppThemePrefrences.getAppConfig().containsKey("app_play_store_url")){
                (AppThemePrefrences.getAppConfig()["app_play_store_url"] as? String)?:"https://play.google.com/store/apps/dev?id=0000000000000000000"
            }else {
                if(context!=null)FirebaseApp.initializeApp(context)
                val fc = FirebaseRemoteConfig.getInstance()
                val result = fc.getString("app_play_store_url")
                if(!TextUtils.isEmpty(result)) {
                    AppThemePrefrences.getAppConfig()["app_play_store_url"] = result
                    result
                }
                else{"https://play.google.com/store/apps/dev?id=0000000000000000000"}

            }

        }catch (e: java.lang.Exception){
            "https://play.google.com/store/apps/dev?id=0000000000000000000"
        }


    }

    /**
     * Reads the shared "fsn_backfill_config" Long (see FSN_BACKFILL_CONFIG): 2 or 3 enables
     * backfill interstitials, anything else does not. A missing or non-Long cached entry counts as
     * 0. Without a context the method returns false and caches nothing.
     */
    @JvmStatic
    fun getBackFillInterstitialRC(context: Context?): Boolean {
        try {
            if(AppThemePrefrences.getAppConfig().containsKey(BACKFILL_INTERSTITIAL_KEY)){
                return when ((AppThemePrefrences.getAppConfig()[BACKFILL_INTERSTITIAL_KEY] as? Long) ?: 0) {
                            3L,2L ->{
                    true
                }

                    else -> false
                }
            }
            context?.let {
                FirebaseApp.initializeApp(it.applicationContext)
                val fc =FirebaseRemoteConfig.getInstance()
                // The value active now is cached and returned at once; when the fetch succeeds the
                // listener replaces the entry, so a later call sees the fetched value.
                fc.fetchAndActivate()
                    .addOnSuccessListener{ value->
                        val r=fc.getLong(BACKFILL_INTERSTITIAL_KEY)
                        AppThemePrefrences.getAppConfig()[BACKFILL_INTERSTITIAL_KEY] = r
                    }
                val r=fc.getLong(BACKFILL_INTERSTITIAL_KEY)
                AppThemePrefrences.getAppConfig()[BACKFILL_INTERSTITIAL_KEY] = r
                return when (r) {
                    3L,2L ->{
                        true
                    }
                    else -> false
                }
            }
        }catch (ex:Exception){
           return false
        }
       return false
    }

    /**
     * Premium users get false before the cache is read. getBoolean gives false for an unset
     * "back_fill_native", and that false is cached like a true would be. The listener overwrites
     * the entry after the fetch; a null context returns false uncached.
     */
    @JvmStatic
    fun getBackFillNativeRC(context: Context?): Boolean {
        try {
            if(ThemeUtils.isPremiumUser()) return false
            if(AppThemePrefrences.getAppConfig().containsKey(BACKFILL_NATIVE_ENABLED_KEY)){
                val value=(AppThemePrefrences.getAppConfig()[BACKFILL_NATIVE_ENABLED_KEY] as? Boolean)?:false
                Log.d("BACKFILL_NATIVE_ENABLED_KEY_rc","first $value")
                    return value
            }
            context?.let {
                FirebaseApp.initializeApp(it.applicationContext)
                val fc =FirebaseRemoteConfig.getInstance()
                fc.fetchAndActivate()
                    .addOnSuccessListener{ value->
                        val r=fc.getBoolean(BACKFILL_NATIVE_ENABLED_KEY)
                        AppThemePrefrences.getAppConfig()[BACKFILL_NATIVE_ENABLED_KEY] = r
                    }
                val value=fc.getBoolean(BACKFILL_NATIVE_ENABLED_KEY)
                AppThemePrefrences.getAppConfig()[BACKFILL_NATIVE_ENABLED_KEY]=value
                Log.d("BACKFILL_NATIVE_ENABLED_KEY_rc","valueis $value")
               return value
            }
        }catch (ex:Exception){}
        Log.d("BACKFILL_NATIVE_ENABLED_KEY_rc","final false value")
        return false
    }

    /**
     * A cached entry wins even when it is not a String, in which case the answer is null. An empty
     * remote value and a null context both return the built-in fallback unit id without caching
     * it, so the empty parameter is read again next time.
     */
    @JvmStatic
    fun getBackfillInterestitialId(context: Context?): String? {
        return try {
            if(AppThemePrefrences.getAppConfig().containsKey(BACKFILL_INTERSTITIAL_ID)){
                (AppThemePrefrences.getAppConfig()[BACKFILL_INTERSTITIAL_ID] as? String)
            }
            else context?.let {
                FirebaseApp.initializeApp(it)
                val fc =FirebaseRemoteConfig.getInstance()
                val value=fc.getString(BACKFILL_INTERSTITIAL_ID)
                Log.d("changes_done","backfill_interstitial_id: $value")
                if(!TextUtils.isEmpty(value)) {
                    AppThemePrefrences.getAppConfig()[BACKFILL_INTERSTITIAL_ID]=value
                    value
                } else "ca-app-pub-0000000000000000/0000000000"
            }?:"ca-app-pub-0000000000000000/0000000000"
        }catch (e:Exception){
            "ca-app-pub-0000000000000000/0000000000"
        }
    }
    /**
     * Same chain as getBackfillInterestitialId for "backfill_native_banner_id": cached entry (null
     * if it is not a String), then a non-empty remote value that is cached, then the built-in
     * fallback id, which is also the answer for a null context or an exception.
     */
    @JvmStatic
    fun getBackfillNativeId(context: Context?): String? {
        try {
            if(AppThemePrefrences.getAppConfig().containsKey(BACKFILL_NATIVE_BANNER_ID)){
                return AppThemePrefrences.getAppConfig()[BACKFILL_NATIVE_BANNER_ID] as? String
            }
            context?.let {
                FirebaseApp.initializeApp(it)
                val fc =FirebaseRemoteConfig.getInstance()
                val value=fc.getString(BACKFILL_NATIVE_BANNER_ID)
                if(!TextUtils.isEmpty(value)) {
                    AppThemePrefrences.getAppConfig()[BACKFILL_NATIVE_BANNER_ID]=value
                    return value
                }
            }
        }catch (e:Exception){}
        return "ca-app-pub-0000000000000000/0000000000"
    }
    /**
     * Duration read from "app_open_splash_duration"; the value active now is cached and returned
     * as it is, so an unset parameter gives 0 rather than 2. The 2 applies only to a null context
     * or an exception, such as a cached entry that is not a Long.
     */
    @JvmStatic
    fun getBackgroundSplashDuration(context: Context?):Long {
        try {

            if(AppThemePrefrences.getAppConfig().containsKey(APP_OPEN_SPLASH_DURATION_KEY)) {
                      return AppThemePrefrences.getAppConfig()[APP_OPEN_SPLASH_DURATION_KEY] as Long  }
            context?.let { ctx ->
                FirebaseApp.initializeApp(ctx.applicationContext)
                val fc=FirebaseRemoteConfig.getInstance()
                fc.fetchAndActivate()
                    .addOnSuccessListener{ value->
                        val r=fc.getLong(APP_OPEN_SPLASH_DURATION_KEY)
                        AppThemePrefrences.getAppConfig()[APP_OPEN_SPLASH_DURATION_KEY] = r
                    }
                val r=fc.getLong(APP_OPEN_SPLASH_DURATION_KEY)
                AppThemePrefrences.getAppConfig()[APP_OPEN_SPLASH_DURATION_KEY] = r
                return r
            }
        }catch (e:Exception) {}
        return 2
    }
    /**
     * The home banner is on unless the parameter is "false" in any case; unset or other text
     * caches true. An exception also caches true, so after one failure the answer stays true for
     * as long as that entry stays in the cache.
     */
    @JvmStatic
    fun getBannerAdsEnableValueOnHomePage(activity: Activity): Boolean {
        return try {
                if(AppThemePrefrences.getAppConfig().containsKey("enable_banner_at_home"))
                {
                    val value = AppThemePrefrences.getAppConfig()["enable_banner_at_home"] as? Boolean
                    value?:true
                }else
                {
                    activity.applicationContext.let { it1 ->
                        FirebaseApp.initializeApp(it1)
                        val fc= FirebaseRemoteConfig.getInstance()
                        val value=fc.getString("enable_banner_at_home")
                        Log.d("hii_home_Banner","getBannerAdsEnableValueOnHomePage: $value")
                        if(!TextUtils.isEmpty(value) && value.equals("false",true))
                        {
                            AppThemePrefrences.getAppConfig()["enable_banner_at_home"] = false
                            false
                        }else {
                            AppThemePrefrences.getAppConfig()["enable_banner_at_home"] = true
                            true
                        }
                    }
                }

        }catch (e : java.lang.Exception){
            AppThemePrefrences.getAppConfig()["enable_banner_at_home"] = true
            true
        }
    }

    /**
     * Banner on player pause from "enable_banner_on_exo_pause". Only "true" enables and is cached;
     * other text caches false. A premium user returns false before anything is cached, so while
     * the key is absent the check repeats on each call. A non-Boolean cached entry throws and
     * answers false.
     */
    @JvmStatic
    fun getBannerFlagForExoPlayerPause(appCompatActivity: Context): Boolean {
        try {
            if(AppThemePrefrences.getAppConfig().containsKey(BANNER_AD_ENABLE_EXO_KEY))
            {
                return AppThemePrefrences.getAppConfig()[BANNER_AD_ENABLE_EXO_KEY] as Boolean
            }
            else {
                // The code checks if the user is a premium user. If they are, it returns false.
                if(ThemeUtils.isPremiumUser()) return false
                FirebaseApp.initializeApp( appCompatActivity.applicationContext)
                val fc =FirebaseRemoteConfig.getInstance()
                // The `val value =` statement is used to retrieve the value of a key from the remote config. In this case, it is retrieving the value of the key `BANNER_AD_ENABLE_EXO_KEY`.
                val value=fc.getString(BANNER_AD_ENABLE_EXO_KEY)
                if(value.equals("true",true))
                {
                    AppThemePrefrences.getAppConfig()[BANNER_AD_ENABLE_EXO_KEY] = true
                    return true

                }
                AppThemePrefrences.getAppConfig()[BANNER_AD_ENABLE_EXO_KEY] = false

            }
        }catch (ex:Exception){
            return false
        }
        return false
    }

    /**
     * Home banner renewal interval in the same unit as HOURS, read on every call with no cache. It
     * starts at 3,600,000 and keeps it for a null context or an exception; an unset parameter
     * reads 0 and returns 0. toInt() keeps only the low 32 bits of the Long.
     */
    @JvmStatic
    fun getBannerRenewalTime(context: Context?): Int {
        var time = 3600000
        if(context!=null) {
            try {
                FirebaseApp.initializeApp(context)
                val fc= FirebaseRemoteConfig.getInstance()
                time = fc.getLong(RENEWAL_HOME_BANNER_TIME).toInt()
            }catch (e:Exception){}
        }
        return time
    }

    /**
     * The cache holds the parsed colour Int, not the text. Example: "#000000" caches and returns
     * 0xFF000000. An empty value caches the parsed BG_COLOR. Text that Color.parseColor rejects
     * throws and returns the same built-in colour without caching, so the bad value is parsed
     * again next call.
     */
    @JvmStatic
    fun getCalmBackGourndColor(activity: Activity): Int {
        return try {
            // BackganodColor
            if(AppThemePrefrences.getAppConfig().containsKey(KEY_CALM_BG_COLOR))
            {
                (AppThemePrefrences.getAppConfig()[KEY_CALM_BG_COLOR] as? Int)?:Color.parseColor("#F2F6FF")
            }
            else {
                activity.applicationContext.let { it1 ->
                    FirebaseApp.initializeApp(it1)
                    val fc= FirebaseRemoteConfig.getInstance()
                    val value=fc.getString(KEY_CALM_BG_COLOR)
                    if(!value.equals("",true)) {
                        AppThemePrefrences.getAppConfig()[KEY_CALM_BG_COLOR] = Color.parseColor(value)
                        Color.parseColor(value)
                    } else {
                        AppThemePrefrences.getAppConfig()[KEY_CALM_BG_COLOR]= Color.parseColor(BG_COLOR)
                        Color.parseColor(BG_COLOR)
                    }
                }
            }

        }catch (e : java.lang.Exception){
            Color.parseColor("#F2F6FF")
        }
    }
    /**
     * List banner unit id under "list_banner_ad_unit_id". Whatever getString returns is cached,
     * including empty text, so an unset parameter is cached as "" and returned from then on. The
     * music_banner_ad_unit_new resource is used only when an exception occurs; with a null context
     * that path gives null.
     */
    @JvmStatic
    fun getBanner_ad_unit_id(context: Context?): String? {
            return try{
                if(AppThemePrefrences.getAppConfig().containsKey(KEY_ABMOB_BANNER_ID)) {
                    AppThemePrefrences.getAppConfig()[KEY_ABMOB_BANNER_ID] as? String
                }
                else  {
                        context?.let {
                            FirebaseApp.initializeApp(it)
                        }
                        val fc= FirebaseRemoteConfig.getInstance()
                        val value=fc.getString(KEY_ABMOB_BANNER_ID)
                        AppThemePrefrences.getAppConfig()[KEY_ABMOB_BANNER_ID] = value
                        value
                    }
            }catch (e:Exception){
                context?.getString(R.string.music_banner_ad_unit_new)
            }
    }

    /**
     * Int switch from "enable_calm_sleep_or_fav_bottom", parsed from text with toInt(). Example:
     * "2" caches and returns 2. Empty or non-numeric text makes toInt throw, so 0 is returned and
     * nothing is cached. A cached entry that is not an Int reads as 0.
     */
    @JvmStatic
    fun getCalmSleepOnBottom(appCompatActivity: Context): Int {
        try {
            if(AppThemePrefrences.getAppConfig().containsKey(KEY_CALM_SLEEP_BOTTOM))
            {
                return ((AppThemePrefrences.getAppConfig()[KEY_CALM_SLEEP_BOTTOM] as? Int)?:0)
            }
            else {
                appCompatActivity.let {
                    FirebaseApp.initializeApp(it)
                }
                val fc =FirebaseRemoteConfig.getInstance()
                val value=fc.getString(KEY_CALM_SLEEP_BOTTOM)
                AppThemePrefrences.getAppConfig()[KEY_CALM_SLEEP_BOTTOM] = value.toInt()
                return value.toInt()
            }
        }catch (ex:Exception){}
        return 0
    }

    /**
     * A null context skips the cache as well and returns "". A cached non-String entry gives "".
     * An empty remote value is not cached, so the parameter is read again on the next call.
     */
    @JvmStatic
    fun getCalmSleepCoverImage(context: Context?): String? {
        try {
            context?.let { ctx ->
                if(AppThemePrefrences.getAppConfig().containsKey(KEY_CALM_SLEEP_MAIN_IMAGE))
                     return ((AppThemePrefrences.getAppConfig()[KEY_CALM_SLEEP_MAIN_IMAGE] as? String)?:"")
                FirebaseApp.initializeApp(ctx.applicationContext)
                val fc= FirebaseRemoteConfig.getInstance()
                val value=fc.getString(KEY_CALM_SLEEP_MAIN_IMAGE)
                if(!TextUtils.isEmpty(value)) {
                    AppThemePrefrences.getAppConfig()[KEY_CALM_SLEEP_MAIN_IMAGE]=value
                    return value
                }
            }
        }catch (ex:Exception){}
      return ""
    }
    /**
     * The grid is on by default: only "false" in any case is cached, as false. Other values return
     * true without caching and are read again next call; a null activity and any exception also
     * give true.
     */
    @JvmStatic
    fun getCalmSleepGridEnable(activity: Activity?): Boolean {
        try {

            if(AppThemePrefrences.getAppConfig().containsKey(CALM_SLEEP_GRID_ENABLE_KEY))
                return (AppThemePrefrences.getAppConfig()[CALM_SLEEP_GRID_ENABLE_KEY] as? Boolean)?:true
            activity?.let {
                FirebaseApp.initializeApp(it)
                val fc= FirebaseRemoteConfig.getInstance()
                val value=fc.getString(CALM_SLEEP_GRID_ENABLE_KEY)
                if(value.equals(other = "false", ignoreCase = true))
                {
                    AppThemePrefrences.getAppConfig()[CALM_SLEEP_GRID_ENABLE_KEY] = false
                    return false
                }

            }
        }catch (ex:Exception){}
        return true
    }

    /**
     * Raw "festival_dialog_data" text. On a cache miss the value active now is returned without
     * caching; the fetch listener caches the fetched text, and from then on the cached String is
     * returned. A null context or an exception gives null.
     */
    @JvmStatic
    fun getChristmasFestiveDialogVisibilityData(context: Context?):String? {
            try {
                if(AppThemePrefrences.getAppConfig().containsKey(CHRISTMAS_FESTIVE_DIALOG_CONDITION))
                return AppThemePrefrences.getAppConfig()[CHRISTMAS_FESTIVE_DIALOG_CONDITION] as String
                context?.let { ctx ->
                    FirebaseApp.initializeApp(ctx.applicationContext)
                    val fc= FirebaseRemoteConfig.getInstance()
                    fc.fetchAndActivate()
                        .addOnSuccessListener{ value->
                            val r=fc.getString(CHRISTMAS_FESTIVE_DIALOG_CONDITION)
                            AppThemePrefrences.getAppConfig()[CHRISTMAS_FESTIVE_DIALOG_CONDITION] = r
                        }
                    val r=fc.getString(CHRISTMAS_FESTIVE_DIALOG_CONDITION)

                    return r
                }
            }catch (e:Exception){}
       return null
    }

    /**
     * These keys are declared below methods that use them; a const val in an object is a
     * compile-time constant inlined at each use, so textual order has no effect.
     */
    private const val CHRISTMAS_FESTIVE_DIALOG_CONDITION="festival_dialog_data"
    private const val BACKFILL_INTERSTITIAL_KEY = "fsn_backfill_config"
    private const val APP_OPEN_SPLASH_DURATION_KEY = "app_open_splash_duration"
    private const val KEY_CALM_BG_COLOR= "calmsleep_bg_color"
    private const val KEY_CALM_SLEEP_MAIN_IMAGE= "calm_sleep_main_image"
    private const val KEY_CALM_SLEEP_BOTTOM= "enable_calm_sleep_or_fav_bottom"
    private const val KEY_ABMOB_BANNER_ID= "list_banner_ad_unit_id"

    private const val BANNER_AD_ENABLE_EXO_KEY = "enable_banner_on_exo_pause"
    private const val BACKFILL_INTERSTITIAL_ID = "backfill_interstitial_id"
    private const val BACKFILL_NATIVE_BANNER_ID = "backfill_native_banner_id"
    private const val CALM_SLEEP_GRID_ENABLE_KEY= "calm_sleep_category_grid_enable_key"
    private const val BG_COLOR= "#F2F6FF"
    /**
     * Fallback order: a cached entry (a non-String entry gives the built-in id), then a non-empty
     * remote value, which is cached, then the calm_sleep_banner resource, then the built-in id.
     * The resource and built-in ids are not cached, so the parameter is read again each time it is
     * empty.
     */
    @JvmStatic
    fun getCalmSleepBannerAdUnit(context: Context?): String {

        return try {
           if(AppThemePrefrences.getAppConfig().containsKey(BANNERID_ON_CALM_SCREEN))
               return (AppThemePrefrences.getAppConfig()[BANNERID_ON_CALM_SCREEN] as? String)?:"ca-app-pub-0000000000000000/0000000000"
           context?.applicationContext?.let {
               FirebaseApp.initializeApp(it)
           }
           val fc= FirebaseRemoteConfig.getInstance()
           val value=fc.getString(BANNERID_ON_CALM_SCREEN)
           if(!TextUtils.isEmpty(value)) {
               AppThemePrefrences.getAppConfig()[BANNERID_ON_CALM_SCREEN]=value
               return value
           }
           val id= context?.resources?.getString(R.string.calm_sleep_banner)

            if(!TextUtils.isEmpty(id))id!!
            else
                "ca-app-pub-0000000000000000/0000000000"
        }catch (e:Exception) {
            "ca-app-pub-0000000000000000/0000000000"
        }
    }
    private const val BANNERID_ON_CALM_SCREEN= "bannerid_on_calm_screen"









    /**
     * Same chain as getCalmSleepBannerAdUnit for "banner_aduniid_common": cache, non-empty remote
     * value (cached), the banner_ad_unit_id resource, then defaultAdId. Only the remote value is
     * ever stored, so an empty parameter is looked up on every call.
     */
    @JvmStatic
    fun getCommonBannerAdUnit(context: Context?): String {
        val defaultAdId = "ca-app-pub-0000000000000000/0000000000"
        return try {
            if (AppThemePrefrences.appConfig.containsKey("banner_aduniid_common")) {
                AppThemePrefrences.appConfig["banner_aduniid_common"] as? String
                    ?: defaultAdId
            } else {
                context?.applicationContext?.let { FirebaseApp.initializeApp(it) }
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                val value = remoteConfig.getString("banner_aduniid_common")
                if (!TextUtils.isEmpty(value)) {
                    AppThemePrefrences.appConfig["banner_aduniid_common"] = value
                    value
                } else {
                    val fallback = context?.resources?.getString(R.string.banner_ad_unit_id)
                    if (!TextUtils.isEmpty(fallback)) fallback!! else defaultAdId
                }
            }
        } catch (ex: Exception) {
            defaultAdId
        }
    }

    /**
     * A cached answer is returned first, even for a premium user. Otherwise premium gives false,
     * and enableListingAd must answer true before the common flag is fetched; only "true" then
     * enables. In the fetch branch the callback fires from a listener, false on failure, so
     * callers must not rely on an answer before this method returns.
     */
    @JvmStatic
    fun getCommonNativeAdsEnableValue(context: Context?,callback: BooleanCallback){
        try {
            if (AppThemePrefrences.appConfig.containsKey("enable_common_native_ads_config")) {
                val cached = AppThemePrefrences.appConfig["enable_common_native_ads_config"] as? Boolean ?: false
                Log.d("ad_list","12 common: enable_value $cached")
                callback.onResult(cached)
            } else {
                if (ThemeUtils.isPremiumUser()) {
                    Log.d("ad_list","12 common:isPremiumUser ${ThemeUtils.isPremiumUser()}")
                    callback.onResult(false)
                    return
                }
                // Listing ads off means common ads off; this branch answers false without caching,
                // so the next call checks both again.
                if (enableListingAd(context)) {
                    context?.applicationContext?.let { FirebaseApp.initializeApp(it) }
                    val remoteConfig = FirebaseRemoteConfig.getInstance()
                    remoteConfig.fetchAndActivate().addOnSuccessListener {
                        val value = remoteConfig.getString("enable_common_native_ads_config")
                        Log.d("ad_list","enable_value  $value")
                        val result = value.equals("true", ignoreCase = true)
                        if (result) {
                            AppThemePrefrences.appConfig["enable_common_native_ads_config"] = true
                            callback.onResult(true)
                        } else {
                            AppThemePrefrences.appConfig["enable_common_native_ads_config"] = false
                            callback.onResult(false)
                        }
                    }.addOnFailureListener {
                        callback.onResult(false)
                    }
                }  else {
                    callback.onResult(false)
                }
            }

        } catch (ex: Exception) {
            callback.onResult(false)
        }
    }

    /**
     * Rows between list ads. An unset parameter reads 0 and is stored as 8; any other value is
     * stored as its Int, e.g. remote 5 caches and returns 5. A null context returns 8 uncached.
     * The cached entry must be an Int; otherwise the cast throws and 8 is returned.
     */
    @JvmStatic
    fun getCommonNativeAdsFrequencyValue(context: Context?): Int {
        return try {
            if (context != null) {
                if (AppThemePrefrences.appConfig.containsKey("enable_common_native_ads_freq_config")) {
                    AppThemePrefrences.appConfig["enable_common_native_ads_freq_config"] as Int
                } else {
                    FirebaseApp.initializeApp(context.applicationContext)
                    val remoteConfig = FirebaseRemoteConfig.getInstance()
                    val freq_value = remoteConfig.getLong("enable_common_native_ads_freq_config")
                    if (freq_value == 0L) {
                        AppThemePrefrences.appConfig["enable_common_native_ads_freq_config"] = 8
                        8
                    } else {
                        AppThemePrefrences.appConfig["enable_common_native_ads_freq_config"] = freq_value.toInt()
                        freq_value.toInt()
                    }
                }
            }  else {
                8
            }
        } catch (ex: Exception) {
            8
        }
    }

    /**
     * Fills PremiumConfirmingDataHolder.finalDataList instead of returning a value. The parameter
     * must be a JSON object whose "data" holds a ConfirmPackDataClass array. An empty value, or
     * any exception such as malformed JSON or a missing "data", stores ThemeUtils.getPackHashmap()
     * in both the holder and the cache, so a failure is not retried while that entry stays.
     */
    @JvmStatic
    fun getConfirmJsonPackDetails(context: Context?) {
        try {
            if (AppThemePrefrences.appConfig.containsKey("premium_mapping_packs")) {
                PremiumConfirmingDataHolder.finalDataList =
                    AppThemePrefrences.appConfig["premium_mapping_packs"] as? ArrayList<ConfirmPackDataClass>
            } else {
                if (context != null) {
                    FirebaseApp.initializeApp(context.applicationContext)
                }
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                val value = remoteConfig.getString("premium_mapping_packs")
                if (!TextUtils.isEmpty(value)) {

                    val jsonObj = JSONObject(value)
                    val jArray = jsonObj["data"]
                    val gson = Gson()

                    // This is Guava's TypeToken, while the rest of the file uses Gson's; both
                    // yield a java.lang.reflect.Type that Gson accepts.
                    val type = object : com.google.common.reflect.TypeToken<List<ConfirmPackDataClass>>() {}.type
                    val listFromGson: List<ConfirmPackDataClass>? = gson.fromJson(jArray.toString(), type)

                    PremiumConfirmingDataHolder.finalDataList = listFromGson as java.util.ArrayList<ConfirmPackDataClass>
                    AppThemePrefrences.appConfig["premium_mapping_packs"] = PremiumConfirmingDataHolder.finalDataList
                } else {
                    PremiumConfirmingDataHolder.finalDataList = ThemeUtils.getPackHashmap()
                    AppThemePrefrences.appConfig["premium_mapping_packs"] = PremiumConfirmingDataHolder.finalDataList
                }
            }
        } catch (e: Exception) {
            PremiumConfirmingDataHolder.finalDataList = ThemeUtils.getPackHashmap()
            AppThemePrefrences.appConfig["premium_mapping_packs"] = PremiumConfirmingDataHolder.finalDataList
        }
    }

    /**
     * Cursor mode is on unless the parameter is "false" in any case; both answers are cached. A
     * cached non-Boolean entry and any exception give true.
     */
    @JvmStatic
    fun getCusrsorModeEnableValue(appCompatActivity: Context) : Boolean {
        return try {
            if (AppThemePrefrences.appConfig.containsKey("enable_cursor_mode_config")) {
                AppThemePrefrences.appConfig["enable_cursor_mode_config"] as? Boolean ?: true
            } else {
                FirebaseApp.initializeApp(appCompatActivity.applicationContext)
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                val value = remoteConfig.getString("enable_cursor_mode_config")
                val result = !value.equals("false", ignoreCase = true)
                if (value.equals("false", ignoreCase = true)) {
                    AppThemePrefrences.appConfig["enable_cursor_mode_config"] = false
                } else {
                    AppThemePrefrences.appConfig["enable_cursor_mode_config"] = true
                }
                result
            }
        } catch (ex: Exception) {
            true
        }
    }

    /**
     * Only "true" in any case enables the exit ad; empty or other text caches false, so a later
     * switch to "true" is seen only after the cache entry goes away. Exceptions give false.
     */
    @JvmStatic
    fun getExitAdEnableValue(activity: Activity): Boolean {
        return try {
            if (AppThemePrefrences.appConfig.containsKey("music_exit_native_enabled")) {
                AppThemePrefrences.appConfig["music_exit_native_enabled"] as? Boolean ?: false
            } else {
                FirebaseApp.initializeApp(activity.applicationContext)
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                val value = remoteConfig.getString("music_exit_native_enabled")
                if (!TextUtils.isEmpty(value)) {
                    val result = value.equals("true", ignoreCase = true)
                    if (result) {
                        AppThemePrefrences.appConfig["music_exit_native_enabled"] = result
                        result
                    } else {
                        AppThemePrefrences.appConfig["music_exit_native_enabled"] = false
                        false
                    }
                } else {
                    AppThemePrefrences.appConfig["music_exit_native_enabled"] = false
                    false
                }
            }
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * True unless the parameter is "false" in any case; both answers are cached. A cached entry
     * that is not a Boolean throws in the cast and the catch answers true.
     */
    @JvmStatic
    fun getDisableBackOnRateUsFlag(appCompatActivity : Context) : Boolean {
        return try {
            if (AppThemePrefrences.appConfig.containsKey("disable_back_on_rateus")) {
                AppThemePrefrences.appConfig["disable_back_on_rateus"] as Boolean
            } else {
                FirebaseApp.initializeApp(appCompatActivity.applicationContext)
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                val value = remoteConfig.getString("disable_back_on_rateus")
                val result = !value.equals("false", ignoreCase = true)
                if (value.equals("false", ignoreCase = true)) {
                    AppThemePrefrences.appConfig["disable_back_on_rateus"] = false
                } else {
                    AppThemePrefrences.appConfig["disable_back_on_rateus"] = true
                }
                result
            }
        }
        catch (ex : Exception)
        {
            true
        }
    }

    /**
     * A cached non-String entry falls back to the radio_entry_inter_ad_id resource. An empty
     * remote value also returns that resource without caching, so the parameter is read again next
     * call; with a null context the resource path gives null.
     */
    @JvmStatic
    fun getFmbaseMeInterstitialAd(context: Context?): String? {
        return try {
            if (AppThemePrefrences.appConfig.containsKey("inst_fmbase_me_screen")) {
               val saved_value = AppThemePrefrences.appConfig["inst_fmbase_me_screen"] as? String
                if (saved_value == null)  context?.getString(R.string.radio_entry_inter_ad_id) else saved_value
            } else {
                if (context != null) {
                    FirebaseApp.initializeApp(context.applicationContext)
                }
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                val enable_value = remoteConfig.getString("inst_fmbase_me_screen")
                if (!TextUtils.isEmpty(enable_value)) {
                    AppThemePrefrences.appConfig["inst_fmbase_me_screen"] = enable_value
                    enable_value
                } else  context?.getString(R.string.radio_entry_inter_ad_id)
            }
        } catch (ex: Exception) {
            context?.getString(R.string.radio_entry_inter_ad_id)
        }
    }

    /**
     * Same shape as getFmbaseMeInterstitialAd, with the radio_player_screen_exit_interstitial_ad
     * resource as the fallback for a non-String cache entry, an empty parameter and any exception.
     */
    @JvmStatic
    fun getFmPlayerScreenInterstitialAd(context: Context?): String? {
        return try {
            if (AppThemePrefrences.appConfig.containsKey("inst_fmplayer_screen")) {
                val saved_value = AppThemePrefrences.appConfig["inst_fmplayer_screen"] as? String
                saved_value ?: context?.getString(R.string.radio_player_screen_exit_interstitial_ad)
            } else {
                if (context != null) {
                    FirebaseApp.initializeApp(context.applicationContext)
                }
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                val enable_value = remoteConfig.getString("inst_fmplayer_screen")
                if (!TextUtils.isEmpty(enable_value)) {
                    AppThemePrefrences.appConfig["inst_fmplayer_screen"] = enable_value
                    enable_value
                } else context?.getString(R.string.radio_player_screen_exit_interstitial_ad)
            }
        } catch (ex: Exception) {
            context?.getString(R.string.radio_player_screen_exit_interstitial_ad)
        }
    }

    /**
     * Answers true for every context; no Remote Config parameter is consulted.
     */
    @JvmStatic
    fun getDisableSaveInstanceFlag(appCompatActivity: Context): Boolean {
        return true
    }

    /**
     * Folder-based video queries are on unless the parameter is "false" in any case; both answers
     * are cached, and a cached non-Boolean or an exception gives true.
     */
    @JvmStatic
    fun getEnableFetchVideoViaFolder(appCompatActivity: Context) : Boolean {
        return try {
            if (AppThemePrefrences.appConfig.containsKey("enable_folder_query")) {
                AppThemePrefrences.appConfig["enable_folder_query"] as? Boolean ?: true
            } else {
                FirebaseApp.initializeApp(appCompatActivity.applicationContext)
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                val value = remoteConfig.getString("enable_folder_query")
                val result = !value.equals("false", ignoreCase = true)
                if (value.equals("false", ignoreCase = true)) {
                    AppThemePrefrences.appConfig["enable_folder_query"] = false
                } else {
                    AppThemePrefrences.appConfig["enable_folder_query"] = true

                }
               result
            }
        } catch (ex: Exception) {
            true
        }
    }

    /**
     * Radio banner unit: cached entry (non-String gives default_value), then a non-empty remote
     * value that is cached, then the radio_banner_ad_unit_id resource, then default_value. Only
     * the remote value is stored.
     */
    @JvmStatic
    fun getFmFragmentBannerAdUnit(context: Context?) : String {
        val default_value = "ca-app-pub-0000000000000000/0000000000"

        return try {
            if (AppThemePrefrences.appConfig.containsKey("bannerid_on_fm_frag")) {
                AppThemePrefrences.appConfig["bannerid_on_fm_frag"] as? String ?: default_value
            } else {
                context?.applicationContext?.let { FirebaseApp.initializeApp(it) }
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                val value = remoteConfig.getString("bannerid_on_fm_frag")
                if (!TextUtils.isEmpty(value)) {
                    AppThemePrefrences.appConfig["bannerid_on_fm_frag"] = value
                    value
                }
                else {
                    val res_value = context?.resources?.getString(R.string.radio_banner_ad_unit_id)

                    if (!TextUtils.isEmpty(res_value)) {
                        res_value!!
                    } else default_value
                }
            }
        } catch (ex: Exception) {
            default_value
        }
    }

    /**
     * A non-empty value active now is cached and returned; empty text or a null context returns
     * default_value uncached. A cached entry that is not a String gives null.
     */
    @JvmStatic
    fun getFsnId(context: Context?) : String? {
        val default_value = "ca-app-pub-0000000000000000/0000000000"

        return try {
            if (AppThemePrefrences.appConfig.containsKey("fsn_id")) {
                AppThemePrefrences.appConfig["fsn_id"] as? String
            } else {
                if (context != null) {
                    FirebaseApp.initializeApp(context)
                    val remoteConfig = FirebaseRemoteConfig.getInstance()
                    // The listener caches the fetched id only when it is non-empty, so an empty
                    // fetch never replaces an entry stored earlier.
                    remoteConfig.fetchAndActivate().addOnSuccessListener {
                        val value = remoteConfig.getString("fsn_id")
                        Log.d("changes_done", "fsn_id_id_saved: $value")
                        if (!TextUtils.isEmpty(value)) {
                            AppThemePrefrences.appConfig["fsn_id"] = value
                        }

                    }

                    val enable_value = remoteConfig.getString("fsn_id")
                    Log.d("changes_done", "fsn_id_id: $enable_value")

                    if (!TextUtils.isEmpty(enable_value)) {
                        AppThemePrefrences.appConfig["fsn_id"] = enable_value

                        enable_value
                    }
                    else default_value
                }
                else default_value
            }
        } catch (ex: Exception) {
            default_value
        }
    }

    /**
     * Null context returns the built-in id before the cache is read. A cached entry is returned
     * even if null. The two branches below differ only in whether a fetch is started; both cache
     * and return a non-empty active value and return default_id for empty text without caching.
     */
    @JvmStatic
    fun getGameBannerAdId(context: Context?): String? {
        val default_id = "ca-app-pub-0000000000000000/0000000000"
        if (context == null) return default_id
        try {
            if (AppThemePrefrences.appConfig.containsKey("game_banner_ad_unit_id")) {
                val saved_value =
                    AppThemePrefrences.appConfig["game_banner_ad_unit_id"] as? String

                Log.d("hii_game_native_ad_added_id", "getNative_ad_unit_id saved$saved_value")
                return saved_value
            }

            // With no shared instance a fetch starts, and its listener caches the fetched id only
            // when it is non-empty.
            if (firebaseRemoteConfig == null) {
                FirebaseApp.initializeApp(context)
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                remoteConfig.fetchAndActivate().addOnSuccessListener {
                    val value = remoteConfig.getString("game_banner_ad_unit_id")
                    if (!TextUtils.isEmpty(value)) {
                        AppThemePrefrences.appConfig["game_banner_ad_unit_id"] = value
                    }

                }

                val enable_value =
                    remoteConfig.getString("game_banner_ad_unit_id")

                Log.d("hii_game_native_ad_added_id", "getNative_ad_unit_id enable_value$enable_value")
                return if (!TextUtils.isEmpty(enable_value)) {
                    AppThemePrefrences.appConfig["game_banner_ad_unit_id"] = enable_value
                    enable_value

                } else {
                    Log.d("hii_game_native_ad_added_id", "getNative_ad_unit_id result elset")
                    default_id
                }
            } else {

                val enable_value =
                    firebaseRemoteConfig!!.getString("game_banner_ad_unit_id")

                Log.d("hii_game_native_ad_added_id", "getNative_ad_unit_id enable_value$enable_value")
                return if (!TextUtils.isEmpty(enable_value)) {
                    AppThemePrefrences.appConfig["game_banner_ad_unit_id"] = enable_value
                    enable_value

                } else {
                    Log.d("hii_game_native_ad_added_id", "getNative_ad_unit_id result elset")
                    default_id
                }
            }
        } catch (ex: Exception) {
            Log.d("hii_game_native_ad_added_id", "getNative_ad_unit_id exception$ex")
            return default_id
        }
    }




    const val GAME_TOPIC_KEY: String = "game_topic"

    /**
     * Empty text is not cached and gives "", so the parameter is read again next call; a null
     * context skips Remote Config and also gives "".
     */
    @JvmStatic
    fun getGameTopicValue(context: Context?): String {
        try {
            if (AppThemePrefrences.appConfig.containsKey(GAME_TOPIC_KEY)) {
                return AppThemePrefrences.appConfig.get(GAME_TOPIC_KEY) as? String ?: ""

            } else if (context != null) {
                FirebaseApp.initializeApp(context.applicationContext)
                val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val topic = firebaseRemoteConfig.getString(GAME_TOPIC_KEY)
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

    /**
     * Game native ads share "enable_native_ads_config". On a cache miss enableListingAd must be
     * true, and then anything except "false" in any case enables and is cached. When
     * enableListingAd is false nothing is cached and false is returned, so both checks repeat each
     * call. A cached non-Boolean entry and any exception give true.
     */
    @JvmStatic
    fun getGoogleNativeAdsEnableValue(appCompatActivity: Context): Boolean {
        try {
            if (!AppThemePrefrences.appConfig.containsKey(GAME_NATIVE_AD_ENABLE)) {
                if (enableListingAd(appCompatActivity)) {

                    FirebaseApp.initializeApp(appCompatActivity.applicationContext)
                    val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                    val isAdEnableForGame=  firebaseRemoteConfig.getString(GAME_NATIVE_AD_ENABLE)
                    if(!isAdEnableForGame.equals("false",true)) {
                        AppThemePrefrences.appConfig.put(GAME_NATIVE_AD_ENABLE, true)
                        return true
                    }
                    AppThemePrefrences.appConfig.put(GAME_NATIVE_AD_ENABLE, false)
                }
                return false

            } else {
                return (AppThemePrefrences.appConfig.get(GAME_NATIVE_AD_ENABLE) as? Boolean)
                    ?: true
            }
        } catch (e: java.lang.Exception) {
            return true

        }
    }

    private fun fetchGameBannerAdId(firebaseRemoteConfig: FirebaseRemoteConfig, b: Boolean?) {
        val adId = firebaseRemoteConfig.getString("game_banner_ad_unit_id")
        AppThemePrefrences.appConfig.put("game_banner_ad_unit_id", adId)

    }

    /**
     * Delay before a loaded list ad is shown. 100 is returned for a null context or an exception;
     * otherwise the active Long is cached as it is, so an unset parameter caches and returns 0.
     */
    @JvmStatic
    fun getHomeAdDisplayTime(context: Context?): Long {
        var adShowTime: Long = 100L
        if (context == null) return adShowTime
        try {
            if (!AppThemePrefrences.appConfig.containsKey("home_ad_display_time")) {
                FirebaseApp.initializeApp(context.getApplicationContext())
                val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                adShowTime = firebaseRemoteConfig.getLong("home_ad_display_time")
                AppThemePrefrences.appConfig.put("home_ad_display_time", adShowTime)
            } else {
                adShowTime =
                    AppThemePrefrences.appConfig.get("home_ad_display_time") as Long

            }

        } catch (e: java.lang.Exception) {
            return 100L
        }
        return adShowTime


    }

    const val GAME_INTERSTITIAL_AD_ENABLE: String = "interstitial_entry_ads_new"

    /**
     * Answers through the callback: immediately for a null activity, the guards and the cache, and
     * from a listener after the fetch otherwise. Because a fetched "true" is stored as the
     * first-impression threshold result, later calls answer from that stored Boolean without
     * checking elapsed time again.
     */
    @JvmStatic
    fun getInterstitialEntryAdsEnableValue(activity: Activity?, callback: BooleanCallback) {
        try {
            // The guards run in this order and each answers false. A premium user or a failed
            // Utils.isShowAdByRcTime check never reaches the cache or remote config.
            if (activity == null) {
                Log.d("getInterstitialEntryAdsEnableValue_log", "1")
                return callback.onResult(false)
            }
            if (ThemeUtils.isPremiumUser()) {
                Log.d("getInterstitialEntryAdsEnableValue_log", "2")
                return callback.onResult(false)
            }
            if (!Utils.isShowAdByRcTime(activity, getRcAdShowTime(activity))) {
                Log.d("getInterstitialEntryAdsEnableValue_log", "3")
                return callback.onResult(false)
            }

            if (AppThemePrefrences.appConfig.containsKey(GAME_INTERSTITIAL_AD_ENABLE)) {
                val isAdEnableForGame=  AppThemePrefrences.appConfig.get(GAME_INTERSTITIAL_AD_ENABLE) as Boolean
                callback.onResult(isAdEnableForGame)
                Log.d("getInterstitialEntryAdsEnableValue_log", "4 $isAdEnableForGame")
                return

            }

            // Not cached yet: fetch the remote config and answer from the listeners
            FirebaseApp.initializeApp(activity.applicationContext)
            val config = FirebaseRemoteConfig.getInstance()
            val task = config.fetchAndActivate()
            // The lambda captures the config, activity and callback; the task's result value is
            // passed through but not read by the handler.
            val successFunc = { b: Any? ->
                onInterstitialEntryAdsConfigFetched(config, activity, callback, b)
            }
            task.addOnSuccessListener { o ->
                onInterstitialEntryAdsSuccess(successFunc, o)
            }
                .addOnFailureListener { e: Exception ->
                    onInterstitialEntryAdsFailure(callback, e)
                }

        } catch (e: java.lang.Exception) {
            Log.d("getInterstitialEntryAdsEnableValue_log", "7 false")
            callback.onResult(false)
        }

    }

    /**
     * Cache-only read of the entry-interstitial flag: no context use, no Remote Config, no guards.
     * It gives false while the entry is missing or not a Boolean, so it stays false until the
     * callback overload has stored an answer.
     */
    @JvmStatic
    fun getInterstitialEntryAdsEnableValue(activity: Activity?): Boolean {
        try {
            return (AppThemePrefrences.appConfig.get(GAME_INTERSTITIAL_AD_ENABLE) as Boolean)

        } catch (e: java.lang.Exception) {
        }
        return false
    }

    const val GAME_PLAY_STORE_URL_KEY: String = "game_play_store_url"
    val DEFAULT_GAME_PLAY_STORE_URL: String = "https://play.google.com/store/apps/dev?id=1000000000000000001"

    /**
     * A cached entry that is not a String gives a second built-in URL, not
     * DEFAULT_GAME_PLAY_STORE_URL. An empty parameter or an exception returns
     * DEFAULT_GAME_PLAY_STORE_URL without caching it.
     */
    @JvmStatic
    fun getGamePlayStoreUrl(context: Context?): String {
        var enableValue = DEFAULT_GAME_PLAY_STORE_URL
        try {
            if (AppThemePrefrences.appConfig.containsKey(GAME_PLAY_STORE_URL_KEY)) {
                return AppThemePrefrences.appConfig.get(GAME_PLAY_STORE_URL_KEY) as? String ?:"https://play.google.com/store/apps/dev?id=1000000000000000002"

            }
            if (context != null) {
                FirebaseApp.initializeApp(context)
            }
            var firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val remoteValue = firebaseRemoteConfig.getString(GAME_PLAY_STORE_URL_KEY)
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

    /**
     * Only "true" in any case enables the browser-tab flow and is cached. Other text caches false,
     * and a null context also caches false, so later calls that pass a context still answer false
     * from that entry.
     */
    @JvmStatic
    fun getGameOnChromeTab(context: Context?): Boolean {
        try {
            if (AppThemePrefrences.appConfig.containsKey(GAME_ON_CHROME_TAB_KEY)) {

                return AppThemePrefrences.appConfig.get(GAME_ON_CHROME_TAB_KEY) as? Boolean ?:false

            }
            else{
                if(context!=null) {
                    FirebaseApp.initializeApp(context.applicationContext)
                    val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                    val isAdEnableForGame=  firebaseRemoteConfig.getString(GAME_ON_CHROME_TAB_KEY)
                    if(isAdEnableForGame.equals("true",true)) {
                        AppThemePrefrences.appConfig.put(GAME_ON_CHROME_TAB_KEY, true)
                        return true
                    }
                    AppThemePrefrences.appConfig.put(GAME_ON_CHROME_TAB_KEY, false)
                }
                else{
                    AppThemePrefrences.appConfig.put(GAME_ON_CHROME_TAB_KEY, false)
                }
            }
        } catch (e: java.lang.Exception) {
        }
        return false
    }
    const val GAME_INTERSTITIAL_AD_UNIT_ID : String = "game_interstitial_ad_unit_id"

    /**
     * A null context returns the built-in id before the cache is read. A non-empty active value is
     * cached and returned; empty text returns the built-in id uncached. The fetch listener, when
     * started, stores the fetched text even if it is empty, and that stored value is what later
     * calls return.
     */
    @JvmStatic
    fun getGameInterstitialId(context: Context?): String? {
        if(context==null){
            return "ca-app-pub-0000000000000000/0000000000"
        }
        try {
            if (AppThemePrefrences.appConfig.containsKey(GAME_INTERSTITIAL_AD_UNIT_ID)) {
                val id = (AppThemePrefrences.appConfig.get(GAME_INTERSTITIAL_AD_UNIT_ID) as? String)
                Log.d("hii_game_interstitial_ad_added_id", "getNative_ad_unit_id saved$id")
                return id

            }
            var firebaseRemoteConfig = RemotConfigUtils.firebaseRemoteConfig
            if(firebaseRemoteConfig==null) {
                FirebaseApp.initializeApp(context)
                firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val  task =firebaseRemoteConfig!!.fetchAndActivate()
                val config=firebaseRemoteConfig
                task.addOnSuccessListener {
                    val id = config!!.getString(
                        GAME_INTERSTITIAL_AD_UNIT_ID
                    )
                    AppThemePrefrences.appConfig.put(GAME_INTERSTITIAL_AD_UNIT_ID, id)

                }

            }
            val enable_value =
                firebaseRemoteConfig!!.getString(GAME_INTERSTITIAL_AD_UNIT_ID)
            Log.d("hii_game_interstitial_ad_added_id", "getNative_ad_unit_id enable_value$enable_value")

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

    /**
     * Same shape as getGameInterstitialId for "game_native_ad_unit_id": null context and
     * exceptions give the built-in id, a non-empty active value is cached, and the fetch listener
     * stores whatever text it reads.
     */
    @JvmStatic
    fun getGameNativeAdId(context: Context?): String? {
        if(context==null){
            return "ca-app-pub-0000000000000000/0000000000"
        }
        try {
            if (AppThemePrefrences.appConfig.containsKey(GAME_NATIVE_AD_UNIT_ID_CONFIG)) {
                val id = (AppThemePrefrences.appConfig.get(GAME_NATIVE_AD_UNIT_ID_CONFIG) as? String)
                Log.d("hii_game_native_ad_added_id", "getNative_ad_unit_id saved$id")
                return id

            }
            var firebaseRemoteConfig = RemotConfigUtils.firebaseRemoteConfig
            if(firebaseRemoteConfig==null) {
                FirebaseApp.initializeApp(context)
                firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val  task =firebaseRemoteConfig!!.fetchAndActivate()
                val config=firebaseRemoteConfig
                task.addOnSuccessListener {
                    val id = config!!.getString(
                        GAME_NATIVE_AD_UNIT_ID_CONFIG
                    )
                    AppThemePrefrences.appConfig.put(GAME_NATIVE_AD_UNIT_ID_CONFIG, id)

                }

            }
            val enable_value =
                firebaseRemoteConfig!!.getString(GAME_NATIVE_AD_UNIT_ID_CONFIG)
            Log.d("hii_game_native_ad_added_id", "getNative_ad_unit_id enable_value$enable_value")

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
    /**
     * Same shape as getGameInterstitialId for "game_rewarded_ad_unit_id", including the listener
     * that stores the fetched text even when it is empty.
     */
    @JvmStatic
    fun getGameRewardedAdId(context: Context?): String? {
        if(context==null){
            return "ca-app-pub-0000000000000000/0000000000"
        }
        try {
            if (AppThemePrefrences.appConfig.containsKey(GAME_REWARDED_ID)) {
                val id = (AppThemePrefrences.appConfig.get(GAME_REWARDED_ID) as? String)
                Log.d("hii_game_native_ad_added_id", "getNative_ad_unit_id saved$id")
                return id

            }
            var firebaseRemoteConfig = RemotConfigUtils.firebaseRemoteConfig
            if(firebaseRemoteConfig==null) {
                FirebaseApp.initializeApp(context)
                firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val  task =firebaseRemoteConfig!!.fetchAndActivate()
                val config=firebaseRemoteConfig
                task.addOnSuccessListener {
                    val id = config!!.getString(
                        GAME_REWARDED_ID
                    )
                    AppThemePrefrences.appConfig.put(GAME_REWARDED_ID, id)

                }

            }
            val enable_value =
                firebaseRemoteConfig!!.getString(GAME_REWARDED_ID)
            Log.d("hii_game_native_ad_added_id", "getNative_ad_unit_id enable_value$enable_value")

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

    /**
     * Whatever getString returns is cached, empty text included, so an unset parameter is cached
     * as "" and returned from then on. A null context throws at the !! and the method returns
     * null; a cached non-String entry also gives null.
     */
    @JvmStatic
    fun getGameEnableValuelottie(context: Context?): String? {
        var enableValue: String? = null
        try {
            if (AppThemePrefrences.appConfig.containsKey(GAME_FLOAT_LOTTIE)) {
                return AppThemePrefrences.appConfig.get(GAME_FLOAT_LOTTIE) as? String

            } else {
                FirebaseApp.initializeApp(context!!)
                var firebaseRemoteConfig: FirebaseRemoteConfig? = FirebaseRemoteConfig.getInstance()
                enableValue = firebaseRemoteConfig!!.getString(GAME_FLOAT_LOTTIE)
                AppThemePrefrences.appConfig.put(GAME_FLOAT_LOTTIE, enableValue)
            }
        } catch (e: java.lang.Exception) {
        }
        return enableValue
    }

    private const val GAME_LINK_HOME : String ="game_link_home"

    /**
     * Same as getGameEnableValuelottie for "game_link_home", except that a cached entry that is
     * not a String gives "100". A null context throws at the !! and the method returns null.
     */
    @JvmStatic
    fun getGameEnableValueHome(context: Context?): String? {
        var enableValue: String? = null
        try {
            if (AppThemePrefrences.appConfig.containsKey(GAME_LINK_HOME)) {

                return AppThemePrefrences.appConfig.get(GAME_LINK_HOME) as? String ?:"100"

            } else {
                FirebaseApp.initializeApp(context!!)
                var firebaseRemoteConfig: FirebaseRemoteConfig? = FirebaseRemoteConfig.getInstance()
                enableValue = firebaseRemoteConfig!!.getString(GAME_LINK_HOME)
                AppThemePrefrences.appConfig.put(GAME_LINK_HOME, enableValue)
            }
        } catch (e: java.lang.Exception) {
        }
        return enableValue
    }


    private const val GAME_TAB_ENABLE = "enable_game_on_bottom_tab"

    /**
     * ThemeUtils.isLowMemoryOrOldDevice(3, true) is asked first and a true answer hides the tab
     * before the cache is read. Only "true" in any case enables; other text and a null context
     * cache false. An exception returns true, the opposite of the normal default.
     */
    @JvmStatic
    fun getGameOnBottomNavigationTab(context: Context?): Boolean {
        try {
            if(ThemeUtils.isLowMemoryOrOldDevice(3,true)){

                return false
            }

            var gameTabEnable=false
            if (AppThemePrefrences.appConfig.containsKey(GAME_TAB_ENABLE)) {
               gameTabEnable= AppThemePrefrences.appConfig.get(GAME_TAB_ENABLE) as? Boolean ?:false

            } else {
                if(context!=null) {
                    FirebaseApp.initializeApp(context.applicationContext)
                    val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                    val isAdEnableForGame=  firebaseRemoteConfig.getString(GAME_TAB_ENABLE)
                    if(isAdEnableForGame.equals("true",true)) {
                        AppThemePrefrences.appConfig.put(GAME_TAB_ENABLE, true)
                        gameTabEnable= true
                    }
                    else {
                        AppThemePrefrences.appConfig.put(GAME_TAB_ENABLE, false)
                    }
                }
                else{
                    AppThemePrefrences.appConfig.put(GAME_TAB_ENABLE, false)
                }
            }
            return gameTabEnable
        } catch (e: java.lang.Exception) {
        }
        return true
    }

    /**
     * Parses the "cp_game_data" JSON object into an AppDataResponse and caches it; this is a
     * separate parameter and cache entry from "game_cp_data" read by getgamecpdataGameSection. A
     * null context, empty text or a parse failure gives null without caching.
     */
    @JvmStatic
    fun getGameCpData(context: Context?): AppDataResponse? {
        try {
            if (AppThemePrefrences.appConfig.containsKey("cp_game_data")) {
                return AppThemePrefrences.appConfig.get("cp_game_data") as? AppDataResponse

            } else {
                FirebaseApp.initializeApp(context!!)
                var firebaseRemoteConfig: FirebaseRemoteConfig? = FirebaseRemoteConfig.getInstance()
                val data =   firebaseRemoteConfig!!.getString("cp_game_data")
                if (!TextUtils.isEmpty(data)) {
                    val json = JSONObject(data)
                    val gson = Gson()
                    val listType = object : TypeToken<AppDataResponse>() {}.type
                    val gamesList = gson.fromJson<Any>(json.toString(), listType) as AppDataResponse
                    AppThemePrefrences.appConfig.put("cp_game_data", gamesList)
                    return gamesList
                }
            }
        } catch (e: java.lang.Exception) {
        }
        return null
    }

    const val BANNER_AD_FOR_GAME : String ="banner_adunit_for_game"

    /**
     * Empty text is not cached and gives "", so it is read again on the next call; a cached
     * non-String entry also gives "".
     */
    @JvmStatic
    fun getGameBannerId(context: Context): String {
        try {
            if (AppThemePrefrences.appConfig.containsKey(BANNER_AD_FOR_GAME)) {
                return AppThemePrefrences.appConfig[BANNER_AD_FOR_GAME] as? String ?:""

            } else {
                FirebaseApp.initializeApp(context.applicationContext)
                val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val id=   firebaseRemoteConfig.getString(BANNER_AD_FOR_GAME)
                if (!TextUtils.isEmpty(id)) {
                    AppThemePrefrences.appConfig[BANNER_AD_FOR_GAME] = id
                    return id
                }
            }
        } catch (e: java.lang.Exception) {
        }
        return ""
    }




    /**
     * Whatever getString returns is cached, including "" for an unset parameter. A cached entry
     * that is not a String gives null, and so does an exception.
     */
    @JvmStatic
    fun getInterstitial_Id_And_enable_value(context: Context?): String? {
        return try {
            if (AppThemePrefrences.getAppConfig().containsKey("interstital_id_enablevalue")) {
                val get = (AppThemePrefrences.getAppConfig().get("interstital_id_enablevalue"))
                return (get as? String)
            }
            if (context != null) {
                FirebaseApp.initializeApp(context)
            }
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val vmade: String = mFirebaseRemoteConfig.getString("interstital_id_enablevalue")
            AppThemePrefrences.getAppConfig().put("interstital_id_enablevalue", vmade)
            return vmade

        } catch (e: Exception) {
            null

        }
    }

    /**
     * An empty remote value is replaced by the built-in id before caching, so the cache always
     * holds a non-empty String from this path. A null context returns the built-in id and caches
     * nothing.
     */
    @JvmStatic
    fun getLargeAdaptiveBannerAdUnitId(context: Context?): String? {
        if (context == null) {
            return "ca-app-pub-0000000000000000/0000000000"
        }
        return try {
            if (AppThemePrefrences.getAppConfig().containsKey("large_adaptive_banner_ad_unit_id")) {
                (AppThemePrefrences.getAppConfig().get("large_adaptive_banner_ad_unit_id") as? String)
            } else {
                FirebaseApp.initializeApp(context)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val nativeAdUnitId = mFirebaseRemoteConfig.getString("large_adaptive_banner_ad_unit_id")
                val id = nativeAdUnitId.ifEmpty { "ca-app-pub-0000000000000000/0000000000" }
                AppThemePrefrences.getAppConfig().put("large_adaptive_banner_ad_unit_id", id)
                id
            }
        } catch (e: Exception) {
            "ca-app-pub-0000000000000000/0000000000"

        }
    }

    /**
     * Chooses the parameter by the "FIRST_TIME_ENTRY" preference, read as true when it was never
     * set: true selects "first_user_interstitial_id", false selects "interstitial_ad_unit_id". The
     * preference is set to false here, so the first-user id is picked only while the preference
     * still holds true. Nothing goes into the in-memory cache.
     */
    @JvmStatic
    fun getInterstitial_ad_unit_id(context: Context?, callback: StringCallback) {
        try {
            var is_first_user:Boolean = true
            if (context!=null){
                FirebaseApp.initializeApp(context)
                is_first_user =  AppThemePrefrences.GetBooleanSharedPreference(context,"FIRST_TIME_ENTRY",true)
                Log.d("entry_id_test", "is_first_user: $is_first_user")
            }
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            Log.d("entry_id_test", "mFirebaseRemoteConfig: $mFirebaseRemoteConfig")
            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener {
                Log.d("entry_id_test", "addOnCompleteListener ${is_first_user} \$")
                if (is_first_user){
                    Log.d("entry_id_test", "inside firstTimeUser")
                    AppThemePrefrences.SetBooleanSharedPreference(context,"FIRST_TIME_ENTRY",false)
                    val nativeAdUnitId = mFirebaseRemoteConfig.getString("first_user_interstitial_id")
                    Log.d("entry_id_test", "first Time User activiation: $nativeAdUnitId $nativeAdUnitId")
                    callback.onResult(nativeAdUnitId)
                }else {

                    Log.d("entry_id_test", "inside else ")
                    AppThemePrefrences.SetBooleanSharedPreference(context,"FIRST_TIME_ENTRY",false)
                    val nativeAdUnitId =
                        mFirebaseRemoteConfig.getString("interstitial_ad_unit_id")
                    Log.d("entry_id_test", "otherTime User activiation: $nativeAdUnitId $nativeAdUnitId")
                    callback.onResult(nativeAdUnitId)
                }
            }
            if (is_first_user){
                AppThemePrefrences.SetBooleanSharedPreference(context,"FIRST_TIME_ENTRY",false)
                val nativeAdUnitId = mFirebaseRemoteConfig.getString("first_user_interstitial_id")
                Log.d("entry_id_test", "first Time User: $nativeAdUnitId")
                callback.onResult(nativeAdUnitId)
            }else {
                val nativeAdUnitId =
                    mFirebaseRemoteConfig.getString("interstitial_ad_unit_id")
                Log.d("entry_id_test", "otherTime User: $nativeAdUnitId")
                callback.onResult(nativeAdUnitId)
            }
        } catch (e: Exception) {
            Log.d("entry_id_test", "exception: $e")
            // With a null context the answer is null.
            callback.onResult(context?.getString(R.string.interstitial_entry_ad_unit_id_new))
        }
    }

    private fun getInterstitialEntryAdsEnableValue(
        lifecycleScope: Any,
        activity: Activity,
        callback: BooleanCallback
    ) {
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        mFirebaseRemoteConfig.fetchAndActivate().addOnSuccessListener {
            onInterstitialEntryAdsConfigFetched(mFirebaseRemoteConfig, activity, callback, it)
        }.addOnFailureListener {
            onInterstitialEntryAdsFailure(callback, it)
        }

    }

    /**
     * Success step of the entry-ads fetch. The comparison ignores case, so "TRUE" and "True" also
     * enable entry ads. The cached value is the impression threshold result, not the raw flag.
     */
    private fun onInterstitialEntryAdsConfigFetched(
        config: FirebaseRemoteConfig,
        activity: Activity,
        callback: BooleanCallback,
        unused: Any?
    ) {
        val enabled = config.getString("interstitial_entry_ads_new")
        if (enabled.equals("true", true)) {
            val result = getFirstImpressionThresholdForInterstitial(activity.applicationContext)
            AppThemePrefrences.getAppConfig().put("interstitial_entry_ads_new", result)
            Log.d("getInterstitialEntryAdsEnableValue_log", "5 $result")
            callback.onResult(result)
        } else {
            AppThemePrefrences.getAppConfig().put("interstitial_entry_ads_new", false)
            callback.onResult(false)
            Log.d("getInterstitialEntryAdsEnableValue_log", "6 false")
        }
    }

    private fun onInterstitialEntryAdsSuccess(successFunc: (Any?) -> Unit, o: Any?) {
        successFunc(o)
    }

    /**
     * A failed fetch reports false and caches nothing.
     */
    private fun onInterstitialEntryAdsFailure(callback: BooleanCallback, e: Exception) {
        Log.d("getInterstitialEntryAdsEnableValue_log", "fetch failed $e")
        callback.onResult(false)
    }

    /**
     * Number of native ads to load. An unset parameter reads 0, which is stored as 1 and answered
     * as 1; any other value is stored and answered as its Int, e.g. 3 gives 3. A null context or
     * an exception gives 1; the cached entry must be an Int.
     */
    @JvmStatic
    fun getNativeLoadAdFrequencyValue(context: Context?): Int {
        var result = 1
        if (context != null) {
            try {
                if (AppThemePrefrences.getAppConfig().containsKey("native_ad_array_size")) {
                    return (AppThemePrefrences.getAppConfig().get("native_ad_array_size") as Int)
                }
                FirebaseApp.initializeApp(context.applicationContext)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val currentNativeCount = mFirebaseRemoteConfig.getLong("native_ad_array_size")
                if (currentNativeCount==0L){
                    AppThemePrefrences.getAppConfig().put("native_ad_array_size",1)
                }else{
                    result = currentNativeCount.toInt()
                    AppThemePrefrences.getAppConfig().put("native_ad_array_size",result)
                }

            } catch (ignored: Exception) {
            }
        }
        return result
    }


    /**
     * Read on every call with no cache. A value of 0 or less, including an unset parameter, gives
     * 2500 ms.
     */
    @JvmStatic
    fun getMillisValueForSplashDelay(activity: Activity): Long {
        val defaultValue = 2500L
        try {
            FirebaseApp.initializeApp(activity.applicationContext)
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val millisecondsValue = mFirebaseRemoteConfig.getLong("splash_delay_time")
            return if (millisecondsValue > 0) millisecondsValue else defaultValue

        } catch (ignored: Exception) {
            return defaultValue
        }
    }

    /**
     * Read on every call with no cache. A value of 0 or less gives 120,000 ms, two minutes.
     */
    @JvmStatic
    fun getMillisValueForPlayerAdDelay(activity: Activity): Long {
        val defaultValue = 120000L
        try {
            FirebaseApp.initializeApp(activity.applicationContext)
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val millisecondsValue =
                mFirebaseRemoteConfig.getLong("PLAYER_AD_TIME_GAP_IN_MILLISECONDS")
            return if (millisecondsValue > 0) millisecondsValue else defaultValue

        } catch (ignored: Exception) {
            return defaultValue
        }
    }


    /**
     * A null context returns null. A cached entry that is null or empty gives null, so once the
     * fetch listener stores null for an empty value, later calls answer null without asking Remote
     * Config. A non-empty active value is cached and returned at once.
     */
    @JvmStatic
    fun getLtoBadgeImage(context: Context?): String? {
        return try {
            if (context == null) {
                Log.d("lto_badge_imge_fest_image","getSplashCoverImage:return 78  null")
                return null
            }
            if (AppThemePrefrences.getAppConfig().containsKey("lto_badge_image")) {
                val get = (AppThemePrefrences.getAppConfig().get("lto_badge_image") as String?)
                if (get.isNullOrEmpty()){
                    Log.d("lto_badge_imge_fest_image","getSplashCoverImage:1  get null ")
                    return null
                }
                Log.d("lto_badge_imge_fest_image","getSplashCoverImage:1  $get ")
                return (get)
            }
            FirebaseApp.initializeApp(context.applicationContext)
            val mFirebaseRatremoteConfig = FirebaseRemoteConfig.getInstance()
            val task = mFirebaseRatremoteConfig.fetchAndActivate()
            task.addOnSuccessListener {
                val vmade = mFirebaseRatremoteConfig.getString("lto_badge_image")
                if (vmade.isNotEmpty()) {
                    Log.d("lto_badge_imge_fest_image","getSplashCoverImage:saved  $vmade ")
                    AppThemePrefrences.getAppConfig().put("lto_badge_image", vmade)
                }else{
                    Log.d("lto_badge_imge_fest_image","getSplashCoverImage:saved  null ")
                    AppThemePrefrences.getAppConfig().put("lto_badge_image", null)

                }

            }
            val ltoBadgeImage = mFirebaseRatremoteConfig.getString("lto_badge_image")
            if (ltoBadgeImage.isNotEmpty()) {
                Log.d("lto_badge_imge_fest_image","getSplashCoverImage:return  $ltoBadgeImage ")
                AppThemePrefrences.getAppConfig().put("lto_badge_image", ltoBadgeImage)
                return (ltoBadgeImage)
            }else {
                null
            }
        } catch (ignored: Exception) {
            Log.d("lto_badge_imge_fest_image","getSplashCoverImage:return 78  $ignored")
            return null

        }.apply {
            // This apply block runs only when the try expression finishes without an explicit
            // return, which here is only the branch that evaluates to null for an empty value.
            Log.d("lto_badge_imge_fest_image","getSplashCoverImage:return 78 final null ")
        }
    }

    /**
     * A non-empty value is cached; empty text returns the interstitial_calm_entry_ad_unit_id_new
     * resource uncached, and a null context makes that path give null. A cached non-String entry
     * gives null.
     */
    @JvmStatic
    fun getMusicPlayerBaseInterstitialAd(context: Context?): String? {
        return try {
            if (AppThemePrefrences.getAppConfig().containsKey("inst_musicbase_screen")) {
                return (AppThemePrefrences.getAppConfig().get("inst_musicbase_screen") as? String)
            }
            if (context != null) {
                FirebaseApp.initializeApp(context.applicationContext)
            }
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val adUnitId = mFirebaseRemoteConfig.getString("inst_musicbase_screen")
            if (adUnitId.isNotEmpty()) {
                AppThemePrefrences.getAppConfig().put("inst_musicbase_screen", adUnitId)
                adUnitId
            } else {
                context?.getString(R.string.interstitial_calm_entry_ad_unit_id_new)
            }
        } catch (ignored: Exception) {
            context?.getString(R.string.interstitial_calm_entry_ad_unit_id_new)
        }
    }

    /**
     * Same shape as getMusicPlayerBaseInterstitialAd, falling back to the
     * music_search_interstitial_ad_unit_id resource for empty text and exceptions.
     */
    @JvmStatic
    fun getMusicSearchInterstitialAdId(context: Context?): String? {
        return try {
            if (AppThemePrefrences.getAppConfig().containsKey("inst_musicsearch_screen")) {
                return (AppThemePrefrences.getAppConfig().get("inst_musicsearch_screen") as? String)
            }
            if (context != null) {
                FirebaseApp.initializeApp(context.applicationContext)
            }
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val adUnitId = mFirebaseRemoteConfig.getString("inst_musicsearch_screen")
            if (adUnitId.isNotEmpty()) {
                AppThemePrefrences.getAppConfig().put("inst_musicsearch_screen", adUnitId)
                adUnitId
            } else {
                context?.getString(R.string.music_search_interstitial_ad_unit_id)
            }
        } catch (ignored: Exception) {
            context?.getString(R.string.music_search_interstitial_ad_unit_id)
        }
    }

    /**
     * The cache is read before the null-context check, so a stored value is returned even without
     * a context. The parameter is a JSON object whose "data" field is parsed into
     * TopCountryResponse. Empty text gives null uncached.
     */
    @JvmStatic
    fun getMusicSleepData(context: Context?): TopCountryResponse? {
        return try {
            if (AppThemePrefrences.getAppConfig().containsKey("sleep_online_data")) {
                val get = (AppThemePrefrences.getAppConfig().get("sleep_online_data") as? TopCountryResponse)
                return get
            }
            if (context==null){return (null)}
            FirebaseApp.initializeApp(context)
            val mFirebaseRatremoteConfig = FirebaseRemoteConfig.getInstance()
            val screenText = mFirebaseRatremoteConfig.getString("sleep_online_data")
            if (screenText.isNotEmpty()) {
                val jsonObject = JSONObject(screenText)
                // get throws when "data" is missing, so that case ends in the catch and returns
                // null.
                val datas = jsonObject.get("data")
                val gson = Gson()
                val listType = object : TypeToken<TopCountryResponse>() {}.type
                val data: TopCountryResponse = gson.fromJson(datas.toString(), listType)
                AppThemePrefrences.getAppConfig().put("sleep_online_data", data)
                data
            } else {
                null
            }
        } catch (ignored: Exception) {
            null

        }
    }

    /**
     * A non-empty active value is cached and returned; the fetch listener later caches the fetched
     * value only if it is non-empty. Empty text falls back to the interstitial_ad_unit_id resource
     * without caching.
     */
    @JvmStatic
    fun getMusicwebviewInterstitialAdId(context: Context?): String? {
        return try {
            if (AppThemePrefrences.getAppConfig().containsKey("inst_musicwebview_screen")) {
                return (AppThemePrefrences.getAppConfig().get("inst_musicwebview_screen") as? String)
            }
            if (context != null) {
                FirebaseApp.initializeApp(context.applicationContext)
            }
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val task = mFirebaseRemoteConfig.fetchAndActivate()
            task.addOnSuccessListener {
                val fetchedId = mFirebaseRemoteConfig.getString("inst_musicwebview_screen")
                if (fetchedId.isNotEmpty()) {
                    AppThemePrefrences.getAppConfig().put("inst_musicwebview_screen", fetchedId)
                }
            }
            val adUnitId = mFirebaseRemoteConfig.getString("inst_musicwebview_screen")
            if (adUnitId.isNotEmpty()) {
                AppThemePrefrences.getAppConfig().put("inst_musicwebview_screen", adUnitId)
                adUnitId
            } else {
                context?.getString(R.string.interstitial_ad_unit_id)
            }
        } catch (ignored: Exception) {
            context?.getString(R.string.interstitial_ad_unit_id)
        }
    }

    /**
     * Only a true value is cached; false returns uncached, so while the flag is off every call
     * reads Remote Config again. A null context returns false before Remote Config is used.
     */
    @JvmStatic
    fun getMusicLockWidgetEnableValue(context: Context?): Boolean {
        return try {
            if (AppThemePrefrences.getAppConfig().containsKey("music_lock_widget_enable")) {
                return (AppThemePrefrences.getAppConfig().get("music_lock_widget_enable") as? Boolean) ?: false
            }
            if (context == null) {
                return false
            }
            FirebaseApp.initializeApp(context)
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val adInfoData = mFirebaseRemoteConfig.getBoolean("music_lock_widget_enable")
            if (adInfoData) {
                AppThemePrefrences.getAppConfig().put("music_lock_widget_enable", adInfoData)
                adInfoData
            } else false

        } catch (ignored: Exception) {
            false
        }
    }

    /**
     * 5 is the answer only for a null context or an exception. On a cache miss the active Long is
     * returned as an Int without caching, so an unset parameter gives 0; the fetch listener stores
     * the fetched Int, and the cached entry must be an Int when read back.
     */
    @JvmStatic
    fun getMusicChangeCount(context: Context?): Int {
        val defaultValue = 5
        if (context == null) {
            return defaultValue
        }
        try {
            if (AppThemePrefrences.getAppConfig().containsKey("music_change_count")) {
                return (AppThemePrefrences.getAppConfig().get("music_change_count") as Int)
            } else {
                FirebaseApp.initializeApp(context.applicationContext)
                val mFirebaseRatremoteConfig = FirebaseRemoteConfig.getInstance()
                val task = mFirebaseRatremoteConfig.fetchAndActivate()
                task.addOnSuccessListener {
                    AppThemePrefrences.getAppConfig()
                        .put("music_change_count", mFirebaseRatremoteConfig.getLong("music_change_count").toInt())
                }
                return mFirebaseRatremoteConfig.getLong("music_change_count").toInt()
            }
        } catch (ignored: Exception) {
            return defaultValue
        }
    }
    /**
     * The method takes a non-null context. A non-empty active value is cached and returned; empty
     * text returns the built-in id uncached. When a fetch is started, its listener stores the
     * fetched text even if empty, and later calls return that entry.
     */
    @JvmStatic
    fun getNative_ad_non_listing_id(context: Context): String? {
        try {
            if (AppThemePrefrences.getAppConfig().containsKey("non_listing_native_ad_unit_id")) {
                val get = AppThemePrefrences.getAppConfig().get("non_listing_native_ad_unit_id") as? String
                Log.d("hii_native_non_ad_added_id", "getNative_ad_unit_id saved$get")
                return get
            }

            // Initialize Firebase Remote Config
            var remoteConfig = firebaseRemoteConfig
            if (remoteConfig == null) {
                FirebaseApp.initializeApp(context)
                remoteConfig = FirebaseRemoteConfig.getInstance()
                val config = remoteConfig

                // Fetch and activate parameters
                config.fetchAndActivate().addOnSuccessListener {

                    val fetched = config!!.getString("non_listing_native_ad_unit_id")
                    AppThemePrefrences.getAppConfig().put("non_listing_native_ad_unit_id", fetched)
                }
            }
            val result = remoteConfig!!.getString("non_listing_native_ad_unit_id")
            Log.d("hii_native_ad_added_id", "getNative_ad_unit_id enable_value$result")
            if (result.isNotEmpty()) {
                AppThemePrefrences.getAppConfig().put("non_listing_native_ad_unit_id", result)
                return result
            } else {
                Log.d("hii_native_ad_added_id", "getNative_ad_unit_id result elset")
                return "ca-app-pub-0000000000000000/0000000000"
            }
        } catch (ignored: Exception) {
            Log.d("hii_native_ad_added_id", "getNative_ad_unit_id exception$ignored")
            return "ca-app-pub-0000000000000000/0000000000"

        }
    }




    /**
     * getBoolean gives false for an unset parameter, and that false is cached. The fetch listener
     * overwrites the entry once the fetch succeeds. A null context returns false without caching.
     */
    @JvmStatic
    fun getPlayer1minAdRC(context: Context?): Boolean {
        try {
            if(AppThemePrefrences.getAppConfig().containsKey("PLAYER_1_MIN_RC")){
               val result = AppThemePrefrences.getAppConfig()["PLAYER_1_MIN_RC"]
                val res = result as? Boolean ?: false
                Log.d("PLAYER_1_MIN_RC_value", "first $res")
                return res
            }
            else{
                context?.let {
                    FirebaseApp.initializeApp(context.applicationContext)
                    val config = FirebaseRemoteConfig.getInstance()
                    config.fetchAndActivate().addOnSuccessListener {
                        val result = config.getBoolean("PLAYER_1_MIN_RC")
                       AppThemePrefrences.getAppConfig()["PLAYER_1_MIN_RC"] = result
                    }
                   val value = config.getBoolean("PLAYER_1_MIN_RC")
                    AppThemePrefrences.getAppConfig()["PLAYER_1_MIN_RC"] = value
                    Log.d("PLAYER_1_MIN_RC_value", "valueis $value")
                    return value
                }
            }
        } catch (_: Exception) {
        }
        Log.d("PLAYER_1_MIN_RC_value", "final false")
        return false
    }

    /**
     * Same shape as getPlayer1minAdRC for "PLAYER_NATIVE_AD_RC": cached Boolean first, otherwise
     * the active value is cached and returned while the fetch listener refreshes it.
     */
    @JvmStatic
    fun getPlayerNativeAdRC(context: Context?): Boolean {
        try {
            if(AppThemePrefrences.getAppConfig().containsKey("PLAYER_NATIVE_AD_RC")){
                val result = AppThemePrefrences.getAppConfig()["PLAYER_NATIVE_AD_RC"]
                val res = result as? Boolean ?: false
                Log.d("PLAYER_NATIVE_AD_RC_value", "first $res")
                return res
            }
            else{
                context?.let {
                    FirebaseApp.initializeApp(context.applicationContext)
                    val config = FirebaseRemoteConfig.getInstance()
                    config.fetchAndActivate().addOnSuccessListener {
                        val result = config.getBoolean("PLAYER_NATIVE_AD_RC")
                        AppThemePrefrences.getAppConfig()["PLAYER_NATIVE_AD_RC"] = result
                    }
                    val value = config.getBoolean("PLAYER_NATIVE_AD_RC")
                    AppThemePrefrences.getAppConfig()["PLAYER_NATIVE_AD_RC"] = value
                    Log.d("PLAYER_NATIVE_AD_RC_value", "valueis $value")
                    return value
                }
            }
        } catch (_: Exception) {
        }
        Log.d("PLAYER_NATIVE_AD_RC_value", "final false")
        return false
    }

    /**
     * A cached entry answers at once, with 5000 when it is missing or not a Long. On a cache miss
     * the fetched Long is stored before it is passed to the callback.
     */
    @JvmStatic
    fun getPlayerNativeAdShowTime(context: Context?, callback: LongCallback) {
        try {
            if(AppThemePrefrences.getAppConfig().containsKey("PLAYER_RECT_BANNER_AD_SHOW_TIME")){
                val result = AppThemePrefrences.getAppConfig()["PLAYER_RECT_BANNER_AD_SHOW_TIME"]
                val res = result as? Long ?: 5000L
                Log.d("PLAYER_NATIVE_AD__SHOW_TIME_value", "first $res")
                callback.onResult(res)
                return
            }
            else{
                context?.let {
                    FirebaseApp.initializeApp(context.applicationContext)
                    val config = FirebaseRemoteConfig.getInstance()
                    // The fetched value is reported once the fetch succeeds, after the default below.
                    config.fetchAndActivate().addOnSuccessListener {
                        val value = config.getLong("PLAYER_RECT_BANNER_AD_SHOW_TIME")
                        AppThemePrefrences.getAppConfig()["PLAYER_RECT_BANNER_AD_SHOW_TIME"] = value
                        Log.d("PLAYER_NATIVE_AD__SHOW_TIME_value", "valueis $value")
                        callback.onResult(value)
                    }
                }
            }
        } catch (_: Exception) {
        }
        Log.d("PLAYER_NATIVE_AD__SHOW_TIME_value", "final false")
        callback.onResult(5000L)
    }

    /**
     * Same shape as getPlayer1minAdRC for "PODCAST_ENABLED_KEY"; an unset parameter caches false,
     * and a null context returns false uncached.
     */
    @JvmStatic
    fun getPodcastRC(context: Context?): Boolean {
        try {
            if(AppThemePrefrences.getAppConfig().containsKey("PODCAST_ENABLED_KEY")){
                val result = AppThemePrefrences.getAppConfig()["PODCAST_ENABLED_KEY"]
                val res = result as? Boolean ?: false
                Log.d("podcast_rc", "first $res")
                return res
            }
            else{
                context?.let {
                    FirebaseApp.initializeApp(context.applicationContext)
                    val config = FirebaseRemoteConfig.getInstance()
                    config.fetchAndActivate().addOnSuccessListener {
                        val result = config.getBoolean("PODCAST_ENABLED_KEY")
                        AppThemePrefrences.getAppConfig()["PODCAST_ENABLED_KEY"] = result
                    }
                    val value = config.getBoolean("PODCAST_ENABLED_KEY")
                    AppThemePrefrences.getAppConfig()["PODCAST_ENABLED_KEY"] = value
                    Log.d("podcast_rc", "valueis $value")
                    return value
                }
            }
        } catch (_: Exception) {
        }
        Log.d("podcast_rc", "final false value")
        return false
    }

    /**
     * A null context or an exception gives 60,000 ms. On a cache miss the active Long is returned
     * without caching, so an unset parameter gives 0; the fetch listener stores the fetched value,
     * and a cached entry must be a Long.
     */
    @JvmStatic
    fun getPodCastDisplayTime(context: Context?): Long {
        if (context != null) {
            try {
                if(AppThemePrefrences.getAppConfig().containsKey("player_screen_ad_time_gap")){
                    return AppThemePrefrences.getAppConfig()["player_screen_ad_time_gap"] as Long
                }
                FirebaseApp.initializeApp(context.applicationContext)
                val config = FirebaseRemoteConfig.getInstance()
                config.fetchAndActivate().addOnSuccessListener {
                    val result = config.getLong("player_screen_ad_time_gap")
                    AppThemePrefrences.getAppConfig()["player_screen_ad_time_gap"] = result
                }
                return config.getLong("player_screen_ad_time_gap")
            } catch (_: Exception) {
                return 60000L
            }
        }
        return 60000L
    }

    /**
     * Only "true" in any case is treated as enabled; other text caches false. Exceptions return
     * true. Initialisation is skipped for a null context, and getInstance then relies on an
     * already initialised app.
     */
    @JvmStatic
    fun getPodcastListNativeAdType(context: Context?): Boolean {
        try {
            if(AppThemePrefrences.getAppConfig().containsKey("podcast_listing_native_enable")){
                val res = AppThemePrefrences.getAppConfig()["podcast_listing_native_enable"] as? Boolean ?: false
                Log.d("hii_pod_log", "getPodcastListNativeAdType 1: $res")
                return res
            }
            if (context?.applicationContext != null) {
                FirebaseApp.initializeApp(context.applicationContext)
            }
            val config = FirebaseRemoteConfig.getInstance()
            val value = config.getString("podcast_listing_native_enable")
            if (value.equals("true", true)) {
                AppThemePrefrences.getAppConfig()["podcast_listing_native_enable"] = true
                Log.d("hii_pod_log", "getPodcastListNativeAdType 3: true")
                return true
            }
            AppThemePrefrences.getAppConfig()["podcast_listing_native_enable"] = false
            Log.d("hii_pod_log", "getPodcastListNativeAdType 4: false")
            return false
        } catch (e: Exception) {
            Log.d("hii_pod_log", "getPodcastListNativeAdType ex: $e")
            return true
        }
    }

    /**
     * An unset parameter reads 0 and is stored as 8 while 8 is returned; otherwise the Int is
     * stored and returned, e.g. 4 gives 4. A null context or an exception returns 8 uncached. The
     * cached entry must be an Int.
     */
    @JvmStatic
    fun getPodcastNativeAdsFrequencyValue(context: Context?): Int {
        var frequency = 8
        try {
            if (context != null) {
                if(AppThemePrefrences.getAppConfig().containsKey("podcast_listing_ad_frequency")){
                    val res = AppThemePrefrences.getAppConfig()["podcast_listing_ad_frequency"] as Int
                    Log.d("hii_pod_log", "getPodcastNativeAdsFrequencyValue 1: $res")
                    return res
                }
                FirebaseApp.initializeApp(context.applicationContext)
                val config = FirebaseRemoteConfig.getInstance()
                val value = config.getLong("podcast_listing_ad_frequency")
                if (value == 0L) {
                    Log.d("hii_pod_log", "getPodcastNativeAdsFrequencyValue 2: \$8")
                    AppThemePrefrences.getAppConfig()["podcast_listing_ad_frequency"] = 8
                } else {
                    val intValue = value.toInt()
                    Log.d("hii_pod_log", "getPodcastNativeAdsFrequencyValue 2: $intValue")
                    AppThemePrefrences.getAppConfig()["podcast_listing_ad_frequency"] = intValue
                    frequency = intValue
                }
            } else {
                Log.d("hii_pod_log", "getPodcastNativeAdsFrequencyValue else : \$8")
            }
        } catch (e: Exception) {
            Log.d("hii_pod_log", "getPodcastNativeAdsFrequencyValue Exception : $e")
        }
        return frequency
    }

    /**
     * getBoolean gives false for an unset parameter; also caches whichever value it reads, so the
     * first answer is kept.
     */
    @JvmStatic
    fun getPlayerScreenInterstitialAdEnableValue(activity : Activity): Boolean {
        try {
            if(AppThemePrefrences.getAppConfig().containsKey("show_intrs_on_player_screen")){
                val result = AppThemePrefrences.getAppConfig()["show_intrs_on_player_screen"]
                return result as? Boolean ?: false
            }
            else{
                FirebaseApp.initializeApp(activity.applicationContext)
                val config = FirebaseRemoteConfig.getInstance()
                return config.getBoolean("show_intrs_on_player_screen").also {
                    AppThemePrefrences.getAppConfig()["show_intrs_on_player_screen"] = it
                }

            }
        } catch (_: Exception) {
        }
        return false
    }

    /**
     * A null context returns the built-in id. A non-empty active value is cached; empty text
     * returns the music_native_ad_unit_new resource uncached. When the shared instance is null a
     * fetch starts whose listener stores the fetched text even if empty.
     */
    @JvmStatic
    fun getNative_ad_unit_id(context: Context?): String? {
       val RC_NATIVE_AD_UNIT = "native_ad_unit_id"
        if (context == null)
            return "ca-app-pub-0000000000000000/0000000000"

        try {
            if(AppThemePrefrences.getAppConfig().containsKey(RC_NATIVE_AD_UNIT)){
                val value = AppThemePrefrences.getAppConfig()[RC_NATIVE_AD_UNIT] as? String
                Log.d("hii_native_ad_added_id", "getNative_ad_unit_id saved$value")
                return value
            }
            else{
                val remoteConfig = firebaseRemoteConfig ?: kotlin.run {
                    FirebaseApp.initializeApp(context)
                    val configInstance = FirebaseRemoteConfig.getInstance()
                    configInstance.fetchAndActivate().addOnSuccessListener {
                        val enable_value = configInstance.getString(RC_NATIVE_AD_UNIT)
                        AppThemePrefrences.getAppConfig()[RC_NATIVE_AD_UNIT] = enable_value
                    }
                   configInstance
                }

                val enable_value = remoteConfig.getString(RC_NATIVE_AD_UNIT)
                Log.d("hii_native_ad_added_id", "getNative_ad_unit_id enable_value$enable_value")

                if (!TextUtils.isEmpty(enable_value)) {
                    AppThemePrefrences.getAppConfig()[RC_NATIVE_AD_UNIT] = enable_value
                    return enable_value
                } else {
                    Log.d("hii_native_ad_added_id", "getNative_ad_unit_id result elset")
                    return context.getString(R.string.music_native_ad_unit_new)
                }
            }
        } catch (e: Exception) {
            Log.d("hii_native_ad_added_id", "getNative_ad_unit_id exception$e")
            return "ca-app-pub-0000000000000000/0000000000"
        }
    }

    /**
     * Same shape as getPlayer1minAdRC for "PLAYER_NOTIFICATION_AD": unset caches false, the
     * listener refreshes the entry, and a null context returns false.
     */
    @JvmStatic
    fun getNotificationAdRC(context: Context?): Boolean {
        try {
            if(AppThemePrefrences.getAppConfig().containsKey("PLAYER_NOTIFICATION_AD")){
                val result = AppThemePrefrences.getAppConfig()["PLAYER_NOTIFICATION_AD"]
                val res = result as? Boolean?:false
                Log.d("PLAYER_NOTIFICATION_AD_value", "first $res")
                return res
            }
            else{
                context?.let {
                    FirebaseApp.initializeApp(context.applicationContext)
                    val config = FirebaseRemoteConfig.getInstance()
                    config.fetchAndActivate().addOnSuccessListener {
                        val result = config.getBoolean("PLAYER_NOTIFICATION_AD")
                        AppThemePrefrences.getAppConfig()["PLAYER_NOTIFICATION_AD"] = result
                    }
                    val value = config.getBoolean("PLAYER_NOTIFICATION_AD")
                    AppThemePrefrences.getAppConfig()["PLAYER_NOTIFICATION_AD"] = value
                    Log.d("PLAYER_NOTIFICATION_AD_value", "valueis $value")
                    return value
                }
            }
        } catch (_: Exception) {
        }
        Log.d("PLAYER_NATIVE_AD_RC_value", "final false")
        return false
    }

    /**
     * Read on every call with no cache. Only "true" in any case returns true; an unset parameter
     * and any exception give false.
     */
    @JvmStatic
    fun getPinRecovery_API_flag(appCompatActivity: Context): Boolean {
        try {
            FirebaseApp.initializeApp(appCompatActivity.applicationContext)
            val config = FirebaseRemoteConfig.getInstance()
            val value = config.getString("disable_pin_api")
            return value.equals("true", true)
        } catch (_: Exception) {
            return false
        }
    }

    /**
     * A cached entry that is null or not a String makes the !! throw, and the catch falls through
     * to the built-in id. Empty text or a null context also gives the built-in id uncached.
     */
    @JvmStatic
    fun getPreloadInterestitialId(context: Context?): String {
        try {
            if(AppThemePrefrences.getAppConfig().containsKey("preload_interstitial_id")){
                val value = AppThemePrefrences.getAppConfig()["preload_interstitial_id"] as? String
                return value!!
            }
            else{
                context?.let {
                    FirebaseApp.initializeApp(context)
                    val configInstance = FirebaseRemoteConfig.getInstance()
                    var adUnitId: String? = configInstance.getString("preload_interstitial_id")
                    Log.d("changes_done", "backfill_interstitial_id: $adUnitId")

                    if (!TextUtils.isEmpty(adUnitId)) {
                        AppThemePrefrences.getAppConfig()["preload_interstitial_id"] = adUnitId
                        return adUnitId!!

                    }
                }
            }
        } catch (_: Exception) {
        }
        return "ca-app-pub-0000000000000000/0000000000"
    }

    /**
     * A cached entry must be a Long. On a cache miss the active value is returned without caching
     * (unset gives 0) while the fetch listener stores the fetched value. 50 is the answer for a
     * null context or an exception.
     */
    @JvmStatic
    fun getPreloadAdCapTime(context: Context?): Long {
        try {
            if(AppThemePrefrences.getAppConfig().containsKey("preload_capping_time_key")){
              val result = AppThemePrefrences.getAppConfig()["preload_capping_time_key"]
                val res = result as Long
                Log.d("preload_capping", "1: $res ")
                return res
            }
            else{
                context?.let {
                    FirebaseApp.initializeApp(context.applicationContext)
                    val config = FirebaseRemoteConfig.getInstance()
                    config.fetchAndActivate().addOnSuccessListener {
                        val result = config.getLong("preload_capping_time_key")
                        AppThemePrefrences.getAppConfig()["preload_capping_time_key"] = result
                    }
                    val value = config.getLong("preload_capping_time_key")
                    Log.d("preload_capping", "1: $value ")
                    return value
                }
            }
        } catch (e: Exception) {
            Log.d("preload_capping", "getPreloadAdCapTime: $e")
            e.printStackTrace()
        }
        return 50
    }

    /**
     * A cached entry must be an Int. On a cache miss the active value is returned as an Int
     * without caching, and the fetch listener stores the fetched Int. 1 is the answer for a null
     * context or an exception.
     */
    @JvmStatic
    fun getPreloadBufferSize(context: Context?): Int {
        try {
            if(AppThemePrefrences.getAppConfig().containsKey("preload_buffer_size")){
                val value = AppThemePrefrences.getAppConfig()["preload_buffer_size"] as Int
                Log.d("changes_done", "preload_buffer_size saved: $value")
                return value
            }
            else{
                context?.let {
                    FirebaseApp.initializeApp(context)
                    val configInstance = FirebaseRemoteConfig.getInstance()
                    configInstance.fetchAndActivate().addOnSuccessListener {
                        val result = configInstance.getLong("preload_buffer_size").toInt()
                        AppThemePrefrences.getAppConfig()["preload_buffer_size"] = result
                        Log.d("changes_done", "preload_buffer_size success: $result")
                    }
                    val value = configInstance.getLong("preload_buffer_size").toInt()
                    Log.d("changes_done", "preload_buffer_size: $value")
                    return value
                }
            }
        } catch (_: Exception) {
        }
        return 1

    }



    /**
     * A cached entry that is null or empty gives null, so once the fetch listener stores null for
     * an empty value, later calls return null without asking Remote Config. A non-empty active
     * value is cached and returned at once.
     */
    @JvmStatic
    fun getSplashCoverImage(context: Context?): String? {
        try {
            context ?: run {
                Log.d("fest_image","getSplashCoverImage:return 78  null");
                return null
            }

            if (AppThemePrefrences.appConfig.containsKey("splash_background_image")) {
                val url = AppThemePrefrences.appConfig.get("splash_background_image") as String?
                if (!url.isNullOrEmpty()) {
                    Log.d("fest_image","getSplashCoverImage:1  $url ");
                    return url
                }
                Log.d("fest_image","getSplashCoverImage:1  get null ");
                return null
            } else {

                FirebaseApp.initializeApp(context.applicationContext)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                // Refresh the cached value once the remote config task succeeds
                mFirebaseRemoteConfig.fetchAndActivate().addOnSuccessListener {
                    val url = mFirebaseRemoteConfig.getString("splash_background_image")
                    if (!TextUtils.isEmpty(url)) {
                        Log.d("fest_image","getSplashCoverImage:saved  $url ");
                        AppThemePrefrences.appConfig.put("splash_background_image", url)
                    } else {
                        Log.d("fest_image","getSplashCoverImage:saved  null ");
                        AppThemePrefrences.appConfig.put("splash_background_image", null)
                    }
                }

                val value = mFirebaseRemoteConfig.getString("splash_background_image")
                if (!TextUtils.isEmpty(value)) {
                    Log.d("fest_image","getSplashCoverImage:return  $value ");
                    AppThemePrefrences.appConfig.put("splash_background_image", value)
                    return value
                }
            }
        } catch (ignore: Exception) {
            Log.d("fest_image","getSplashCoverImage:return 78  $ignore");
            return null
        }
        Log.d("fest_image","getSplashCoverImage:return 78 final null ");
        return null
    }

    /**
     * Same shape as getSplashCoverImage for "premium_icon_image", including the stored null that
     * makes later calls return null.
     */
    @JvmStatic
    fun getPremiumImage(context: Context?): String? {
        try {
            context ?: run {
                Log.d("premium_image_fest_image","getSplashCoverImage:return 78  null");
                return null
            }

            if (AppThemePrefrences.appConfig.containsKey("premium_icon_image")) {
                val url = AppThemePrefrences.appConfig.get("premium_icon_image") as String?
                if (!url.isNullOrEmpty()) {
                    Log.d("premium_image_fest_image","getSplashCoverImage:1  $url ");
                    return url
                }
                Log.d("premium_image_fest_image","getSplashCoverImage:1  get null ");
                return null
            } else {

                FirebaseApp.initializeApp(context.applicationContext)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                // Refresh the cached value once the remote config task succeeds
                mFirebaseRemoteConfig.fetchAndActivate().addOnSuccessListener {
                    val url = mFirebaseRemoteConfig.getString("premium_icon_image")
                    if (!TextUtils.isEmpty(url)) {
                        Log.d("premium_image_fest_image","getSplashCoverImage:saved  $url ");
                        AppThemePrefrences.appConfig.put("premium_icon_image", url)
                    } else {
                        Log.d("premium_image_fest_image","getSplashCoverImage:saved  null ");
                        AppThemePrefrences.appConfig.put("premium_icon_image", null)
                    }
                }

                val value = mFirebaseRemoteConfig.getString("premium_icon_image")
                if (!TextUtils.isEmpty(value)) {
                    Log.d("premium_image_fest_image","getSplashCoverImage:return  $value ");
                    AppThemePrefrences.appConfig.put("premium_icon_image", value)
                    return value
                }
            }
        } catch (ignore: Exception) {
            Log.d("premium_image_fest_image","getSplashCoverImage:return 78  $ignore");
            return null
        }
        Log.d("premium_image_fest_image","getSplashCoverImage:return 78 final null ");
        return null
    }

    /**
     * The whole "home_premium_data" JSON object is parsed into PremiumContentData and cached. A
     * cached entry of another type, empty text or a parse failure gives null; only a successful
     * parse is stored.
     */
    @JvmStatic
    fun getPremiumContentData(context: Context?): PremiumContentData? {
        try {
            if (AppThemePrefrences.appConfig.containsKey("home_premium_data")) {
                return AppThemePrefrences.appConfig.get("home_premium_data") as? PremiumContentData
            } else {
                if (context != null) {
                    FirebaseApp.initializeApp(context)
                }
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val values = mFirebaseRemoteConfig.getString("home_premium_data")
                if (!TextUtils.isEmpty(values)) {
                    val jsonObject = JSONObject(values)
                    val ruleModel = Gson().fromJson<PremiumContentData>(
                        jsonObject.toString(),
                        object : TypeToken<PremiumContentData>() {}.type
                    )
                    AppThemePrefrences.appConfig.put("home_premium_data", ruleModel)
                    return ruleModel
                }
            }
        } catch (ignore: Exception) {
        }
        return null
    }

    /**
     * Same as getPremiumContentData for "reward_ad_data" parsed into RewardedAdData.
     */
    @JvmStatic
    fun getRewardedAdData(context: Context?): RewardedAdData? {
        try {
            if (AppThemePrefrences.appConfig.containsKey("reward_ad_data")) {
                return AppThemePrefrences.appConfig.get("reward_ad_data") as? RewardedAdData
            } else {
                if (context != null) {
                    FirebaseApp.initializeApp(context)
                }
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val values = mFirebaseRemoteConfig.getString("reward_ad_data")
                if (!TextUtils.isEmpty(values)) {
                    val jsonObject = JSONObject(values)

                    val ruleModel = Gson().fromJson<RewardedAdData>(
                        jsonObject.toString(),
                        object : TypeToken<RewardedAdData>() {}.type
                    )
                    AppThemePrefrences.appConfig.put("reward_ad_data", ruleModel)
                    return ruleModel
                }
            }
        } catch (ignore: Exception) {
        }
        return null
    }

    /**
     * Converts "ad_show_time" from minutes to milliseconds: 5 gives 300,000. Read on every call
     * with no cache. A null context or an exception gives TimeUnit.MINUTES.toMillis(-1), which is
     * -60,000, and that negative interval is passed on to Utils.isShowAdByRcTime by the ad gates
     * that call this.
     */
    @JvmStatic
    fun getRcAdShowTime(context: Context?): Long {
        context?.let {
            try {
                FirebaseApp.initializeApp(it.applicationContext)
                return TimeUnit.MINUTES.toMillis(
                    FirebaseRemoteConfig.getInstance()
                        .getLong("ad_show_time")
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return TimeUnit.MINUTES.toMillis(-1L)
    }

    /**
     * A cached entry that is not a String gives defValue; a non-empty remote value is cached;
     * empty text, a null context or an exception give the same built-in radio base URL uncached.
     */
    @JvmStatic
    fun getRadioBaseUrl(context: Context?): String {
        val defValue = "https://de1.api.radio-browser.info/"
        try {
            if (AppThemePrefrences.appConfig.containsKey("radio_base_url")) {
                return AppThemePrefrences.appConfig.get("radio_base_url") as? String ?: defValue
            } else if (context != null) {
                FirebaseApp.initializeApp(context)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val values = mFirebaseRemoteConfig.getString("radio_base_url")
                if (!TextUtils.isEmpty(values)) {
                    AppThemePrefrences.appConfig.put("radio_base_url", values)
                    return values
                }

            }
        } catch (ignore: Exception) {
        }
        return "https://de1.api.radio-browser.info/"
    }

    /**
     * A cached non-String entry gives null; a non-empty remote value is cached; empty text, a null
     * context or an exception give "".
     */
    @JvmStatic
    fun getRadioWebPageUrl(context: Context?): String? {
        try {
            if (AppThemePrefrences.appConfig.containsKey("MUSIC_RADIO_WEB_PAGE_URL")) {
                return AppThemePrefrences.appConfig.get("MUSIC_RADIO_WEB_PAGE_URL") as? String
            } else if (context != null) {
                FirebaseApp.initializeApp(context)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val values = mFirebaseRemoteConfig.getString("MUSIC_RADIO_WEB_PAGE_URL")
                if (!TextUtils.isEmpty(values)) {
                    AppThemePrefrences.appConfig.put("MUSIC_RADIO_WEB_PAGE_URL", values)
                    return values
                }

            }
        } catch (ignore: Exception) {
        }
        return ""
    }

    /**
     * A non-empty remote value is returned without caching, so it is read again each call. Empty
     * text caches the built-in country name, which is also returned for a null activity or an
     * exception.
     */
    @JvmStatic
    fun getRadioDefaultCountryValue(activity: Activity?): String {
        val defValue = "radio_default_country_key"
        try {
            if (AppThemePrefrences.appConfig.containsKey("radio_default_country_key")) {
                return AppThemePrefrences.appConfig.get("radio_default_country_key") as? String ?: defValue
            } else if (activity != null) {
                FirebaseApp.initializeApp(activity)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val values = mFirebaseRemoteConfig.getString("radio_default_country_key")
                if (TextUtils.isEmpty(values)) {
                    AppThemePrefrences.appConfig.put("radio_default_country_key", "The United States Of America")
                } else {
                    return values
                }
            }
        } catch (ignore: Exception) {
        }
        return "The United States Of America"
    }

    /**
     * A null context throws at the !! and returns the default keyword. Empty text is not cached; a
     * cached non-String entry gives defValue.
     */
    @JvmStatic
    fun getTrendingUrl(context: Context?): String {
        val defValue = "hot trending video"
        try {
            if (AppThemePrefrences.appConfig.containsKey("default_trending_keyword")) {
                return AppThemePrefrences.appConfig.get("default_trending_keyword") as? String ?: defValue
            } else {
                FirebaseApp.initializeApp(context!!)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val values = mFirebaseRemoteConfig.getString("default_trending_keyword")

                if (!TextUtils.isEmpty(values)) {
                    AppThemePrefrences.appConfig.put("default_trending_keyword", values)
                    return values
                }
            }
        } catch (ignore: Exception) {
        }
        return "hot trending video"
    }

    /**
     * The parameter is a JSON object; only its "premium_threshold" member is parsed into
     * PremiumThresholdModal and cached. A missing member throws and returns null.
     */
    @JvmStatic
    fun getPremiumThreshold(context: Context?): PremiumThresholdModal? {
        try {
            if (AppThemePrefrences.appConfig.containsKey("premium_feature_threshold_data")) {
                return AppThemePrefrences.appConfig.get("premium_feature_threshold_data") as? PremiumThresholdModal
            } else {
                if (context != null) {
                    FirebaseApp.initializeApp(context)
                }
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val values = mFirebaseRemoteConfig.getString("premium_feature_threshold_data")
                if (!TextUtils.isEmpty(values)) {
                    val jsonObject = JSONObject(values)
                    val ruleModel = Gson().fromJson<PremiumThresholdModal>(
                        jsonObject["premium_threshold"].toString(),
                        object : TypeToken<PremiumThresholdModal>() {}.type
                    )
                    AppThemePrefrences.appConfig.put("premium_feature_threshold_data", ruleModel)
                    return ruleModel
                }
            }
        } catch (ignore: Exception) {
        }
        return null
    }

    /**
     * Same as getPremiumThreshold, parsing the "rateus_data" member of "rate_us_data" into
     * RateusModal.
     */
    @JvmStatic
    fun getRateusData(context: Context?): RateusModal? {
        try {
            if (AppThemePrefrences.appConfig.containsKey("rate_us_data")) {
                return AppThemePrefrences.appConfig.get("rate_us_data") as? RateusModal
            } else {
                if (context != null) {
                    FirebaseApp.initializeApp(context)
                }
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val values = mFirebaseRemoteConfig.getString("rate_us_data")
                if (!TextUtils.isEmpty(values)) {
                    val jsonObject = JSONObject(values)
                    val ruleModel = Gson().fromJson<RateusModal>(
                        jsonObject["rateus_data"].toString(),
                        object : TypeToken<RateusModal>() {}.type
                    )
                    AppThemePrefrences.appConfig.put("rate_us_data", ruleModel)
                    return ruleModel
                }
            }
        } catch (ignore: Exception) {
        }
        return null
    }

    /**
     * A non-empty value is cached; empty text or a null context gives "". A cached entry that is
     * not a String gives null.
     */
    @JvmStatic
    fun getSplashTag(context: Context?): String? {
        try {
            if (AppThemePrefrences.appConfig.containsKey("splash_tag")) {
                return AppThemePrefrences.appConfig.get("splash_tag") as? String
            } else {
                context?.let {
                    FirebaseApp.initializeApp(it)
                    val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                    val values = mFirebaseRemoteConfig.getString("splash_tag")

                    if (!TextUtils.isEmpty(values)) {
                        AppThemePrefrences.appConfig.put("splash_tag", values)
                        return values
                    }
                }

            }
        } catch (ignore: Exception) {
        }
        return ""
    }

    /**
     * A cached non-String entry, empty text, a null context (which throws at the !!) and any
     * exception all give ConstantStrings.BASE_URL_NEW_TEMP. A non-empty value is cached.
     */
    @JvmStatic
    fun getSleepBaseUrl(context: Context?): String {
        try {
            if (AppThemePrefrences.appConfig.containsKey("api_base_url")) {
                return AppThemePrefrences.appConfig.get("api_base_url") as? String ?: ConstantStrings.BASE_URL_NEW_TEMP
            } else {
                context!!.let {
                    FirebaseApp.initializeApp(it)
                    val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                    val values = mFirebaseRemoteConfig.getString("api_base_url")

                    if (!TextUtils.isEmpty(values)) {
                        Log.d("#SLEEP",values)
                        AppThemePrefrences.appConfig.put("api_base_url", values)
                        return values
                    }
                }

            }
        } catch (ignore: Exception) {
            return ConstantStrings.BASE_URL_NEW_TEMP
        }
        return ConstantStrings.BASE_URL_NEW_TEMP
    }

    /**
     * The active Long is cached as it is, so an unset parameter caches and returns 0. A cached
     * non-Long entry gives 0.
     */
    @JvmStatic
    fun getShowSongOrSuggestedValue(activity: Activity): Long {
        try {
            if (AppThemePrefrences.appConfig.containsKey("show_song_or_suggested")) {
                return AppThemePrefrences.appConfig.get("show_song_or_suggested") as? Long ?: 0
            } else {
                activity.let {
                    FirebaseApp.initializeApp(it.applicationContext)
                    val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                    val value = mFirebaseRemoteConfig.getLong("show_song_or_suggested")

                    AppThemePrefrences.appConfig.put("show_song_or_suggested", value)
                    return value
                }

            }
        } catch (ignore: Exception) {
        }
        return 0
    }

    /**
     * Comma-separated integers: "1,3,5" gives [1, 3, 5], cached as an Array<Int?>. toInt does not
     * trim, so "1, 3" throws, and an empty parameter splits into one empty string that also
     * throws; both give null without caching.
     */
    @JvmStatic
    fun getRateUsValue(activity: Activity): Array<Int?>? {
        try {
            if (AppThemePrefrences.appConfig.containsKey("rateus_new_index")) {
                return AppThemePrefrences.appConfig.get("rateus_new_index") as? Array<Int?>
            } else {
                FirebaseApp.initializeApp(activity.applicationContext)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val values = mFirebaseRemoteConfig.getString("rateus_new_index")
                val myList: List<String> = values.split(",".toRegex()).toTypedArray().toList()
                val myInt: Array<Int?> = arrayOfNulls(myList.size)
                for (i in myList.indices) {
                    myInt[i] = myList[i].toInt()
                }
                 AppThemePrefrences.appConfig.put("rateus_new_index",myInt)
                 return myInt
                }
        } catch (ignore: Exception) {
        }
        return null
    }

    /**
     * A cached non-String entry, empty text and any exception fall back to the
     * music_theme_interstitial_ad resource, or null without a context. A non-empty remote value is
     * cached.
     */
    @JvmStatic
    fun getThemeInterstitialAd(context: Context?): String? {
        try {
            if (AppThemePrefrences.appConfig.containsKey("inst_theme_screen")) {
                return AppThemePrefrences.appConfig.get("inst_theme_screen") as? String ?: (if ( context != null ) { context.getString(R.string.music_theme_interstitial_ad) } else {null})
            } else {
                if (context != null) {
                    FirebaseApp.initializeApp(context.applicationContext)
                }
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val values = mFirebaseRemoteConfig.getString("inst_theme_screen")

                if (!TextUtils.isEmpty(values)) {
                    AppThemePrefrences.appConfig.put("inst_theme_screen", values)
                    return values
                }

            }
        } catch (ignore: Exception) {
            return (if ( context != null ) { context.getString(R.string.music_theme_interstitial_ad) } else {null})
        }
        return (if ( context != null ) { context.getString(R.string.music_theme_interstitial_ad) } else {null})
    }


    /**
     * Read on every call with no cache. 24 is returned for a null context or an exception; an
     * unset parameter gives 0.
     */
    @JvmStatic
    fun getThemeShowTime(context: Context?): Long {

        try {
            context?.let {
                FirebaseApp.initializeApp(context.applicationContext)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                return mFirebaseRemoteConfig
                    .getLong("show_theme_screen_time")
            }

        } catch (e: Exception) {
            return 24
        }
        return 24
    }

    /**
     * A non-empty value is cached; empty text, a null context and exceptions give "". A cached
     * non-String entry gives "".
     */
    @JvmStatic
    fun getTopicValue(context: Context?): String {
        try {
            if (AppThemePrefrences.appConfig.containsKey("topic")) {
                return AppThemePrefrences.appConfig.get("topic") as? String ?: ""
            } else {
                context?.let {
                    FirebaseApp.initializeApp(context.applicationContext)
                    val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                    val values = mFirebaseRemoteConfig.getString("topic")

                    if (!TextUtils.isEmpty(values)) {
                        AppThemePrefrences.appConfig.put("topic", values)
                        return values
                    }
                }

            }
        } catch (e: Exception) {
            return ""
        }
        return ""
    }



    // region ── Remote Config Helpers ──────────────────────────────────────────────

    @JvmStatic
    fun isBackgroundSplashAdIdEnabled(context: Context?): String {
        // Returns the "app_open_adId" string, not a flag. On a cache miss a non-empty active value
        // is returned without caching, while the fetch listener stores the fetched text, empty or
        // not. A cached entry must be a String; otherwise the built-in id is returned.
        try {
            if (AppThemePrefrences.appConfig.containsKey("app_open_adId")) {
                return AppThemePrefrences.appConfig["app_open_adId"] as String
            } else {
                context?.let {
                    FirebaseApp.initializeApp(it.applicationContext)
                    val config = FirebaseRemoteConfig.getInstance()
                    config.fetchAndActivate().addOnSuccessListener {
                        val appOpenAd = config.getString("app_open_adId")
                        AppThemePrefrences.appConfig["app_open_adId"] = appOpenAd
                    }
                    val appOpenAd = config.getString("app_open_adId")
                    if (!TextUtils.isEmpty(appOpenAd)) return appOpenAd
                }
            }
        } catch (e: Exception) {
        }

        return "ca-app-pub-0000000000000000/0000000000"
    }


    @JvmStatic
    fun isBackgroundSplashOpenAdEnabled(context: Context?, booleanCallback: BooleanCallback) {
        try {
            // The background open ad is currently always reported as disabled
            booleanCallback.onResult(false)
            return
            if (AppThemePrefrences.appConfig.containsKey("enable_app_open_interstitial")) {
                booleanCallback.onResult(false)
            } else {
                context?.applicationContext?.let {
                    FirebaseApp.initializeApp(it)
                    val config = FirebaseRemoteConfig.getInstance()
                    config.fetchAndActivate().addOnSuccessListener {
                        val toShow = config.getBoolean("enable_app_open_interstitial")
                         Log.d("AppOpenManager_rc","isBackgroundSplashOpenAdEnabled:saved "+toShow)
                        AppThemePrefrences.appConfig["enable_app_open_interstitial"] = toShow
                        booleanCallback.onResult(toShow)
                    }

                }
            }
        } catch (e: Exception) {

            Log.d("AppOpenManager_rc","Exception: "+e)
            booleanCallback.onResult(true)
        }
    }

    /**
     * Reads "game_cp_data", a separate parameter and cache entry from "cp_game_data" used by
     * getGameCpData. A null context throws at the !! and returns null; empty text returns null
     * uncached.
     */
    @JvmStatic
    fun getgamecpdataGameSection(context: Context?): AppDataResponse? {
        try {
            if (AppThemePrefrences.appConfig.containsKey("game_cp_data")) {
                return AppThemePrefrences.appConfig["game_cp_data"] as? AppDataResponse
            }

            FirebaseApp.initializeApp(context!!)
            val config = FirebaseRemoteConfig.getInstance()
            val msg = config.getString("game_cp_data")

            if (!TextUtils.isEmpty(msg)) {
                val jsonObject = JSONObject(msg)
                val myResponse = Gson().fromJson<AppDataResponse>(
                    jsonObject.toString(),
                    object : com.google.common.reflect.TypeToken<AppDataResponse>() {}.type
                )
                AppThemePrefrences.appConfig["game_cp_data"] = myResponse
                return myResponse
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Splits the text on commas and drops trailing empty pieces: "a,b," gives [a, b], while "a,,b"
     * keeps the empty middle piece. The list is cached; empty text and a null context give an
     * empty list uncached. Exceptions are reported to Crashlytics.
     */
    @JvmStatic
    fun getOpenAdScreensList(context: Context?): List<String> {
        try {
            if (AppThemePrefrences.appConfig.containsKey("enable_show_screen_open_ads")) {
                return AppThemePrefrences.appConfig["enable_show_screen_open_ads"] as List<String>
            } else {
                context?.applicationContext?.let {
                    FirebaseApp.initializeApp(it)
                    val config = FirebaseRemoteConfig.getInstance()
                    val msg = config.getString("enable_show_screen_open_ads")
                    if (!TextUtils.isEmpty(msg)) {
                        // The regex "\\," matches a literal comma; splitting on the plain string
                        // "," gives the same pieces.
                        val splitData = msg.split("\\,".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        AppThemePrefrences.appConfig["enable_show_screen_open_ads"] = splitData.toList()
                        return splitData.toList()
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            return listOf()
        }
        return listOf()
    }

    /**
     * On a cache miss the list reaches bl only from the fetch listener, and only when the fetched
     * text is non-empty; the split follows the same rule as the synchronous overload.
     */
    @JvmStatic
    fun getOpenAdScreensList(context: Context?, bl: (List<String>) -> Unit) {
        try {
            if (AppThemePrefrences.appConfig.containsKey("enable_show_screen_open_ads")) {
                bl(listOf())
            } else {
                context?.applicationContext?.let {
                    FirebaseApp.initializeApp(it)
                    val config = FirebaseRemoteConfig.getInstance()
                    config.fetchAndActivate().addOnSuccessListener {
                        val msg = config.getString("enable_show_screen_open_ads")
                        if (!TextUtils.isEmpty(msg)) {
                            val splitData = msg.split("\\,".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            AppThemePrefrences.appConfig["enable_show_screen_open_ads"] = splitData.toList()
                            bl(splitData.toList())
                        }
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            bl(listOf())
        }
    }

    /**
     * Answers true for every context; callers such as calmNativeAdType therefore depend only on
     * their other checks.
     */
    @JvmStatic
    fun isNewFlowEnable(context: Context?): Boolean {
        return true
    }

    /**
     * Premium users get "" at once. On a cache miss bl receives the fetched text, which is also
     * cached even when empty. Exceptions are reported to Crashlytics and answered with "".
     */
    @JvmStatic
    fun getPremiumUserBg(context: Context?,bl: (String?) -> Unit) {
        try {
            if(ThemeUtils.isPremiumUser()){
                bl("")
                return
            }
            if (AppThemePrefrences.appConfig.containsKey("Premium_assests_webp_url")) {
                bl(AppThemePrefrences.appConfig["Premium_assests_webp_url"] as? String)
            } else {
                context?.applicationContext?.let {
                    FirebaseApp.initializeApp(it)
                    val config = FirebaseRemoteConfig.getInstance()
                    config.fetchAndActivate().addOnSuccessListener {
                        val msg = config.getString("Premium_assests_webp_url")
                        AppThemePrefrences.appConfig["Premium_assests_webp_url"] = msg as String
                        bl(msg)
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            bl("")
        }
    }

    /**
     * Premium users get an empty list. The cache keeps the split list as fetched, while bl
     * receives it with duplicates removed: "a,b,a" caches [a, b, a] and delivers [a, b]. An empty
     * parameter splits to [""], which dropLastWhile reduces to an empty list.
     */
    @JvmStatic
    fun getPremiumBenefitList(context: Context?,bl: (List<String?>) -> Unit) {
        try {
            if (ThemeUtils.isPremiumUser()) {
                bl(listOf())
                return
            }

            if (AppThemePrefrences.appConfig.containsKey("new_benefits_list_premium")) {
                val obj = AppThemePrefrences.appConfig["new_benefits_list_premium"] as? ArrayList<String>
                bl(obj?.distinct() ?: listOf())
            } else {
                context?.applicationContext?.let {
                    FirebaseApp.initializeApp(it)
                    val config = FirebaseRemoteConfig.getInstance()
                    config.fetchAndActivate().addOnSuccessListener {
                        val msg = config.getString("new_benefits_list_premium")
                        // Trailing empty pieces are dropped, so a trailing comma adds no blank
                        // entry.
                        val splitData = msg.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                        val list = splitData.toList()
                        AppThemePrefrences.appConfig["new_benefits_list_premium"] = list
                        bl(list.distinct())
                    }
                }
            }
        } catch (e: Exception) {
            bl(listOf())
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Premium users get 1 at once. On a cache miss bl receives the fetched Long after the fetch,
     * and it is cached; an unset parameter gives 0. When an exception is caught it is reported to
     * Crashlytics and bl is not called.
     */
    @JvmStatic
    fun getPrimiumlto(context: Context?,bl: (Long) -> Unit) {
        try {
            if (ThemeUtils.isPremiumUser()) {
                bl(1)
                return
            }
            if (AppThemePrefrences.appConfig.containsKey("lto_int")) {
                bl(AppThemePrefrences.appConfig["lto_int"] as Long)
            } else {
                context?.applicationContext?.let {
                    FirebaseApp.initializeApp(it)
                    val config = FirebaseRemoteConfig.getInstance()
                    config.fetchAndActivate().addOnSuccessListener {
                        val msg = config.getLong("lto_int")
                        AppThemePrefrences.appConfig["lto_int"] = msg
                        bl(msg)
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }



    /**
     * Read on every call with no cache; getBoolean gives false for an unset parameter, and a null
     * context gives false.
     */
    @JvmStatic
    fun isLtoEnabled(context: Context?): Boolean {
        return try {
            if (context != null) {
                FirebaseApp.initializeApp(context.applicationContext)
                val config = FirebaseRemoteConfig.getInstance()
                config.getBoolean("lto_enabled")
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }


    /**
     * Premium users get false before the cache is read. The shared "fsn_backfill_config" Long (see
     * FSN_BACKFILL_CONFIG) enables FSN for 1 or 3. On a cache miss the active value is cached and
     * answered, and the fetch listener replaces it later.
     */
    @JvmStatic
    fun isFSNEnable(context: Context?): Boolean {
        try {
            if (ThemeUtils.isPremiumUser()) {
                return false
            }
            if (AppThemePrefrences.appConfig.containsKey("fsn_backfill_config")) {
                var obj = AppThemePrefrences.appConfig["fsn_backfill_config"]  as? Long
                obj = obj?:0
                return obj == 1L || obj == 3L
            } else {
                context?.let {
                    FirebaseApp.initializeApp(it.applicationContext)
                    val config = FirebaseRemoteConfig.getInstance()
                    config.fetchAndActivate().addOnSuccessListener {
                        val msg = config.getLong("fsn_backfill_config")
                        AppThemePrefrences.appConfig["fsn_backfill_config"] = msg
                    }
                    val msg = config.getLong("fsn_backfill_config")
                    AppThemePrefrences.appConfig["fsn_backfill_config"] = msg
                    return msg == 1L || msg == 3L
                }
            }
        } catch (e: Exception) {
            return false

        }
        return false
    }


    /**
     * Comma-separated formats cached as an Array<String>; trailing empty pieces are kept here,
     * unlike getOpenAdScreensList. Empty text and exceptions give the built-in two-format array
     * without caching.
     */
    @JvmStatic
    fun getVideosFormatForIjk(appCompatActivity: Context): Array<String> {
        try {
            return if (AppThemePrefrences.appConfig.containsKey("videoformat_ijkplayer")) {
                AppThemePrefrences.appConfig["videoformat_ijkplayer"] as Array<String>
            } else {
                FirebaseApp.initializeApp(appCompatActivity.applicationContext)
                val config = FirebaseRemoteConfig.getInstance()
                val msg = config.getString("videoformat_ijkplayer")

                if (!TextUtils.isEmpty(msg)) {
                    AppThemePrefrences.appConfig["videoformat_ijkplayer"] = msg.split("\\,".toRegex()).toTypedArray()
                    msg.split("\\,".toRegex()).toTypedArray()
                } else {
                    arrayOf("avi", "wmv")
                }
            }
        } catch (e: Exception) {
            return arrayOf("avi", "wmv")
        }
    }

    @JvmStatic
    fun rateUsVersion(context: Context?,bl: (String?) -> Unit) {

        try {
            if (AppThemePrefrences.appConfig.containsKey("rate_us_version")) {
                bl( AppThemePrefrences.appConfig["rate_us_version"] as String)
                return
            } else {
                context?.applicationContext?.let { applicationContext ->
                    FirebaseApp.initializeApp(applicationContext)
                    val config = FirebaseRemoteConfig.getInstance()


                    config.fetchAndActivate().addOnSuccessListener {
                        val value = config.getString("rate_us_version")
                        AppThemePrefrences.appConfig["rate_us_version"] = value

                        bl( value)
                    }
                    val value = config.getString("rate_us_version")
                    AppThemePrefrences.appConfig["rate_us_version"] = value

                    bl( value)
                    return
                }
            }
        } catch (e: Exception) {

        }
        bl("0")
    }

    /**
     * The theme's RecentViewBackColorFilter colour is appended as the last entry, normalised to
     * "#RRGGBB": remote "#111111,#222222" with a theme colour of #333333 gives [#111111, #222222,
     * #333333]. Only non-empty remote text is split, cached and delivered; a cached entry is
     * passed on as a MutableList<String>.
     */
    @JvmStatic
    fun getNativeButtonColor(context: Context?,bl: (MutableList<String>?) -> Unit) {
        try {
            if (AppThemePrefrences.appConfig.containsKey("native_buttons_color")) {
                bl(AppThemePrefrences.appConfig["native_buttons_color"] as MutableList<String>)
            } else {
                context?.applicationContext?.let { applicationContext ->
                    FirebaseApp.initializeApp(applicationContext)
                    val config = FirebaseRemoteConfig.getInstance()
                    config.fetchAndActivate().addOnSuccessListener {
                        val msg = config.getString("native_buttons_color")
                        if (!TextUtils.isEmpty(msg)) {
                            val splitData: MutableList<String>?

                            splitData = msg.split("\\,".toRegex()).dropLastWhile { it.isEmpty() }.toMutableList()
                            val cancelColor = context.colorFromAttribute(R.attr.RecentViewBackColorFilter)
                            // colorFromAttribute already returns "#RRGGBB"; convertColorToHex
                            // strips it back to six digits, and the "#" is added again here.
                            splitData.add("#"+convertColorToHex(cancelColor))
                            if (!splitData.isNullOrEmpty()) {
                                AppThemePrefrences.appConfig["native_buttons_color"] = splitData
                                bl( splitData)
                            }
                        }
                    }
                    val msg = config.getString("native_buttons_color")
                    if (!TextUtils.isEmpty(msg)) {
                        val splitData = msg.split("\\,".toRegex()).dropLastWhile { it.isEmpty() }.toMutableList()
                        val cancelColor = context.colorFromAttribute(R.attr.RecentViewBackColorFilter)
                        splitData.add("#"+convertColorToHex(cancelColor))
                        if (!splitData.isNullOrEmpty()) {
                            AppThemePrefrences.appConfig["native_buttons_color"] = splitData
                            bl( splitData)
                        }
                    }
                }
            }
        } catch (e: Exception) {

        }

    }

    /**
     * getBoolean gives false for an unset parameter, and whichever value is read is cached. A null
     * context returns false without caching.
     */
    @JvmStatic
    fun getValueBannerAdOnBottomEnable(context: Context?): Boolean {
        try {
            if (AppThemePrefrences.appConfig.containsKey("show_banner_ad_on_bottom")) {
                return AppThemePrefrences.appConfig["show_banner_ad_on_bottom"] as? Boolean ?: false
            } else {
                context?.let {
                    FirebaseApp.initializeApp(it.applicationContext)
                    val config = FirebaseRemoteConfig.getInstance()
                    val value = config.getBoolean("show_banner_ad_on_bottom")
                    AppThemePrefrences.appConfig["show_banner_ad_on_bottom"] = value
                    return value
                }
            }
        } catch (e: Exception) {
            return false
        }
        return false
    }

    /**
     * Only true is cached; false returns uncached, so while the layout is off every call reads
     * Remote Config again. A null context throws at the !! and answers false.
     */
    @JvmStatic
    fun getVideoPlayerNewLayout(context: Context?): Boolean {
        try {
            return if (AppThemePrefrences.appConfig.containsKey("new_video_layout_enable")) {
                AppThemePrefrences.appConfig["new_video_layout_enable"] as? Boolean ?: false
            } else {

                FirebaseApp.initializeApp(context!!)
                val config = FirebaseRemoteConfig.getInstance()
                val value = config.getBoolean("new_video_layout_enable")
                if (value) {
                    AppThemePrefrences.appConfig["new_video_layout_enable"] = true

                    return true
                }
                false
            }
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * A non-empty remote value is cached; empty text returns the vp_premium_test_feature_Rewarded
     * resource uncached. A cached entry must be a String or null, and exceptions fall back to the
     * same resource.
     */
    @JvmStatic
    fun getVpPremiumRewardedAd(context: Context?): String? {
        try {
            return if (AppThemePrefrences.appConfig.containsKey("premium_reward_adunit")) {
                AppThemePrefrences.appConfig["premium_reward_adunit"] as String?
            } else {
                context?.let {
                    FirebaseApp.initializeApp(it.applicationContext)
                }
                val config = FirebaseRemoteConfig.getInstance()
                val value = config.getString("premium_reward_adunit")
                if (TextUtils.isEmpty(value)) {
                    context?.getString(R.string.vp_premium_test_feature_Rewarded)
                } else {
                    AppThemePrefrences.appConfig["premium_reward_adunit"] = value
                    value
                }
            }
        } catch (e: Exception) {
            return context?.getString(R.string.vp_premium_test_feature_Rewarded)
        }
    }

    /**
     * Values of 0 or less, including an unset parameter, give 5000 and are not cached, so they are
     * read again next call. A null activity also gives 5000. A cached non-Long entry gives 5000.
     */
    @JvmStatic
    fun getUserHeadPhoneExperienceValue(activity: android.app.Activity?): Long {
        try {
            return if (AppThemePrefrences.appConfig.containsKey("calm_sleep_head_phone_msg_time_key")) {
                AppThemePrefrences.appConfig["calm_sleep_head_phone_msg_time_key"] as? Long ?: 5000L
            } else {
                activity?.let {
                    FirebaseApp.initializeApp(activity)
                    val config = FirebaseRemoteConfig.getInstance()
                    val value = config.getLong("calm_sleep_head_phone_msg_time_key")
                    if (value > 0) {
                        AppThemePrefrences.appConfig["calm_sleep_head_phone_msg_time_key"] = value
                        return value
                    }
                }
                5000L
            }
        } catch (e: Exception) {
            return 5000L
        }
    }

    /**
     * An unset parameter reads 0 and is stored as 3; any other value is stored and returned as its
     * Int. A null context or an exception returns 3 uncached. The cached entry must be an Int.
     */
    @JvmStatic
    fun getWidgetNativeAdsFrequencyValue(context: Context?): Int {
        try {
            if (context != null) {
                return if (AppThemePrefrences.appConfig.containsKey("widget_listing_ad_frequency")) {
                    val frequency = AppThemePrefrences.appConfig["widget_listing_ad_frequency"] as Int
                    android.util.Log.d("hii_pod_log", "WIDGET_LISTING_ADS_FREQ 1: $frequency")
                    frequency
                } else {

                    FirebaseApp.initializeApp(context.applicationContext)
                    val config = FirebaseRemoteConfig.getInstance()
                    val value = config.getLong("widget_listing_ad_frequency")
                    if (value == 0L){
                        android.util.Log.d("hii_pod_log", "WIDGET_LISTING_ADS_FREQ 2: $8")
                        AppThemePrefrences.appConfig["widget_listing_ad_frequency"] = 3
                        3
                    }
                    else {
                        android.util.Log.d("hii_pod_log", "WIDGET_LISTING_ADS_FREQ 2: ${value.toInt()}")
                        AppThemePrefrences.appConfig["widget_listing_ad_frequency"] = value.toInt()
                        value.toInt()
                    }
                }
            } else {
                android.util.Log.d("hii_pod_log", "WIDGET_LISTING_ADS_FREQ else : $8")
            }
        } catch (e: Exception) {
            android.util.Log.d("hii_pod_log", "WIDGET_LISTING_ADS_FREQ Exception : $e")
            return 3
        }
        return 3
    }

    /**
     * On a cache miss the active value is cached and returned at once, and the fetch listener
     * overwrites it after the fetch. A null activity returns false without caching.
     */
    @JvmStatic
    fun getPlayListAdEnabled(activity: android.app.Activity?): Boolean {
        try {
            if (AppThemePrefrences.appConfig.containsKey("play_list_ads")) {
                return AppThemePrefrences.appConfig["play_list_ads"] as? Boolean?: false
            } else {
                activity?.applicationContext?.let {
                    FirebaseApp.initializeApp(activity)
                    val config = FirebaseRemoteConfig.getInstance()


                    config.fetchAndActivate().addOnSuccessListener {
                        val value = config.getBoolean("play_list_ads")
                        AppThemePrefrences.appConfig["play_list_ads"] = value

                        return@addOnSuccessListener
                    }
                    val value = config.getBoolean("play_list_ads")
                    AppThemePrefrences.appConfig["play_list_ads"] = value
                    if (value) {
                        AppThemePrefrences.appConfig["play_list_ads"] = true

                        return true
                    }
                }
                return false
            }
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * A cache miss answers false right away; the fetch listener stores the fetched value, so only
     * calls after a successful fetch can answer true.
     */
    @JvmStatic
    fun getNextVideoBackAppAdEnabled(activity: android.app.Activity?): Boolean {
        try {
            if (AppThemePrefrences.appConfig.containsKey("enable_nextvideobackapp")) {
                return AppThemePrefrences.appConfig["enable_nextvideobackapp"] as? Boolean?: false
            } else {
                activity?.applicationContext?.let {
                    FirebaseApp.initializeApp(activity)
                    val config = FirebaseRemoteConfig.getInstance()


                    config.fetchAndActivate().addOnSuccessListener {
                        val value = config.getBoolean("enable_nextvideobackapp")
                        AppThemePrefrences.appConfig["enable_nextvideobackapp"] = value

                        return@addOnSuccessListener
                    }
                }

                return false
            }
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * A cached entry must be an Int. The active Long is stored as an Int, so an unset parameter
     * caches and returns 0. A null context or an exception returns 5.
     */
    @JvmStatic
    fun getBannerListingNativeAdsFrequencyValue(context: Context?): Int {
        try {
            if (context != null) {
                return if (AppThemePrefrences.appConfig.containsKey("banner_listing_ad_frequency")) {
                    android.util.Log.d("hii_pod_log", "banner_listing_ad_frequency :  ${AppThemePrefrences.appConfig["banner_listing_ad_frequency"]}")
                     AppThemePrefrences.appConfig["banner_listing_ad_frequency"] as Int

                } else {

                    FirebaseApp.initializeApp(context.applicationContext)
                    val config = FirebaseRemoteConfig.getInstance()
                    val value = config.getLong("banner_listing_ad_frequency")
                    AppThemePrefrences.appConfig["banner_listing_ad_frequency"] = value.toInt()

                    android.util.Log.d("hii_pod_log", "banner_listing_ad_frequency :  ${value.toInt()}")
                    value.toInt()
                }
            }
        } catch (e: Exception) {
            android.util.Log.d("hii_pod_log", "banner_listing_ad_frequency Exception :  $e")
            return  5
        }
        return 5
    }

    /**
     * A non-empty remote list is turned into a ColorStateList by toColorStateList (first colour
     * disabled, second enabled) and cached. Without remote text, and after any exception, bl gets
     * a list built from a fixed disabled colour and the theme's RecentViewBackColorFilter colour
     * as the enabled colour; that fallback is not cached.
     */
    @JvmStatic
    fun cancelButtonColor(context: Context,bl: (ColorStateList?) -> Unit) {
        try {

            if (AppThemePrefrences.appConfig.containsKey("cancel_btn_color")) {
                bl(AppThemePrefrences.appConfig["cancel_btn_color"] as ColorStateList)
            } else {
                FirebaseApp.initializeApp(context.applicationContext)
                val config = FirebaseRemoteConfig.getInstance()
                val msg = config.getString("cancel_btn_color")
                if (!TextUtils.isEmpty(msg)) {
                    val splitData = msg.split("\\,".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val cancelColor = context.colorFromAttribute(R.attr.RecentViewBackColorFilter)
                    splitData.plus(convertColorToHex(cancelColor))
                    val color = splitData.toColorStateList()
                    AppThemePrefrences.appConfig["cancel_btn_color"] = color as Any
                    bl(color)
                } else {
                    val cancelColor = context.colorFromAttribute(R.attr.RecentViewBackColorFilter)
                    val colorList = ColorStateList(
                        arrayOf(
                            intArrayOf(-android.R.attr.state_enabled), // disabled
                            intArrayOf(android.R.attr.state_enabled) // enabled
                        ),
                        intArrayOf(
                            Color.parseColor("#EAE7E7"),
                            Color.parseColor(cancelColor)
                        )
                    )

                    bl(colorList)
                }
            }
        } catch (e: Exception) {
            val cancelColor = context.colorFromAttribute(R.attr.RecentViewBackColorFilter)
            val colorList = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled), // disabled
                    intArrayOf(android.R.attr.state_enabled) // enabled
                ),
                intArrayOf(
                    Color.parseColor("#EAE7E7"),
                    Color.parseColor(cancelColor)
                )
            )
            bl(colorList)
        }
    }

    //ad id for privacy policy banner

    @JvmStatic
    fun getprivacyBannerAdUnit(context: Context?): String {
        // Fallback order: cached entry (non-String gives the built-in id), non-empty remote value
        // (cached), the banner_ad_unit_id resource, then the built-in id. Only the remote value is
        // stored.
        try {
            if (AppThemePrefrences.appConfig.containsKey("bannerid_on_policy")) {
                return AppThemePrefrences.appConfig["bannerid_on_policy"] as? String ?: "ca-app-pub-0000000000000000/0000000000"
            } else {
                context?.applicationContext?.let {
                    FirebaseApp.initializeApp(it)
                }
                val config = FirebaseRemoteConfig.getInstance()
                val msg = config.getString("bannerid_on_policy")
                if (!TextUtils.isEmpty(msg)) {
                    AppThemePrefrences.appConfig["bannerid_on_policy"] = msg
                    return msg

                }

                val testDeviceIds = context?.resources?.getString(R.string.banner_ad_unit_id)


                if (!TextUtils.isEmpty(testDeviceIds)) {
                    return testDeviceIds!!
                }
            }
        } catch (e: Exception) {

        }
        return "ca-app-pub-0000000000000000/0000000000"
    }


    /**
     * true is the answer only for a null context or an exception. On a cache miss getBoolean gives
     * false for an unset parameter, and that value is cached, then replaced by the fetch listener.
     * A cached non-Boolean entry gives true.
     */
    @JvmStatic
    fun getUnMixRC(context:Context?):Boolean{
        var res = true

        try {
            if (AppThemePrefrences.appConfig.containsKey("UNMIX_ENABLED_KEY")){
                res = AppThemePrefrences.appConfig["UNMIX_ENABLED_KEY"] as? Boolean?:true
                Log.d("unmix_rc","first "+res)
                return res
            }
            else{
                if (context != null) {
                    FirebaseApp.initializeApp(context.applicationContext)
                    val config = FirebaseRemoteConfig.getInstance()
                    config.fetchAndActivate().addOnSuccessListener {
                        val value = config.getBoolean("UNMIX_ENABLED_KEY")
                        AppThemePrefrences.appConfig["UNMIX_ENABLED_KEY"] = value
                    }
                    res = config.getBoolean("UNMIX_ENABLED_KEY")
                    AppThemePrefrences.appConfig["UNMIX_ENABLED_KEY"] = res
                    Log.d("unmix_rc","valueis "+res)
                    return res
                }
            }
        }catch (e:Exception){
            res = true
        }
        Log.d("unmix_rc","final "+res)
        return res
    }

    /**
     * Same shape as getUnMixRC for "UNMIX_AD_ENABLED_KEY": default true only for a null context or
     * an exception, otherwise the active Boolean is cached and refreshed by the fetch listener.
     */
    @JvmStatic
    fun getUnMixAdRC(context:Context?):Boolean{
        var res = true

        try {
            if (AppThemePrefrences.appConfig.containsKey("UNMIX_AD_ENABLED_KEY")){
                res = AppThemePrefrences.appConfig["UNMIX_AD_ENABLED_KEY"] as? Boolean?:true
                Log.d("unmix_Ad_rc","first "+res)
                return res
            }
            else{
                if (context != null) {
                    FirebaseApp.initializeApp(context.applicationContext)
                    val config = FirebaseRemoteConfig.getInstance()
                    config.fetchAndActivate().addOnSuccessListener {
                        val value = config.getBoolean("UNMIX_AD_ENABLED_KEY")
                        AppThemePrefrences.appConfig["UNMIX_AD_ENABLED_KEY"] = value
                    }
                    res = config.getBoolean("UNMIX_AD_ENABLED_KEY")
                    AppThemePrefrences.appConfig["UNMIX_AD_ENABLED_KEY"] = res
                    Log.d("unmix_Ad_rc","valueis "+res)
                    return res
                }
            }
        }catch (e:Exception){
            res = true
        }
        Log.d("unmix_Ad_rc","final "+res)
        return res
    }

    /**
     * On a cache miss the active text is cached, even when empty; a non-empty value is returned,
     * and empty text returns the built-in service URL. A null context or an exception also gives
     * that URL.
     */
    @JvmStatic
    fun getUnMixBaseUrl(context:Context?):String{
        var res = "https://service.example"

        try {
            if (AppThemePrefrences.appConfig.containsKey("UNMIX_BASE_URL")){
                res = AppThemePrefrences.appConfig["UNMIX_BASE_URL"] as? String ?: "https://service.example"
                Log.d("unmix_rc_URL","first "+res)
                return res
            }
            else{
                if (context != null) {
                    FirebaseApp.initializeApp(context.applicationContext)
                    val config = FirebaseRemoteConfig.getInstance()
                    config.fetchAndActivate().addOnSuccessListener {
                        val value = config.getString("UNMIX_BASE_URL")
                        AppThemePrefrences.appConfig["UNMIX_BASE_URL"] = value
                    }
                    res = config.getString("UNMIX_BASE_URL")
                    AppThemePrefrences.appConfig["UNMIX_BASE_URL"] = res

                    if (res.isEmpty()){
                        Log.d("unmix_rc_URL","else  https://service.example")
                        return "https://service.example"
                    }
                    else{
                    Log.d("unmix_rc_URL","valueis "+res)
                    return res}
                }
            }
        }catch (e:Exception){
            Log.d("unmix_rc","exception "+e)
            res = "https://service.example"
        }
        return res
    }

    /**
     * On a cache miss bl receives the active text, which is cached even when empty, and the fetch
     * listener passes the fetched text to bl again. An exception gives the built-in orange colour
     * and is reported to Crashlytics.
     */
    @JvmStatic
    fun getPlaylistOrange(context: Context?,bl: (String?) -> Unit) {
        try {
            if (AppThemePrefrences.appConfig.containsKey("playlist_orange_color")) {
                bl( AppThemePrefrences.appConfig["playlist_orange_color"] as? String)


            } else {
                context?.applicationContext?.let {
                    FirebaseApp.initializeApp(it)
                    val config = FirebaseRemoteConfig.getInstance()

                    config.fetchAndActivate().addOnSuccessListener {
                        val msg = config.getString("playlist_orange_color")
                        AppThemePrefrences.appConfig["playlist_orange_color"] = msg
                        bl(msg)
                    }


                    val msg = config.getString("playlist_orange_color")
                    AppThemePrefrences.appConfig["playlist_orange_color"] = msg
                    bl(msg)

                }
            }
        } catch (e: Exception) {
            bl("#F49F0A")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Parsed on every call with no cache. Banners whose bannerType is not "lto" are all kept; an
     * "lto" banner survives only when isLtoEnabled is true, the user is not premium, getLtoData
     * returns an offerStartTime, and that time is not earlier than now. Low-memory devices, a null
     * context and empty text give null.
     */
    @JvmStatic
    fun homeGameBannerData(context: Context?): List<GameHomeBannerDataForList>? {
        try {
            if (ThemeUtils.isLowMemoryOrOldDevice(3, true)){
                return null
            }
            if (context != null) {

                FirebaseApp.initializeApp(context).run {
                    val msg = FirebaseRemoteConfig.getInstance().getString("home_game_banners_data_28_mar_25")
                    if (!TextUtils.isEmpty(msg)) {
                        val typeToken = object : TypeToken<List<GameHomeBannerDataForList>>() {}.type
                        val gameDataList = Gson().fromJson<MutableList<GameHomeBannerDataForList>>(msg, typeToken)

                        // An empty or null parsed list is returned as it is, without the filtering
                        // below.
                        if (gameDataList != null && gameDataList.size > 0) {
                            // Walk backwards so removals keep the remaining indices valid
                            for (i in gameDataList.size - 1 downTo 0) {
                                val item = gameDataList[i]
                                if (item.bannerType !=null){
                                    if (item.bannerType == "lto"){
                                        if (isLtoEnabled(context)){
                                            val ltoResponse = getLtoData(context)

                                            // Example: offerStartTime one hour ahead keeps the
                                            // banner; one minute ago removes it. The time is
                                            // parsed with formatTime using the same pattern
                                            // getLtoData writes.
                                            if (ThemeUtils.isPremiumUser() || ltoResponse ==null || TextUtils.isEmpty(ltoResponse.offerStartTime)){
                                                gameDataList.removeAt(i)
                                            }
                                            else if (formatTime(ltoResponse.offerStartTime, "yyyy-MM-dd HH:mm:ss") < System.currentTimeMillis()){
                                                gameDataList.removeAt(i)
                                            }
                                        }
                                        else{
                                            gameDataList.removeAt(i)
                                        }
                                    }
                                }
                            }
                        }

                        return gameDataList
                    }
                }

            }
        } catch (e: Exception) {
            Log.d("exception", e.message!!)
        }
        return null
    }
 // endregion



    @JvmStatic
    fun isNotificationEnabled(context: Context?):Boolean {
        // Read on every call with no cache. Notifications are on unless the parameter is "false"
        // in any case; a null context throws at the !! and keeps the default true.
        var shouldShowNotification = true
        try {
            FirebaseApp.initializeApp(context!!.applicationContext)
            val mFirebaseRemoteConfig       = FirebaseRemoteConfig.getInstance()
            val key = "shouldShowNotification"
            val checkIsNotificationEnabled = mFirebaseRemoteConfig.getString(key)
            Log.d("log_notification", "isNotificationEnabled: $checkIsNotificationEnabled")
            shouldShowNotification = !checkIsNotificationEnabled.equals("false", ignoreCase = true)
        } catch (e: Exception) {
            Log.d("log_notification", "isNotificationEnabled: Exception $e")
        }
        return shouldShowNotification
    }

    /**
     * Premium users get false before the cache is read. On a cache miss the active value is
     * returned without caching, and the fetch listener caches the fetched value; a cached
     * non-Boolean entry gives false.
     */
    @JvmStatic
    fun isPreloadEnable(context: Context?):Boolean
    {
        try {
            val preload = "enable_preload_3dec"
            if (ThemeUtils.isPremiumUser())
            {
                Log.d("ENABLE_PRE_LOAD_rc", "premium ")
                return false
            }
            if (AppThemePrefrences.getAppConfig().containsKey(preload))
            {
                val enableInstall = AppThemePrefrences.getAppConfig()[preload] as? Boolean ?: false
                Log.d("ENABLE_PRE_LOAD_rc", "first $enableInstall")

                return enableInstall
            }
            if (context != null)
            {
                FirebaseApp.initializeApp(context!!.applicationContext)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()


                mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnSuccessListener {

                        val value =  mFirebaseRemoteConfig.getBoolean(preload)

                        AppThemePrefrences.getAppConfig()[preload] = value
                    }

                return mFirebaseRemoteConfig.getBoolean(preload)
            }
        }catch (e :Exception)
        {
        }
        Log.d("ENABLE_FSN_rc", "final false value")

        return false
    }

    /**
     * The settings builder is built with no options, so Firebase's default settings apply. The
     * defaults come from R.xml.remote_config_default.
     */
    @JvmStatic
    fun setFirebaseRemoteConfig(context: Context?) {
        if (context == null)return

        FirebaseApp.initializeApp(context)
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .build()
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        // In-app default parameter values
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_default)
        // Handler() with no arguments binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread; the fetch then starts one second later on
        // that thread.
        Handler().postDelayed({ fetchFirebaseRemoteConfig(context) }, 1000)
    }

    /**
     * When showBitlyUrl answers true the share text extra is set to an empty string, replacing any
     * text the intent already carried; otherwise the intent is left untouched.
     */
    @JvmStatic
    fun sharewithAppUrl(intent :Intent,activity:Context)
    {
        if (RemotConfigUtils.showBitlyUrl(activity)) {
            intent.putExtra(Intent.EXTRA_TEXT, "")
        }
    }


    /**
     * Runs the premium and interval checks on an IO coroutine and answers on Dispatchers.Main. The
     * answer is true only when the activity is online, the user is not premium, and
     * Utils.isShowAdByRcTime accepts the interval from getRcAdShowTime; an exception answers
     * false.
     */
    @JvmStatic
    fun shouldLoadNativeAdsInBackground(activity: Activity, context: Context, callback: BooleanCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val premiumUser = ThemeUtils.isPremiumUser()
                val enableAdsByRcConfigTimes = Utils.isShowAdByRcTime(context, getRcAdShowTime(context))

                withContext(Dispatchers.Main) {
                    callback.onResult(activity.isInterNetConneted && !premiumUser &&  enableAdsByRcConfigTimes)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    callback.onResult(false)
                }
            }
        }
    }

    /**
     * Ads on playlist creation are on unless the parameter is "false" in any case, and both
     * answers are cached. A null context throws at the !! and keeps the default true; a cached
     * non-Boolean entry also ends in the catch with true.
     */
    @JvmStatic
    fun showAdOnCreatePlaylist(context: Context?):Boolean
    {
        var enableAd = true
        try {
            val mKey = "show_ad_on_create_playlist"

            if (AppThemePrefrences.appConfig.containsKey(mKey)) {
                enableAd  = AppThemePrefrences.appConfig[mKey] as Boolean
                Log.d("add_to_playlist_log", "show_ad_on_create_playlist: value"+enableAd)
                return enableAd
            }

            FirebaseApp.initializeApp(context!!.applicationContext)
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val key = "show_ad_on_create_playlist"
            val adEnable = mFirebaseRemoteConfig.getString(key)
            Log.d("add_to_playlist_log", "show_ad_on_create_playlist: $adEnable")
            enableAd = !adEnable.equals("false", ignoreCase = true)

            if (!enableAd) {
                AppThemePrefrences.appConfig[mKey] = false
            }
            else
            {
                AppThemePrefrences.appConfig[mKey] = true
            }

        } catch (e: Exception) {
            Log.d("add_to_playlist_log", "show_ad_on_create: Exception $e")
        }
        return enableAd
    }

    /**
     * Same rule as showAdOnCreatePlaylist for "show_bitly_url": true unless "false", both answers
     * cached. A cached entry must be a Boolean, or the catch keeps the default true.
     */
    @JvmStatic
    fun showBitlyUrl(appCompatActivity:Context):Boolean
    {

        var showBitlyUrl = true
        try {
            val mKey = "show_bitly_url"

            if (AppThemePrefrences.getAppConfig().containsKey(mKey)) {
                return AppThemePrefrences.getAppConfig()[mKey] as Boolean
            }

            FirebaseApp.initializeApp(appCompatActivity.applicationContext)
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val key = "show_bitly_url"
            val value = mFirebaseRemoteConfig.getString(key)
            showBitlyUrl = !value.equals("false", ignoreCase = true)
            if (!showBitlyUrl) {
                AppThemePrefrences.getAppConfig()[mKey] = false
            }
            else
            {
                AppThemePrefrences.getAppConfig()[mKey] = true
            }
        } catch (e: Exception) {
        }

        return showBitlyUrl
    }


    /**
     * On a cache miss the active value is returned without caching, and the fetch listener caches
     * the fetched one. getBoolean gives false for an unset parameter; exceptions give true, as
     * does a cached non-Boolean entry.
     */
    @JvmStatic
    fun showBottomNavigation(appCompatActivity:Context):Boolean
    {
        return try {
            val mKey = "show_bottom_nav"

            if (AppThemePrefrences.getAppConfig().containsKey(mKey)) {
                return AppThemePrefrences.getAppConfig()[mKey] as? Boolean ?: true
            }

            FirebaseApp.initializeApp(appCompatActivity)
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

            // The listener stores the fetched value under the same key that the callback overload
            // of showBottomNavigation reads.
            mFirebaseRemoteConfig.fetchAndActivate()
                .addOnSuccessListener {

                    val value = mFirebaseRemoteConfig.getBoolean(mKey)
                    AppThemePrefrences.getAppConfig()[mKey] = value
                }

            val key = "show_bottom_nav"
            val value = mFirebaseRemoteConfig.getBoolean(key)
            Log.d("hii_bottom_nav", "showBottomNavigation: $value")

            return value

        }
        catch (e:Exception)
        {
            return true
        }
    }

    /**
     * Default 5 for a cached non-Long entry, a null context and exceptions. On a cache miss the
     * active Long is cached as it is, so an unset parameter caches and returns 0.
     */
    @JvmStatic
    fun showNewNativeAdView(context: Context?):Long
    {
        return try {
            val mKey = "show_new_native_tuple"
            if (AppThemePrefrences.getAppConfig().containsKey(mKey)) {
                return AppThemePrefrences.getAppConfig()[mKey] as? Long ?: 5
            }
            if (context != null)
            {
                FirebaseApp.initializeApp(context.applicationContext)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val value = mFirebaseRemoteConfig.getLong(mKey)
                AppThemePrefrences.getAppConfig()[mKey] = value
                return value
            }
            return 5
        }catch (e:Exception)
        {
            return 5
        }

    }

    /**
     * Read on every call with no cache; getBoolean gives false for an unset parameter, and a null
     * context returns false.
     */
    @JvmStatic
    fun showPremiumScreen(context: Context?):Boolean
    {
        try {
            if (context != null) {
                FirebaseApp.initializeApp(context.applicationContext)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val showPremium = mFirebaseRemoteConfig.getBoolean("show_premium_screen_onboarding")
                Log.d("@dev_tag", "value$showPremium")
                return showPremium
            }
        }catch (e:Exception)
        {

        }
        return false
    }



    /**
     * Null context fails the gate. Otherwise the answer comes from Utils.isShowAdByRcTime with the
     * interval from getRcAdShowTime, and an exception fails it. getAdsEnableValue runs this before
     * its own cache lookup.
     */
    @JvmStatic
    fun enableAdsByRcConfigTimes(context: Context?):Boolean
    {
        if (context == null)return false

        return try {
            Utils.isShowAdByRcTime(context,getRcAdShowTime(context!!))
        }catch (e:Exception)
        {
            false
        }
    }


    /**
     * fetch(cacheExpiration) lets Firebase answer from its stored fetch when that fetch is younger
     * than the given number of seconds; after a success, fetchAndActivate makes the fetched values
     * the active ones that the getters read.
     */
    @JvmStatic
    fun fetchFirebaseRemoteConfig(context: Context?) {
        Log.d("entry_id_test", "fetchFirebaseRemoteConfig: called")

        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        Log.d("entry_id_test", "fetchFirebaseRemoteConfig: mFirebaseRemoteConfig $mFirebaseRemoteConfig")
        val cacheExpiration = 3600*2L // 2 hour in seconds.
         // This completion listener activates only when the fetch succeeded; a failed fetch leaves
         // the previously active values in place.
         mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                FirebaseRemoteConfig.getInstance().fetchAndActivate()
            }
        }
        mFirebaseRemoteConfig.fetch(cacheExpiration).addOnSuccessListener {
            mFirebaseRemoteConfig.fetchAndActivate()
            context?.let {
            }

            val showOnBoardingScreen = mFirebaseRemoteConfig.getBoolean("smart_suggestion_onboarding")
            Log.d("@dev_tag", "showOnBoardingScreen $showOnBoardingScreen")
        }
            .addOnFailureListener { e ->
                val mFirebaseRemoteConfig1       = FirebaseRemoteConfig.getInstance()

                val cacheExpiration = 3600*2L
                mFirebaseRemoteConfig1.fetch(cacheExpiration)
                Log.d("@dev_tag","fetch_failed")
            }

    }

    /**
     * A nullable Boolean, unlike BooleanCallback, so the answer may be null.
     */
    fun interface BooleanSuccessCallback {
        fun onResult(result: Boolean?)
    }

    /**
     * A cached entry answers at once, with true when it is missing or not a Boolean. Otherwise the
     * answer comes after the fetch: the fetched Boolean is cached and passed on, while a failed
     * fetch or an exception answers true and caches nothing.
     */
    @JvmStatic
    fun showBottomNavigation(activity: Activity?, callback: BooleanSuccessCallback) {
        try {
            val mKey = "show_bottom_nav"
            val appConfig = AppThemePrefrences.getAppConfig()

            if (appConfig.containsKey(mKey)) {
                val result = appConfig[mKey] as? Boolean ?: true
                callback.onResult(result)
                return
            }

            activity?.let {
                FirebaseApp.initializeApp(it)
            }

            val remoteConfig = FirebaseRemoteConfig.getInstance()

            // A null activity skips initialisation; getInstance then relies on an app initialised
            // elsewhere, and a failure lands in the catch that answers true.
            remoteConfig.fetchAndActivate()
                .addOnSuccessListener {
                    val value: Boolean? = remoteConfig.getBoolean(mKey)
                    appConfig[mKey] = value
                    Log.d("hii_bottom_nav", "showBottomNavigation: $value")
                    callback.onResult(value)
                }
                .addOnFailureListener { _ ->
                    callback.onResult(true)
                }

        } catch (_: Exception) {
            callback.onResult(true)
        }
    }

    /**
     * Whatever getString returns is cached, empty text included, so an unset parameter is cached
     * as "" and returned from then on. "100" is returned only for a cached non-String entry or an
     * exception.
     */
    @JvmStatic
    fun    getCalmSleepVideoUrl(activity: Activity):String
    {
        val mKey = "calm_sleep_video_url"
        val defaultString = "100"

        try {
            if (AppThemePrefrences.getAppConfig().containsKey(mKey)) {
                return  AppThemePrefrences.getAppConfig()[mKey]  as? String ?: defaultString
            }

            FirebaseApp.initializeApp(activity.applicationContext)
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val value = mFirebaseRemoteConfig.getString(mKey)
            AppThemePrefrences.getAppConfig()[mKey] = value
            return value
        }catch (e:Exception)
        {
            return defaultString
        }
    }

    /**
     * Cached under the parameter name "cp_data_dec25", unlike getAppCpData. On a cache miss the
     * callback fires from the fetch listener; Gson parses the text directly, and an empty
     * parameter gives null, which is cached and passed on. A null context and exceptions call back
     * with null.
     */
    @SuppressLint(value = [])
    @JvmStatic
    fun getCpData(context: Context?,callback: (AppDataResponse?) -> Unit)
    {

        try {
            if (context != null) {

                val mKey = "cp_data_dec25"

                if (AppThemePrefrences.getAppConfig().containsKey(mKey)) {
                    val result = AppThemePrefrences.getAppConfig()[mKey] as AppDataResponse?
                    callback(result)
                }
                else
                {
                    FirebaseApp.initializeApp(context)
                    val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

                    mFirebaseRemoteConfig.fetchAndActivate()
                        .addOnSuccessListener {

                            // No JSONObject check here, so Gson's own parsing rules decide what
                            // text is accepted.
                            val value = Gson().fromJson(mFirebaseRemoteConfig.getString(mKey), AppDataResponse::class.java)
                            AppThemePrefrences.getAppConfig()[mKey] = value

                            callback(value)
                        }
                }
            }
            else {
                callback(null)
            }
        } catch (e: Exception) {
            callback(null)
        }
    }

    /**
     * Caches its Boolean under "SPLASH_OPENED_TIME_AT_FIRST_LAUNCH", the same name as the Long
     * preference holding the first-launch time. A null context gives false. Empty text caches
     * false; non-numeric text throws and returns true uncached.
     */
    @JvmStatic
    fun getFirstImpressionThresholdForAppOpenAd(context: Context?):Boolean
    {

        try {
            if (context == null)
            {
                return false
            }
            val mKey = "SPLASH_OPENED_TIME_AT_FIRST_LAUNCH"

            if (AppThemePrefrences.getAppConfig().containsKey(mKey)) {
                return AppThemePrefrences.getAppConfig()[mKey]  as Boolean

            }


            FirebaseApp.initializeApp(context.applicationContext)
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val key = "first_imp_for_app_open_threshold"
            val value = mFirebaseRemoteConfig.getString(key)

            if (!TextUtils.isEmpty(value))
            {
                //-- convert hours to mills

                val hoursToMillis = value.toInt() * 60 * 60 * 1000L;
                val splashOpenTime = AppThemePrefrences.GetLongSharedPreference(context, mKey);
                val currentTime = System.currentTimeMillis();
                // Example: threshold "24" gives 86,400,000 ms; a first launch 10 hours ago gives
                // false, 30 hours ago gives true. Reaching exactly the threshold counts as passed.
                val isThresholdPassed = currentTime - splashOpenTime >= hoursToMillis;

                AppThemePrefrences.getAppConfig()[mKey] = isThresholdPassed

                return isThresholdPassed;
            }
            else
            {
                AppThemePrefrences.getAppConfig()[mKey] = false

                return false
            }

        }catch (e:Exception)
        {
           return true;
        }
    }

    /**
     * Parsed on every call with no cache; the parameter must be a JSON array of GameDataClass.
     * Empty text gives null. The activity parameter is not read.
     */
    @JvmStatic
    fun gameScreenJsonData(appCompatActivity:Context,activity: Activity?):List<GameDataClass>?
    {
        try {
            FirebaseApp.initializeApp(appCompatActivity.applicationContext)
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

            val key = GAME_SCREEN_JSON_DATA
            val gsonVie = mFirebaseRemoteConfig.getString(key)
            if (!TextUtils.isEmpty(gsonVie)) {
                val gson: List<GameDataClass> =
                    Gson().fromJson(gsonVie, object : TypeToken<List<GameDataClass>>() {}.type)
                return gson
            }
            return null

        } catch (e: Exception) {
            val message = e.message
            Log.d("exception", message!!)
        }

        return null
    }


    /**
     * Same as gameScreenJsonData for "game_dialog_json_data", parsed into a list of
     * DialogDataItem.
     */
    @JvmStatic
    fun gameDialogJsonData(appCompatActivity:Context,activity: Activity?):List<DialogDataItem>?
    {
        try {
            FirebaseApp.initializeApp(appCompatActivity.applicationContext)
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

            val key = GAME_DIALOG_JSON_DATA
            val gsonVie = mFirebaseRemoteConfig.getString(key)
            if (!TextUtils.isEmpty(gsonVie)) {
                val gson: List<DialogDataItem> =
                    Gson().fromJson(gsonVie, object : TypeToken<List<DialogDataItem>>() {}.type)
                return gson
            }
            return null

        } catch (e: Exception) {
            val message = e.message
            Log.d("exception", message!!)
        }

        return null
    }



    /**
     * Game interstitials are on by default: only "false" in any case is cached, as false. Other
     * values return true uncached and are read again; a null context and exceptions also give
     * true.
     */
    @JvmStatic
    fun gameInterstitialEnable(context: Context?):Boolean
    {
        try {
            val mKey = GAME_INTERSTITIAL_ENABLE

            if (AppThemePrefrences.getAppConfig().containsKey(mKey)) {
                return AppThemePrefrences.getAppConfig()[mKey]  as? Boolean ?: true
            }
            if (context!=null) {
                FirebaseApp.initializeApp(context)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()


                val key = mKey
                val checkIsEnabled = mFirebaseRemoteConfig.getString(key)

                if (checkIsEnabled.equals("false", ignoreCase = true)) {
                    AppThemePrefrences.getAppConfig()[mKey] = false

                    return false
                }
            }

        } catch (e: Exception) {
            return true
        }
        return true
    }


    /**
     * onSuccess carries the "ad_time" Long; onFailure is used only for exceptions thrown while
     * setting up the request.
     */
    interface AdTimeCallback {
        fun onSuccess(result: Long)
        fun onFailure(e: Exception)
    }
    /**
     * No initializeApp call here, so the default app must already exist. A cached non-Long entry
     * gives 0. On a cache miss the fetched Long is cached and reported; a failed fetch reports 0
     * through onSuccess and caches nothing.
     */
    @JvmStatic
    fun getAdTime(callback: AdTimeCallback) {
        try {
            val remoteKey = "ad_time"

            if (AppThemePrefrences.getAppConfig().containsKey(remoteKey)) {
                val cached = AppThemePrefrences.getAppConfig()[remoteKey] as? Long ?: 0L
                callback.onSuccess(cached)
                return
            }

            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val key = "ad_time"

            // The cache entry is written only in the success listener, so a failed fetch leaves
            // the key absent and the next call fetches again.
            remoteConfig.fetchAndActivate()
                .addOnSuccessListener {
                    val value = remoteConfig.getLong(key)
                    AppThemePrefrences.getAppConfig()[remoteKey] = value
                    callback.onSuccess(value)
                }
                .addOnFailureListener { exception ->
                    callback.onSuccess(0)
                }

        } catch (e: Exception) {
            callback.onFailure(e)
        }
    }




    /**
     * Reads the threshold in hours and compares it with the time since the first launch stored in
     * the "SPLASH_OPENED_TIME_AT_FIRST_LAUNCH" preference. Empty text, a null context and
     * non-numeric text all return true without caching. A cached entry must be a Boolean.
     */
    @JvmStatic
    fun getFirstImpressionThresholdForInterstitial(context: Context?): Boolean {
        var showFirstImpressionAsInterstitial = true
        try {
            if (AppThemePrefrences.getAppConfig().containsKey("first_imp_for_intr_threshold")) {
                return AppThemePrefrences.getAppConfig()["first_imp_for_intr_threshold"] as Boolean
            }
            if (context != null) {
                FirebaseApp.initializeApp(context.applicationContext)
                val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val firstImpressionForInterstitialThresholdInHours =
                    firebaseRemoteConfig.getString("first_imp_for_intr_threshold")

                if (!TextUtils.isEmpty(firstImpressionForInterstitialThresholdInHours)) {
                    // Despite the variable name this is milliseconds: "48" gives 48 × 3600 × 1000
                    // = 172,800,000.
                    val firstImpressionForInterstitialThresholdInSeconds =
                        Integer.parseInt(firstImpressionForInterstitialThresholdInHours) * 60L * 60 * 1000

                    val time: Long = firstImpressionForInterstitialThresholdInSeconds.toLong()
                    val launchTime = AppThemePrefrences.GetLongSharedPreference(context, "SPLASH_OPENED_TIME_AT_FIRST_LAUNCH")
                    val timeDiff = System.currentTimeMillis() - launchTime
                    Log.d("adhide_tag", "timeDiff $timeDiff"+"time $time")
                    // Strictly greater, unlike the app-open version's greater-or-equal: with a
                    // 48-hour threshold, a launch exactly 48 hours ago still gives false here.
                    if (timeDiff > time) {
                        AppThemePrefrences.getAppConfig()["first_imp_for_intr_threshold"] = true
                        Log.d("adhide_tag", "return true ")
                    } else {
                        AppThemePrefrences.getAppConfig()["first_imp_for_intr_threshold"] = false
                        Log.d("adhide_tag", "return false ")
                        showFirstImpressionAsInterstitial = false
                    }
                }
            }
        }
        catch (ex: Exception)
        {
            // ignored
        }
        return showFirstImpressionAsInterstitial
    }

    /**
     * Takes no context and does not initialise Firebase. The comma-separated text, cached or
     * remote, is stored as text and converted each call: "1,4,7" gives [1, 4, 7]. Empty text gives
     * null; a non-numeric piece throws and returns null.
     */
    @JvmStatic
    fun getLargeAdaptiveBannerScreens(): Array<Int?>? {
        try {
            var largeBannerScreensName: String? = null
            if (AppThemePrefrences.getAppConfig().containsKey("large_adaptive_banner_screens")) {
                val obj = AppThemePrefrences.getAppConfig()["large_adaptive_banner_screens"]
                if (obj is String) {
                    largeBannerScreensName = obj
                }
            } else {
                val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                largeBannerScreensName = firebaseRemoteConfig.getString("large_adaptive_banner_screens")
            }
            Log.d("banner_tag", "getLargeAdaptiveBannerScreens1: $largeBannerScreensName")
            if (!TextUtils.isEmpty(largeBannerScreensName)) {
                AppThemePrefrences.getAppConfig()["large_adaptive_banner_screens"] = largeBannerScreensName
                Log.d("banner_tag", "getLargeAdaptiveBannerScreens: $largeBannerScreensName")

                // toInt does not trim, so spaces around a number make the whole call return null.
                val values = listOf(*largeBannerScreensName!!.split(",".toRegex()).toTypedArray())
                val bannerScreensName = arrayOfNulls<Int>(
                    values.size
                )
                for (i in values.indices) {
                    bannerScreensName[i] = values[i].toInt()
                }
                return bannerScreensName
            }
        } catch (ex: Exception) {
            Log.d("banner_tag", "getLargeAdaptiveBannerScreens: $ex")
        }
        return null
    }



    /**
     * A null activity returns false. getBoolean gives false for an unset parameter, and whichever
     * value is read is cached; a cached non-Boolean entry throws and answers false.
     */
    @JvmStatic
    fun getRadioFmThemeExitAdEnableValue(activity: Activity?): Boolean {

        try {
            if (activity == null) return false
            if (AppThemePrefrences.getAppConfig().containsKey("show_intrs_on_radio_theme_screen")) {
                return AppThemePrefrences.getAppConfig()["show_intrs_on_radio_theme_screen"] as Boolean
            }
            FirebaseApp.initializeApp(activity.applicationContext)
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val value = firebaseRemoteConfig.getBoolean("show_intrs_on_radio_theme_screen")
            AppThemePrefrences.getAppConfig()["show_intrs_on_radio_theme_screen"] = value;

            return value
        }
        catch (ex: Exception)
        {
            return false
        }
    }


    /**
     * Same shape as getRadioFmThemeExitAdEnableValue for "show_music_theme_exit_inters_ad", except
     * that a cached non-Boolean entry reads as false instead of throwing.
     */
    @JvmStatic
    fun getMusicThemeInterstitialEnableValue(activity: Activity): Boolean {

        try {
            if (AppThemePrefrences.getAppConfig().containsKey("show_music_theme_exit_inters_ad")) {
                return AppThemePrefrences.getAppConfig()["show_music_theme_exit_inters_ad"] as? Boolean ?: false
            }
            FirebaseApp.initializeApp(activity.applicationContext)
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val value = firebaseRemoteConfig.getBoolean("show_music_theme_exit_inters_ad")
            AppThemePrefrences.getAppConfig()["show_music_theme_exit_inters_ad"] = value;
            return value
        }
        catch (ex: Exception)
        {
            return false
        }
    }

    /**
     * Same shape as getMusicThemeInterstitialEnableValue for "mp_search_interstitial_enabled".
     */
    @JvmStatic
    fun getMusicSearchInterstitialAdEnableValue(activity: Activity): Boolean {

        try {
            if (AppThemePrefrences.getAppConfig().containsKey("mp_search_interstitial_enabled")) {
                return AppThemePrefrences.getAppConfig()["mp_search_interstitial_enabled"] as? Boolean ?: false
            }
            FirebaseApp.initializeApp(activity.applicationContext)
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val value = firebaseRemoteConfig.getBoolean("mp_search_interstitial_enabled")
            AppThemePrefrences.getAppConfig()["mp_search_interstitial_enabled"] = value;
            return value
        }
        catch (ex: Exception)
        {
            return false
        }
    }

    /**
     * Same shape as getMusicThemeInterstitialEnableValue for "show_intrs_on_radio_player_screen".
     */
    @JvmStatic
    fun getRadioPlayerScreenInterstitialAdEnableValue(activity: Activity): Boolean {
        try {
            if (AppThemePrefrences.getAppConfig().containsKey("show_intrs_on_radio_player_screen")) {
                return AppThemePrefrences.getAppConfig()["show_intrs_on_radio_player_screen"] as? Boolean ?: false
            }
            FirebaseApp.initializeApp(activity.applicationContext)
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val value = firebaseRemoteConfig.getBoolean("show_intrs_on_radio_player_screen")
            AppThemePrefrences.getAppConfig()["show_intrs_on_radio_player_screen"] = value;
            return value
        }
        catch (ex: Exception)
        {
            return false
        }
    }
    /**
     * Measured in hours: getLtoData multiplies it by 60 × 60 × 1000. The cache check tests get()
     * for null rather than containsKey, so a stored null counts as missing. The active Long is
     * cached, and an unset parameter gives 0, as does an exception.
     */
    @JvmStatic
    fun getLtoDurationForNewUser(context: Context?): Long {
        try {
            // A cached entry must be a Long; any other type throws and the method returns 0.
            if (AppThemePrefrences.getAppConfig() != null && AppThemePrefrences.getAppConfig()["lto_duration_for_new_user"] != null) {
                return AppThemePrefrences.getAppConfig()["lto_duration_for_new_user"] as Long
            }
            var remoteConfig = firebaseRemoteConfig
            if (remoteConfig == null) {
                FirebaseApp.initializeApp(context!!)
                remoteConfig = FirebaseRemoteConfig.getInstance()
            }
            val ltoTimeInSec = remoteConfig!!.getLong("lto_duration_for_new_user")
            AppThemePrefrences.getAppConfig()["lto_duration_for_new_user"] = ltoTimeInSec
            Log.d("newuservalue", "getLtoDurationForNewUser  $ltoTimeInSec: ")

            return ltoTimeInSec

        } catch (ex: Exception) {
            // ignored
        }
        return 0L
    }

    /**
     * Parses the "data" object of "lto_data" into PremiumDataClass on every call; the object
     * itself is not cached. When getLtoDurationForNewUser is positive, offerStartTime may be
     * replaced by a per-user expiry. An empty parameter uses the built-in payload instead; a parse
     * failure gives null.
     */
    @JvmStatic
    fun getLtoData(context: Context?): PremiumDataClass? {
        try {

            var remoteConfig = firebaseRemoteConfig
            if (remoteConfig == null) {
                FirebaseApp.initializeApp(context!!)
                remoteConfig = FirebaseRemoteConfig.getInstance()
            }
            val data: String = remoteConfig!!.getString("lto_data")
            if (!TextUtils.isEmpty(data)) {
                val jsonObject = JSONObject(data)
                val dataArrayString = jsonObject["data"]
                val gson = Gson()
                val dataType: Type = object : TypeToken<PremiumDataClass>() {}.type
                var ltoData: PremiumDataClass? =
                    gson.fromJson(dataArrayString.toString(), dataType)


                if (ltoData != null) {
                    // takeIf turns 0 or a negative duration into null, which skips the new-user
                    // timer and keeps the remote offerStartTime.
                    val ltoTimeForNewUser =
                        getLtoDurationForNewUser(context).takeIf { it > 0 }

                    if (ltoTimeForNewUser != null) {

                        // Handle first-time launched users only
                        val existingLtoTime = AppThemePrefrences.GetLtoTimeForNewUser(context)
                        val existingLastShownTime = AppThemePrefrences.GetLtoLastShown(context)

                        // A new timer starts only when neither a stored expiry nor a last-shown
                        // time exists, so it is created at most once per install unless both are
                        // cleared.
                        val shouldCreateNewTimer =
                            existingLtoTime <= 0L && existingLastShownTime <= 0L

                        if (shouldCreateNewTimer) {
                            val currentTime = System.currentTimeMillis()
                            // Example: a 48-hour duration gives now + 172,800,000 ms; that expiry
                            // goes into both the cache and the "lto_time_for_first_time_user" long
                            // preference, and is written into offerStartTime with the same pattern
                            // homeGameBannerData parses.
                            val expirationTime =
                                currentTime + ltoTimeForNewUser.times(60 * 60).times(1000)
                            AppThemePrefrences.getAppConfig()["lto_time_for_first_time_user"] =
                                expirationTime
                            AppThemePrefrences.SetLongSharedPreference(
                                context,
                                "lto_time_for_first_time_user",
                                expirationTime
                            )

                            val formattedExpiry = formatDate(expirationTime,"yyyy-MM-dd HH:mm:ss")
                            ltoData.offerStartTime = formattedExpiry
                        }
                        else
                        {
                            // An expiry already in the past leaves the remote offerStartTime as
                            // parsed.
                            if(existingLtoTime > System.currentTimeMillis())
                            {
                                val formattedExpiry2 = formatDate(existingLtoTime,"yyyy-MM-dd HH:mm:ss")
                                ltoData.offerStartTime = formattedExpiry2
                            }

                        }
                    }
                }

                return ltoData
            } else {
                var ltoData: PremiumDataClass? = null
                // Built-in payload parsed through the same "data" path when the parameter is
                // empty; the new-user timer is not applied to it.
                var hardCodedData = "{\n" +
                        "                               \"data\":    \n" +
                        "                                {\n" +
                        "                               \"Active\": true,\n" +
                        "                               \"Pack Name\": \"Life time\",\n" +
                        "                               \"ProductID_Price\": \"music_premium_upgrade_ap\",\n" +
                        "                               \"ProductID_Purchase\": \"music_premium_upgrade\",\n" +
                        "                               \"SUB_TYPE\": \"false\",\n" +
                        "                               \"Offer\": \"50%\", \n" +
                        "                               \"Offer_Name\": \"Holi Offer\",\n" +
                        "                               \"Pack_type\": \"UNLOCK_ALL\",\n" +
                        "                               \"credits\": \"\",\n" +
                        "                               \"offer_days\": \"\",\n" +
                        "                               \"offer_start_time\": \"2025-09-09 23:59:59\"\n" +
                        "                                }\n" +
                        "                               }"
                if (!TextUtils.isEmpty(hardCodedData)) {
                    val jsonObject = JSONObject(hardCodedData)
                    val dataArrayString = jsonObject["data"]
                    val gson = Gson()
                    val dataType: Type = object : TypeToken<PremiumDataClass>() {}.type
                    ltoData = gson.fromJson(dataArrayString.toString(), dataType)
                }

                return ltoData
            }

        } catch (ex: Exception) {
            var error = ex.message.toString()
            Log.d("exception", error)
        }

        return null
    }


    /**
     * Fallback order: cache, a non-empty remote value, then the JSON that
     * ThemeUtils.loadJSONFromAsset returns for the activity; both sources must be objects whose
     * "data" holds a PremiumDataClass array, and the parsed list is cached. A cached entry is cast
     * unchecked to a list.
     */
    @JvmStatic
    fun getPremiumPackJsonData(context: Context?, activity: Activity?): List<PremiumDataClass>? {
        try {
            if (AppThemePrefrences.getAppConfig().containsKey("premium_pack_data")) {
                return AppThemePrefrences.getAppConfig()["premium_pack_data"] as List<PremiumDataClass>?
            }
            if (context != null) {
                FirebaseApp.initializeApp(context.applicationContext)
            }
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

            val data: String = firebaseRemoteConfig.getString("premium_pack_data")

            if (!TextUtils.isEmpty(data)) {
                val jsonObject = JSONObject(data)
                val dataArrayString = jsonObject["data"]
                val gson = Gson()
                val dataType: Type = object : TypeToken<List<PremiumDataClass>>() {}.type
                val packData: List<PremiumDataClass>? =
                    gson.fromJson(dataArrayString.toString(), dataType)
                AppThemePrefrences.getAppConfig()["premium_pack_data"] = packData
                return packData
            }
            else
            {
                // Reached only when the remote text is empty; an empty asset result falls through
                // to null without caching.
                var data = ThemeUtils.loadJSONFromAsset(activity)
                if (data.isNullOrEmpty().not())
                {
                    val jsonObject = JSONObject(data!!)
                    val dataArrayString = jsonObject["data"]
                    val gson = Gson()
                    val dataType: Type = object : TypeToken<List<PremiumDataClass>>() {}.type
                    val packData: List<PremiumDataClass>? =
                        gson.fromJson(dataArrayString.toString(), dataType)
                    AppThemePrefrences.getAppConfig()["premium_pack_data"] = packData
                    return packData

                }

            }

        } catch (ex: Exception) {
            var error = ex.message!!
            Log.d("exception", error)
        }

        return null
    }
    /**
     * A cached list is returned first. Otherwise the value active now is parsed from its "data"
     * array and cached; empty text gives null and caches nothing, so the next call reads Remote
     * Config again.
     */
    @JvmStatic
    fun getPremiumPackJsonDataUnmix(context: Context?): List<PremiumDataClass>? {
        try {
            if (AppThemePrefrences.getAppConfig().containsKey("unmix_pack_data")) {
                return AppThemePrefrences.getAppConfig()["unmix_pack_data"] as List<PremiumDataClass>?
            }
            if (context != null) {
                FirebaseApp.initializeApp(context.applicationContext)
            }
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            firebaseRemoteConfig.fetchAndActivate().addOnSuccessListener { remoteConfigFetch ->
                var Course_updated = remoteConfigFetch as Boolean
                val data: String = firebaseRemoteConfig.getString("unmix_pack_data")
            }
            val data: String = firebaseRemoteConfig.getString("unmix_pack_data")

            if (!TextUtils.isEmpty(data)) {
                val jsonObject = JSONObject(data)
                val dataArrayString = jsonObject["data"]
                val gson = Gson()
                val dataType: Type = object : TypeToken<List<PremiumDataClass>>() {}.type
                val packData: List<PremiumDataClass>? =
                    gson.fromJson(dataArrayString.toString(), dataType)
                AppThemePrefrences.getAppConfig()["unmix_pack_data"] = packData
                return packData
            }

        } catch (ex: Exception) {
            var error = ex.message!!
            Log.d("exception", error)
        }

        return null
    }

    /**
     * A null context or an exception gives 3. The active Long is cached as it is, so an unset
     * parameter caches and returns 0; a cached entry must be a Long.
     */
    @JvmStatic
    fun getNativeAdDesignTypeFm(context: Context?): Long {
        try {
            if (context == null) return 3L
            if (AppThemePrefrences.getAppConfig().containsKey("fm_native_ad_design_type")) {
                return AppThemePrefrences.getAppConfig()["fm_native_ad_design_type"] as Long
            }

            FirebaseApp.initializeApp(context.applicationContext)
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val nativeAdType : Long = firebaseRemoteConfig.getLong("fm_native_ad_design_type")
            AppThemePrefrences.getAppConfig()["fm_native_ad_design_type"] = nativeAdType

            return nativeAdType
        }
        catch (ex: Exception)
        {
            return 3L
        }
    }

    /**
     * Retrieves whether the "Open game from local or online" feature is enabled.
     * Checks the app configuration first for cached data; if not found, fetches the value
     * from Firebase Remote Config. Returns `false` only if the remote value is "false";
     * otherwise, including when any exception occurs, returns `true`.
     */
    @JvmStatic
    fun openGameFromLocalOrOnlineEnable(context: Context?): Boolean {
        try {
            if (AppThemePrefrences.getAppConfig().containsKey(OPEN_GAME_ALWAYS_ONLINE)) {
                return AppThemePrefrences.getAppConfig()[OPEN_GAME_ALWAYS_ONLINE] as? Boolean ?: true
            }
            if (context != null) {
                FirebaseApp.initializeApp(context)
                val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val isEnabled = firebaseRemoteConfig.getString(OPEN_GAME_ALWAYS_ONLINE)
                if (isEnabled.equals("false", ignoreCase = true)) {
                    AppThemePrefrences.getAppConfig()[OPEN_GAME_ALWAYS_ONLINE] = false
                    return false
                }
            }
        } catch (ex: Exception) {
        }
        return true
    }


    /**
     * Suspends until the fetch finishes, so it must be called from a coroutine. Nothing is cached.
     * Surrounding whitespace is trimmed before the case-insensitive compare, so " TRUE " gives
     * true; a failed fetch or an exception gives false.
     */
    @JvmStatic
    suspend fun showOnBoardingScreen(context: Context?): Boolean {
        if (context == null) return false
        return suspendCoroutine { cont ->
            try {
                FirebaseApp.initializeApp(context.applicationContext)
                val config = FirebaseRemoteConfig.getInstance()

                config.fetchAndActivate()
                    .addOnSuccessListener {
                        // The trim matters for values typed with stray spaces or newlines in the
                        // console.
                        val value = config
                            .getString("show_onboarding_screen")
                            .trim()

                        cont.resume(value.equals("true", ignoreCase = true))
                    }
                    .addOnFailureListener {
                        cont.resume(false)
                    }

            } catch (ex: Exception) {
                cont.resume(false)
            }
        }
    }

    /**
     * Read on every call with no cache; only "true" in any case gives true, so an unset parameter
     * gives false, unlike showBottomNavigation, which answers true on failure.
     */
    @JvmStatic
    fun showBottomNav(context : Activity): Boolean {
        try {
            FirebaseApp.initializeApp(context)
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val jsonData: String = firebaseRemoteConfig.getString("show_bottom_nav")

            return jsonData.equals("true",ignoreCase = true)
        }
        catch (ex:Exception)
        {
        }
        return false
    }

    /**
     * Nullable payload, so a receiver must accept a missing response.
     */
    fun interface ResultCallback {
        fun onResult(response: AppDataResponse?)
    }

    @Keep
    data class RcTheme(
        val show: Boolean,
        val image: String
    )



    // region ── Callback types ──────────────────────────────────────────────────────

    fun interface RcThemeCallback {
        fun onResult(show: Boolean, image: String)
    }

    /**
     * Receives a boolean that may arrive after the call returns, from a task listener.
     */
    fun interface BooleanCallback {
        fun onResult(value: Boolean)
    }

    fun interface LongCallback {
        fun onResult(value: Long)
    }

    fun interface StringCallback {
        fun onResult(value: String?)
    }

    // endregion

    // region ── Names other parts call ─────────────────────────────────────────────
    // Each delegates to the getter that reads the same parameter, so one key has one cache entry.

    /** Cross-promotion app list ("cp_data_dec25"); same data as [getCpData]. */
    @JvmStatic
    fun fetchAppData(context: Context?, callback: (AppDataResponse?) -> Unit) = getCpData(context, callback)

    /** Cross-promotion app list ("cp_data_dec25"); same data as [getCpData]. */
    @JvmStatic
    fun loadAppData(context: Context?, callback: (AppDataResponse?) -> Unit) = getCpData(context, callback)

    /** Cross-promotion app list ("cp_data_dec25"); same data as [getCpData]. */
    @JvmStatic
    fun fetchHotAppData(context: Context?, callback: (AppDataResponse?) -> Unit) = getCpData(context, callback)

    /** Starts a fetch of Remote Config; see [fetchFirebaseRemoteConfig]. */
    @JvmStatic
    fun fetchRemoteConfig(context: Context?) = fetchFirebaseRemoteConfig(context)

    /** Starts a fetch of Remote Config; see [fetchFirebaseRemoteConfig]. */
    @JvmStatic
    fun refreshRemoteConfig(context: Context?) = fetchFirebaseRemoteConfig(context)

    /**
     * Called when the user leaves the radio screen: a fetch is started so that the next entry
     * reads fresh values.
     */
    @JvmStatic
    fun onExitRequested(context: Context?) = fetchFirebaseRemoteConfig(context)

    /** The ad interval in milliseconds ("ad_show_time", minutes); see [getRcAdShowTime]. */
    @JvmStatic
    fun getAdShowTime(context: Context?): Long = getRcAdShowTime(context)

    /** Same interval as [getRcAdShowTime]. */
    @JvmStatic
    fun getAdShowTimeConfig(context: Context?): Long = getRcAdShowTime(context)

    /** Same interval as [getRcAdShowTime]. */
    @JvmStatic
    fun getAdDisplayTime(context: Context?): Long = getRcAdShowTime(context)

    /** Same interval as [getRcAdShowTime]. */
    @JvmStatic
    fun getAdRcTime(context: Context?): Long = getRcAdShowTime(context)

    /** Same interval as [getRcAdShowTime]. */
    @JvmStatic
    fun getNativeAdRcTime(context: Context?): Long = getRcAdShowTime(context)

    /** Same interval as [getRcAdShowTime]. */
    @JvmStatic
    fun getNotificationAdTime(context: Context?): Long = getRcAdShowTime(context)

    /** Same interval as [getRcAdShowTime]. */
    @JvmStatic
    fun getPlayerBannerAdTime(context: Context?): Long = getRcAdShowTime(context)

    /** Same interval as [getRcAdShowTime]. */
    @JvmStatic
    fun getInterstitialTime(context: Context?): Long = getRcAdShowTime(context)

    /** Delay in ms before a loaded list ad is shown ("home_ad_display_time", default 100). */
    @JvmStatic
    fun getAdShowDelay(context: Context?): Long = getHomeAdDisplayTime(context)

    /** Delay in ms before a loaded list ad is shown ("home_ad_display_time", default 100). */
    @JvmStatic
    fun getNativeAdShowDelay(context: Context?): Long = getHomeAdDisplayTime(context)

    /** Rows between list ads ("enable_common_native_ads_freq_config", default 8). */
    @JvmStatic
    fun getNativeAdInterval(context: Context?): Int = getCommonNativeAdsFrequencyValue(context)

    /** Native ad layout ("fm_native_ad_design_type"). */
    @JvmStatic
    fun getNativeAdLayoutType(context: Context?): Long = getNativeAdDesignTypeFm(context)

    /** Native ad layout ("fm_native_ad_design_type"). */
    @JvmStatic
    fun getNativeAdType(context: Context?): Long = getNativeAdDesignTypeFm(context)

    /** List banner unit ("list_banner_ad_unit_id"). */
    @JvmStatic
    fun getBannerAdUnitId(context: Context?): String? = getBanner_ad_unit_id(context)

    /** Radio banner unit ("bannerid_on_fm_frag"). */
    @JvmStatic
    fun getRadioBannerAdUnitId(context: Context?): String = getFmFragmentBannerAdUnit(context)

    /** Radio entry interstitial unit ("inst_fmbase_me_screen"). */
    @JvmStatic
    fun getInterstitialAdUnitId(context: Context?): String? = getFmbaseMeInterstitialAd(context)

    /** Radio entry interstitial unit ("inst_fmbase_me_screen"), also used for notification entries. */
    @JvmStatic
    fun getNotificationAdUnitId(context: Context?): String? = getFmbaseMeInterstitialAd(context)

    /** Radio player interstitial unit ("inst_fmplayer_screen"). */
    @JvmStatic
    fun getRadioInterstitialAdUnitId(context: Context?): String? = getFmPlayerScreenInterstitialAd(context)

    /** "show_intrs_on_radio_player_screen". */
    @JvmStatic
    fun isRadioInterstitialEnabled(activity: Activity): Boolean = getRadioPlayerScreenInterstitialAdEnableValue(activity)

    /** The cached entry-interstitial flag ("interstitial_entry_ads_new"); false until it is known. */
    @JvmStatic
    fun isInterstitialAdEnabled(activity: Activity?): Boolean = getInterstitialEntryAdsEnableValue(activity)

    /** "enable_banner_at_home"; false without an activity. */
    @JvmStatic
    fun isBannerAdEnabled(activity: Activity?): Boolean =
        activity != null && getBannerAdsEnableValueOnHomePage(activity)

    /** "premium_feature_threshold_data"; see [getPremiumThreshold]. */
    @JvmStatic
    fun getPremiumThresholdModal(context: Context?): PremiumThresholdModal? = getPremiumThreshold(context)

    /** The home game link ("game_link_home"). */
    @JvmStatic
    fun getGameName(context: Context?): String? = getGameEnableValueHome(context)

    /** The floating game icon link ("game_float_lottie"). */
    @JvmStatic
    fun getGameUrl(context: Context?): String? = getGameEnableValuelottie(context)

    /** Games open in the app unless "enable_game_chrome_tab" sends them to a browser tab. */
    @JvmStatic
    fun isGameInAppEnabled(context: Context?): Boolean = !getGameOnChromeTab(context)

    /** "open_game_always_online": true unless the value is "false". */
    @JvmStatic
    fun isNewGameEnabled(context: Context?): Boolean = openGameFromLocalOrOnlineEnable(context)

    /** The radio web page ("MUSIC_RADIO_WEB_PAGE_URL") that station links are built on. */
    @JvmStatic
    fun getStationShareUrl(context: Context?): String = getRadioWebPageUrl(context) ?: ""

    private const val SHARE_URL = "share_url"
    private const val DEFAULT_SHARE_URL = "https://www.youtube.com/watch?v="

    /**
     * Prefix that a video id is appended to when a video is shared ("share_url"). An empty remote
     * value gives the YouTube watch URL and is not cached.
     */
    @JvmStatic
    fun getShareUrl(context: Context?): String {
        try {
            if (AppThemePrefrences.getAppConfig().containsKey(SHARE_URL)) {
                return AppThemePrefrences.getAppConfig()[SHARE_URL] as? String ?: DEFAULT_SHARE_URL
            }
            if (context != null) {
                FirebaseApp.initializeApp(context.applicationContext)
                val value = FirebaseRemoteConfig.getInstance().getString(SHARE_URL)
                if (!TextUtils.isEmpty(value)) {
                    AppThemePrefrences.getAppConfig()[SHARE_URL] = value
                    return value
                }
            }
        } catch (e: Exception) {
        }
        return DEFAULT_SHARE_URL
    }

    // endregion

    // region ── Private helpers ─────────────────────────────────────────────────────

    /**
     * Body of the first-launch theme step run after a successful fetch.
     */
    private suspend fun fetchFirebaseRemoteConfigAction(context: Context) {
        FetchFirebaseRemoteConfigTask(context).run()
    }

    /**
     * Suspends until the task completes; a failed task throws its exception.
     */
    private suspend fun <T> Task<T>.awaitTask(): T? = suspendCoroutine { cont ->
        addOnCompleteListener { task ->
            if (task.isSuccessful) {
                cont.resume(task.result)
            } else {
                // A failed task that carries no exception is still resumed with one, so awaitTask
                // never returns normally for a failure.
                cont.resumeWithException(task.exception ?: Exception("Task failed"))
            }
        }
    }

    /**
     * Read by shouldLoadNativeAdsInBackground inside its Main-dispatcher block.
     */
    private val Activity.isInterNetConneted: Boolean
        get() = ThemeUtils.isDeviceOnline(this)

    /**
     * The theme colour for [attr] as "#RRGGBB"; black when the theme does not define it.
     */
    private fun Context.colorFromAttribute(attr: Int): String {
        val value = TypedValue()
        // A non-zero resourceId means the attribute points at a colour resource that getColor
        // resolves; otherwise value.data holds the colour itself.
        val color = if (theme.resolveAttribute(attr, value, true)) {
            if (value.resourceId != 0) getColor(value.resourceId) else value.data
        } else {
            Color.BLACK
        }
        // Masking with 0xFFFFFF drops the alpha: 0x80FF0000 becomes "#FF0000".
        return String.format("#%06X", 0xFFFFFF and color)
    }

    /**
     * "#RRGGBB" (or any form Color.parseColor accepts) to "RRGGBB".
     */
    private fun convertColorToHex(color: String): String =
        String.format("%06X", 0xFFFFFF and Color.parseColor(color))

    /**
     * The first colour is used for the disabled state and the second, if present, for the enabled
     * state.
     */
    private fun Array<String>.toColorStateList(): ColorStateList {
        // Color.parseColor accepts "#RRGGBB" and "#AARRGGBB"; trim removes spaces left by the
        // comma split. Example: ["#EEEEEE", "#FF0000"] gives #EEEEEE when disabled and #FF0000
        // when enabled, and a single entry uses one colour for both.
        val disabled = Color.parseColor(this[0].trim())
        val enabled = if (size > 1) Color.parseColor(this[1].trim()) else disabled
        // The negative attribute id means "not enabled"; the first matching state spec wins, so
        // the disabled spec must come before the enabled one.
        return ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf(android.R.attr.state_enabled)),
            intArrayOf(disabled, enabled)
        )
    }

    // endregion
}
