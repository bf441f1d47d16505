package com.ixrovel.themelib

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

// Holds the callback interfaces and the functions that read cached and remotely fetched
// configuration values, such as ad unit ids, delays and counters, and store them in the shared
// app configuration.
object RemotConfigUtils {

    /**
     * Results are passed to a callback because some values arrive only after an asynchronous
     * fetch.
     */
    interface StringCallback {
        fun onResult(result: String?)
    }

    interface BooleanCallback {
        fun onResult(result: Boolean)
    }

    /**
     * This is read only by getNative_ad_non_listing_id.
     */
    private var firebaseRemoteConfig: FirebaseRemoteConfig? = null

    @JvmStatic
    fun getInterstitial_Id_And_enable_value(context: Context?): String? {
        return try {
            // Any cached entry wins, even an empty string or a value that isn't a String, which
            // the safe cast turns into null.
            if (AppThemePrefrences.getAppConfig().containsKey("interstital_id_enablevalue")) {
                val get = (AppThemePrefrences.getAppConfig().get("interstital_id_enablevalue"))
                return (get as? String)
            }
            if (context != null) {
                FirebaseApp.initializeApp(context)
            }
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val vmade: String = mFirebaseRemoteConfig.getString("interstital_id_enablevalue")
            // No fetch happens here; the currently active value is cached even when it is empty.
            // After that, the cache answers every call.
            AppThemePrefrences.getAppConfig().put("interstital_id_enablevalue", vmade)
            return vmade

        } catch (e: Exception) {
            null

        }
    }

    @JvmStatic
    fun getLargeAdaptiveBannerAdUnitId(context: Context?): String? {
        if (context == null) {
            return "ca-app-pub-0000000000000000/0000000000"
        }
        return try {
            if (AppThemePrefrences.getAppConfig().containsKey("large_adaptive_banner_ad_unit_id")) {
                (AppThemePrefrences.getAppConfig().get("large_adaptive_banner_ad_unit_id") as? String)
            } else {
                // Initializing first lets getInstance find the default FirebaseApp even if the app
                // hasn't set it up yet.
                FirebaseApp.initializeApp(context)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val nativeAdUnitId = mFirebaseRemoteConfig.getString("large_adaptive_banner_ad_unit_id")
                // An empty remote value is replaced by the placeholder id, and that placeholder is
                // cached, so later calls skip Remote Config.
                val id = nativeAdUnitId.ifEmpty { "ca-app-pub-0000000000000000/0000000000" }
                AppThemePrefrences.getAppConfig().put("large_adaptive_banner_ad_unit_id", id)
                id
            }
        } catch (e: Exception) {
            "ca-app-pub-0000000000000000/0000000000"

        }
    }

    @JvmStatic
    fun getInterstitial_ad_unit_id(context: Context?, callback: StringCallback) {
        try {
            // This is read once, before the fetch starts. The completion listener uses this
            // captured value, not the preference it resets.
            var is_first_user:Boolean = true
            if (context!=null){
                FirebaseApp.initializeApp(context)
                is_first_user =  AppThemePrefrences.GetBooleanSharedPreference(context,"FIRST_TIME_ENTRY",true)
                Log.d("entry_id_test", "is_first_user: $is_first_user")
            }
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            Log.d("entry_id_test", "mFirebaseRemoteConfig: $mFirebaseRemoteConfig")
            // The callback can fire twice: once from the completion listener after the fetch, and
            // once from the synchronous branch below. The synchronous call normally comes first
            // and uses the values that are already active.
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
            // This runs right away with the values active before the fetch finishes, so the caller
            // gets an id at once. Both branches clear FIRST_TIME_ENTRY, so only the first launch
            // ever reads first_user_interstitial_id.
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
            // With a null context this evaluates to null.
            context?.getString(R.string.interstitial_entry_ad_unit_id_new)
        }
    }

    private fun getInterstitialEntryAdsEnableValue(
        lifecycleScope: Any,
        activity: Activity,
        callback: BooleanCallback
    ) {
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        mFirebaseRemoteConfig.fetchAndActivate().addOnSuccessListener {
            val nativeAdUnitId = mFirebaseRemoteConfig.getString("interstitial_entry_ads_new")
            // The comparison ignores case, so "TRUE" and "True" also enable entry ads.
            if (nativeAdUnitId.equals("true", true)) {
                val result = getFirstImpressionThresholdForInterstitial(activity.applicationContext)
                // The cached value is the impression threshold result, not the raw flag. A failed
                // fetch reports false and caches nothing.
                AppThemePrefrences.getAppConfig().put("interstitial_entry_ads_new",result)
                Log.d("getInterstitialEntryAdsEnableValue_log", "5 $result")
                callback.onResult(result)
            } else {
                AppThemePrefrences.getAppConfig().put("interstitial_entry_ads_new",false)
                callback.onResult(false)
                Log.d("getInterstitialEntryAdsEnableValue_log", "6 false")
            }
        }.addOnFailureListener {
            callback.onResult(false)
        }

    }

