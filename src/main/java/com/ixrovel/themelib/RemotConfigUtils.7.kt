package com.ixrovel.themelib

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlin.jvm.JvmStatic

// Cached remote-config lookups for the player, podcast and ad settings, and the callback used to report a long value.
object RemotConfigUtils {
    private var firebaseRemoteConfig: FirebaseRemoteConfig? = null

    /**
     * Returns the cached flag when present; otherwise reads the currently active Remote Config
     * value, caches it and starts a fetch whose result replaces the cache later. A null context or
     * any exception gives false.
     */
    @JvmStatic
    fun getPlayer1minAdRC(context: Context?): Boolean {
        try {
            if(AppThemePrefrences.getAppConfig().containsKey("PLAYER_1_MIN_RC")){
               val result = AppThemePrefrences.getAppConfig()["PLAYER_1_MIN_RC"]
                // A cached value that is not a Boolean reads as false instead of throwing.
                val res = result as? Boolean ?: false
                Log.d("PLAYER_1_MIN_RC_value", "first $res")
                return res
            }
            else{
                context?.let {
                    // getInstance relies on the default FirebaseApp, so it is initialized first.
                    FirebaseApp.initializeApp(context.applicationContext)
                    val config = FirebaseRemoteConfig.getInstance()
                    // Runs after this method has returned, so only later calls see the fetched
                    // value.
                    config.fetchAndActivate().addOnSuccessListener {
                        val result = config.getBoolean("PLAYER_1_MIN_RC")
                       AppThemePrefrences.getAppConfig()["PLAYER_1_MIN_RC"] = result
                    }
                   // Read before the fetch completes, so the first call gets the previously
                   // activated value, or false if the key has none.
                   val value = config.getBoolean("PLAYER_1_MIN_RC")
                    // Caching here means later calls stop at the map lookup and never contact
                    // Remote Config again, except for the fetch listener overwriting this entry.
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

    @JvmStatic
    fun getPlayerNativeAdShowTime(context: Context?, callback: LongCallback) {
        try {
            if(AppThemePrefrences.getAppConfig().containsKey("PLAYER_RECT_BANNER_AD_SHOW_TIME")){
                val result = AppThemePrefrences.getAppConfig()["PLAYER_RECT_BANNER_AD_SHOW_TIME"]
                // A cached value that is not a Long gives the 5000 ms default.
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
        // Reached with no cached value, including a null context or an exception, so callers
        // always get at least this default.
        callback.onResult(5000L)
    }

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
                // Missing keys read as 0 from Remote Config. That value is returned but not
                // cached, so later calls repeat the fetch until it succeeds.
                return config.getLong("player_screen_ad_time_gap")
            } catch (_: Exception) {
                return 60000L
            }
        }
        return 60000L
    }

    @JvmStatic
    fun getPodcastListNativeAdType(context: Context?): Boolean {
        try {
            if(AppThemePrefrences.getAppConfig().containsKey("podcast_listing_native_enable")){
                val res = AppThemePrefrences.getAppConfig()["podcast_listing_native_enable"] as? Boolean ?: false
                Log.d("hii_pod_log", "getPodcastListNativeAdType 1: $res")
                return res
            }
            // Initialization is skipped without a context. If no default app exists, getInstance
            // throws and the catch returns true.
            if (context?.applicationContext != null) {
                FirebaseApp.initializeApp(context.applicationContext)
            }
            val config = FirebaseRemoteConfig.getInstance()
            // Only a case-insensitive "true" enables it. A missing key reads as an empty string
            // and is cached as false.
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
            // Failures turn the native ad on, unlike the lookups that default to false.
            return true
        }
    }

    @JvmStatic
    fun getPodcastNativeAdsFrequencyValue(context: Context?): Int {
        // Used for a null context, a missing key and any exception.
        var frequency = 8
        try {
            if (context != null) {
                if(AppThemePrefrences.getAppConfig().containsKey("podcast_listing_ad_frequency")){
                    // Stored as Int, never Long, so this cast matches what the lines below write.
                    val res = AppThemePrefrences.getAppConfig()["podcast_listing_ad_frequency"] as Int
                    Log.d("hii_pod_log", "getPodcastNativeAdsFrequencyValue 1: $res")
                    return res
                }
                FirebaseApp.initializeApp(context.applicationContext)
                val config = FirebaseRemoteConfig.getInstance()
                val value = config.getLong("podcast_listing_ad_frequency")
                // 0 is what Remote Config returns for a missing key, so it is replaced with 8.
                if (value == 0L) {
                    Log.d("hii_pod_log", "getPodcastNativeAdsFrequencyValue 2: \$8")
                    AppThemePrefrences.getAppConfig()["podcast_listing_ad_frequency"] = 8
                } else {
                    // Values beyond the Int range wrap when truncated.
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

    @JvmStatic
    fun getPlayerScreenInterstitialAdEnableValue(activity : Activity): Boolean {
        try {
            if(AppThemePrefrences.getAppConfig().containsKey("show_intrs_on_player_screen")){
                val result = AppThemePrefrences.getAppConfig()["show_intrs_on_player_screen"]
                return result as? Boolean ?: false
            }
            else{
                // No fetch is started here. Only the currently active value is read.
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
                // Without a held instance, the default one is used and a fetch starts. Its
                // listener caches whatever string arrives, even an empty one.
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

                // An empty string means the key is absent. The app's string resource is then used
                // and nothing is cached, so the next call reads Remote Config again.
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

    @JvmStatic
    fun getPreloadInterestitialId(context: Context?): String {
        try {
            if(AppThemePrefrences.getAppConfig().containsKey("preload_interstitial_id")){
                val value = AppThemePrefrences.getAppConfig()["preload_interstitial_id"] as? String
                // A cached entry that is not a String throws here and falls through to the fixed
                // id below.
                return value!!
            }
            else{
                context?.let {
                    FirebaseApp.initializeApp(context)
                    val configInstance = FirebaseRemoteConfig.getInstance()
                    var adUnitId: String? = configInstance.getString("preload_interstitial_id")
                    Log.d("changes_done", "backfill_interstitial_id: $adUnitId")

                    // Empty ids are not cached, so the next call checks Remote Config again. No
                    // fetch is started, so only already activated values appear.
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

    @JvmStatic
    fun getPreloadBufferSize(context: Context?): Int {
        try {
            if(AppThemePrefrences.getAppConfig().containsKey("preload_buffer_size")){
                // The listener stores the Long value converted to Int, so the cached entry is an
                // Int.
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
                    // A missing key reads as 0, which is returned but not cached.
                    val value = configInstance.getLong("preload_buffer_size").toInt()
                    Log.d("changes_done", "preload_buffer_size: $value")
                    return value
                }
            }
        } catch (_: Exception) {
        }
        // Used for a null context or any exception.
        return 1

    }

    /**
     * Receives a Long value asynchronously. It may be invoked more than once per request.
     */
    interface LongCallback {
        fun onResult(value: Long)
    }
}
