package com.ixrovel.themelib

import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

/**
 * Holds the Remote Config parameter names and reads values for them. Each string must match the
 * parameter name exactly, so renaming one makes its getter fall back to whatever the code returns
 * for an unset parameter.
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

    private val app_open_frequency_cap_seconds = "app_open_frequency_cap_seconds"

    private const val first_imp_for_app_open_threshold = "first_imp_for_app_open_threshold"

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
     * These keys are public so other classes can read the same parameters without copying the
     * strings.
     */
    const val LTO_ENABLED = "lto_enabled"
    const val LTO_DATA = "lto_data"
    private const val premium_feature_threshold_data = "premium_feature_threshold_data"
    const val LTO_DURATION_FOR_NEW_USER = "lto_duration_for_new_user"

    private const val large_adaptive_banner_ad_id = "large_adaptive_banner_ad_unit_id"

    const val LARGE_ADAPTIVE_BANNER_SCREENS = "large_adaptive_banner_screens"

    private val RC_THEME = "festival_theme"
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
     * Milliseconds in one hour: 60 * 60 * 1000 = 3600000.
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
    const val cpApiHitTime = 24L
    private const val enable_banner_on_player_pause = "enable_banner_on_exo_pause"
    private const val game_cp_data = "cp_game_data"
    const val homeAdDisplayTime = 100L
    private const val lto_badge_imge = "lto_badge_image"
    const val show_onboarding_new = "show_onboarding_new"
    const val show_premium_screen_onboarding = "show_premium_screen_onboarding"
    private const val splash_cover_img = "splash_background_image"

    private val GAME_INTERSTITIAL_ENABLE = "game_interstitial_enable"
    private val GAME_DIALOG_JSON_DATA = "game_dialog_json_data"
    private val GAME_SCREEN_JSON_DATA = "game_screen_json_data"
    private val OPEN_GAME_ALWAYS_ONLINE = "open_game_always_online"


    private var firebaseRemoteConfig: FirebaseRemoteConfig? = null


     private const val ENABL_NATIVE_ADS_CONFIG_KEY = "enable_native_ads_config"

     private const val ENABLE_COMMON_NATIVE_ADS_CONFIG_KEY = "enable_common_native_ads_config"

     private const val ENABLE_COMMON_NATIVE_ADS_FREQ_CONFIG_KEY = "enable_common_native_ads_freq_config"


         const val app_open_adId = "app_open_adId"

        const val app_open_splash_duration = "app_open_splash_duration"


    private const val APP_OPEN_AD_ENABL_CONFIG_KEY_FOR_RESUME = "app_open_ads_enable_config_for_resume"



    @JvmStatic
    fun createMediaStyleNotification(appCompatActivity : Context) : Boolean {
        return true
    }



    @JvmStatic
    fun IsDarkTheme(context: Context?): Boolean? {
        return try {
            // Initializing first gives getInstance a default app to use, even if this runs before
            // the app's own Firebase setup.
            FirebaseApp.initializeApp(context!!.applicationContext)
            val config = FirebaseRemoteConfig.getInstance()
            val enable_value = config.getString(IS_DARK_THEME)
            // Only the text "false", in any letter case, turns the dark theme off. Any other value
            // counts as dark.
            !enable_value.equals("false",true)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun calmNativeAdType(context: Context?): Boolean {
        return  try {
            // Premium users, and users without the new flow, never get the large ad. Remote Config
            // is not consulted for them.
            if(ThemeUtils.isPremiumUser() || !isNewFlowEnable(context)){
                return false
            }
            // Once a value is stored in appConfig, it wins over Remote Config. A later activation
            // does not change the answer until appConfig loses the entry.
            if(AppThemePrefrences.appConfig.containsKey("calm_list_large_ad"))
            {
                val value = AppThemePrefrences.appConfig["calm_list_large_ad"]
                // A non-Boolean stored under this key throws here. The catch below then turns that
                // into true.
                val value_ = value as Boolean
                Log.d("add_to_playlist_log","calm_list_large_ad: value$value_")
                return value_
            }
            else {
                FirebaseApp.initializeApp(context!!.applicationContext)
                val config = FirebaseRemoteConfig.getInstance()
                val enable_value = config.getString("calm_list_large_ad")
                Log.d("add_to_playlist_log","calm_list_large_ad: enable_value $enable_value")
                // Only "false", ignoring case, disables the large ad. The outcome is cached either
                // way.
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
            // Unlike the other getters here, a failure enables the feature rather than disabling
            // it.
            true
        }
    }

    @JvmStatic
    fun enableInAppReview (context: Context?): Boolean {
        return  try {
            // With no context, Remote Config cannot be initialized, so review stays off and
            // nothing is cached.
            if(context == null){
                return false
            }

            if(AppThemePrefrences.appConfig.containsKey("enable_in_app_review"))
            {
                val value = AppThemePrefrences.appConfig["enable_in_app_review"]
                 // A non-Boolean cached value throws here, and the catch returns false.
                 value as Boolean
            }
            else {
                FirebaseApp.initializeApp(context!!.applicationContext)
                val config = FirebaseRemoteConfig.getInstance()
                val enable = config.getBoolean(ENABLE_IN_APP_REVIEW)

                // Caching the first read fixes the answer for the rest of appConfig's lifetime.
                AppThemePrefrences.appConfig["enable_in_app_review"] = enable
                enable
            }

        } catch (e: Exception) {
            false
        }

    }

    @JvmStatic
    fun enableListingAd(context: Context?): Boolean {
        return try {

             // The premium check runs again below. This first call only feeds the log line.
             val isPremiumUser = ThemeUtils.isPremiumUser()
            Log.d("ad_list","12 enableListingAd false $context $isPremiumUser")

            if(context == null){
                return false
            }

            // Premium users get no listing ads, whatever Remote Config says.
            if(ThemeUtils.isPremiumUser()){
                return false
            }

            if(AppThemePrefrences.appConfig.containsKey(ENABLE_LISTING_NATIVE_ADS_CONFIG_KEY))
            {
                // A safe cast is used here, so a wrongly typed cached value gives false instead of
                // throwing.
                val enableSongs = AppThemePrefrences.appConfig.get(ENABLE_LISTING_NATIVE_ADS_CONFIG_KEY) as? Boolean ?: false
                Log.d("ad_list","12 enableListingAd $enableSongs ")
                enableSongs
            }
            else {
                FirebaseApp.initializeApp(context!!.applicationContext)
                val config = FirebaseRemoteConfig.getInstance()
                val res =  config.getBoolean(ENABLE_LISTING_NATIVE_ADS_CONFIG_KEY)

                // This condition reduces to res. Both branches cache the result so later calls
                // skip Remote Config.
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
            // Any failure, including in the premium check, hides the ads and leaves the cache
            // unchanged.
            false
        }
    }


    /**
     * This only logs. Success and failure are handled by the separate listeners.
     */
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
        // The follow-up work runs on the IO dispatcher so it stays off the caller's thread. The
        // coroutine keeps a reference to the passed context until it finishes.
        CoroutineScope(Dispatchers.IO).launch {
           fetchFirebaseRemoteConfigAction(it)
        }
    }

    /**
     * A failed fetch is only logged. Previously activated values stay in use.
     */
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
            // The try block only covers starting the fetch. A fetch that fails later is reported
            // to fetchRcThemeOnComplete through the task, not through the catch.
            FirebaseApp.initializeApp(context.applicationContext)
            val rc = FirebaseRemoteConfig.getInstance()
            // fetchAndActivate makes fetched values readable as soon as the task completes. No
            // separate activate call is needed on this path.
            rc.fetchAndActivate().addOnCompleteListener { task ->
                fetchRcThemeOnComplete(rc, callback, task)
            }
        } catch (e: Exception) {
            Log.d("fetchRcTheme", "Exception: $e")
            // The callback gets exactly one call on this path. If setup throws, no listener was
            // attached, so no second result can follow.
            callback.onResult(false, "")
        }
    }

    /**
     * Receives the outcome of fetchRcTheme. updated is false when setup throws.
     */
    interface RcThemeCallback {
        fun onResult(updated: Boolean, theme: String)
    }

}