    @JvmStatic
    fun getNativeLoadAdFrequencyValue(context: Context?): Int {
        var result = 1
        if (context != null) {
            try {
                if (AppThemePrefrences.getAppConfig().containsKey("native_ad_array_size")) {
                    // If the cached value is not an Int, the cast throws, and the method returns
                    // the initial 1.
                    return (AppThemePrefrences.getAppConfig().get("native_ad_array_size") as Int)
                }
                FirebaseApp.initializeApp(context.applicationContext)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val currentNativeCount = mFirebaseRemoteConfig.getLong("native_ad_array_size")
                // A missing or zero remote value is stored as 1, so callers never get 0. For
                // example, remote 0 gives 1, and remote 3 gives 3.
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


    @JvmStatic
    fun getMillisValueForSplashDelay(activity: Activity): Long {
        val defaultValue = 2500L
        try {
            FirebaseApp.initializeApp(activity.applicationContext)
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val millisecondsValue = mFirebaseRemoteConfig.getLong("splash_delay_time")
            // Zero or negative remote values fall back to the default. For example, a missing key
            // reads 0 and gives 2500.
            return if (millisecondsValue > 0) millisecondsValue else defaultValue

        } catch (ignored: Exception) {
            return defaultValue
        }
    }

    @JvmStatic
    fun getMillisValueForPlayerAdDelay(activity: Activity): Long {
        val defaultValue = 120000L
        try {
            FirebaseApp.initializeApp(activity.applicationContext)
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val millisecondsValue =
                mFirebaseRemoteConfig.getLong("PLAYER_AD_TIME_GAP_IN_MILLISECONDS")
            // Zero or negative values fall back to 120000, which is two minutes.
            return if (millisecondsValue > 0) millisecondsValue else defaultValue

        } catch (ignored: Exception) {
            return defaultValue
        }
    }


    @JvmStatic
    fun getLtoBadgeImage(context: Context?): String? {
        return try {
            if (context == null) {
                Log.d("lto_badge_imge_fest_image","getSplashCoverImage:return 78  null")
                return null
            }
            // A cached null or empty value returns null here and never triggers a new fetch.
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
                    // A null is stored under the key, so containsKey stays true. Later calls then
                    // return null without fetching again.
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
            Log.d("lto_badge_imge_fest_image","getSplashCoverImage:return 78 final null ")
        }
    }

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
            // Only non-empty ids are cached. An empty one falls back to the resource id each time.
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
            // An empty id is not cached, so the string resource is returned until the config
            // supplies one.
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
                // The remote string must be a JSON object with a "data" field. Only that field is
                // mapped to TopCountryResponse.
                val jsonObject = JSONObject(screenText)
                val datas = jsonObject.get("data")
                val gson = Gson()
                val listType = object : TypeToken<TopCountryResponse>() {}.type
                val data: TopCountryResponse = gson.fromJson(datas.toString(), listType)
                // Only a successful parse is cached. Malformed JSON throws, returns null and is
                // retried on the next call.
                AppThemePrefrences.getAppConfig().put("sleep_online_data", data)
                data
            } else {
                null
            }
        } catch (ignored: Exception) {
            null

        }
    }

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
            // The fetched id is cached only when the fetch succeeds with a non-empty value. The
            // synchronous read below may cache the older active value first.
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
                // An empty active value returns the resource id without caching, so later calls
                // keep reading the config.
                context?.getString(R.string.interstitial_ad_unit_id)
            }
        } catch (ignored: Exception) {
            context?.getString(R.string.interstitial_ad_unit_id)
        }
    }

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
            // Only true is cached. A false result is read again from the active config on every
            // call.
            if (adInfoData) {
                AppThemePrefrences.getAppConfig().put("music_lock_widget_enable", adInfoData)
                adInfoData
            } else false

        } catch (ignored: Exception) {
            false
        }
    }

    @JvmStatic
    fun getMusicChangeCount(context: Context?): Int {
        val defaultValue = 5
        if (context == null) {
            return defaultValue
        }
        try {
            if (AppThemePrefrences.getAppConfig().containsKey("music_change_count")) {
                // If the cached value is not an Int, the cast throws and the catch returns 5.
                return (AppThemePrefrences.getAppConfig().get("music_change_count") as Int)
            } else {
                FirebaseApp.initializeApp(context.applicationContext)
                val mFirebaseRatremoteConfig = FirebaseRemoteConfig.getInstance()
                val task = mFirebaseRatremoteConfig.fetchAndActivate()
                task.addOnSuccessListener {
                    AppThemePrefrences.getAppConfig()
                        .put("music_change_count", mFirebaseRatremoteConfig.getLong("music_change_count").toInt())
                }
                // This returns the active value before the fetch completes. The listener refreshes
                // the cache later. A missing key reads as 0, not the default of 5.
                return mFirebaseRatremoteConfig.getLong("music_change_count").toInt()
            }
        } catch (ignored: Exception) {
            return defaultValue
        }
    }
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
            // The fetch listener is attached only when this field is null. Otherwise the field's
            // instance is read without a fetch.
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
            // An empty result returns the placeholder id without caching it, so the next call
            // reads the config again.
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


}
