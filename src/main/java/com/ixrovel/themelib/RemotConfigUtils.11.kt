package com.ixrovel.themelib

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log

import androidx.annotation.Keep

import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixrovel.themelib.paidDataClass.PremiumDataClass

import java.lang.reflect.Type

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import org.json.JSONObject

/**
 * Each getter reads the in-memory map from AppThemePrefrences.getAppConfig() first and falls back
 * to Firebase Remote Config. What it reads is cached, so later calls skip Firebase. Failures are
 * swallowed and yield a per-method default.
 */
class RemotConfigUtils {

    fun getFirstImpressionThresholdForInterstitial(context: Context?): Boolean {
        // The result stays true when context is null, the remote value is empty or not an integer,
        // or anything throws. Only an unexpired threshold yields false.
        var showFirstImpressionAsInterstitial = true
        try {
            // A cached result wins over Firebase. A false cached before the threshold passed keeps
            // being returned for as long as the app config holds it. A non-Boolean entry throws on
            // the cast, and the method falls back to the default true.
            if (AppThemePrefrences.getAppConfig().containsKey("first_imp_for_intr_threshold")) {
                return AppThemePrefrences.getAppConfig()["first_imp_for_intr_threshold"] as Boolean
            }
            if (context != null) {
                FirebaseApp.initializeApp(context.applicationContext)
                val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val firstImpressionForInterstitialThresholdInHours =
                    firebaseRemoteConfig.getString("first_imp_for_intr_threshold")

                if (!TextUtils.isEmpty(firstImpressionForInterstitialThresholdInHours)) {
                    val firstImpressionForInterstitialThresholdInSeconds =
                        Integer.parseInt(firstImpressionForInterstitialThresholdInHours) * 60 * 60 * 1000

                    val time: Long = firstImpressionForInterstitialThresholdInSeconds.toLong()
                    val launchTime = AppThemePrefrences.GetLongSharedPreference(context, "SPLASH_OPENED_TIME_AT_FIRST_LAUNCH")
                    val timeDiff = System.currentTimeMillis() - launchTime
                    Log.d("adhide_tag", "timeDiff $timeDiff"+"time $time")
                    // The threshold in hours becomes milliseconds: "24" gives 24*60*60*1000 =
                    // 86,400,000. If the first launch was 10 hours ago, timeDiff is 36,000,000,
                    // which is below the threshold, so false is cached and returned.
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
                // Only a non-empty value is cached, so an empty remote value is read again on the
                // next call. A cached value that is not a String makes the result null.
                AppThemePrefrences.getAppConfig()["large_adaptive_banner_screens"] = largeBannerScreensName
                Log.d("banner_tag", "getLargeAdaptiveBannerScreens: $largeBannerScreensName")

                // Expects comma-separated integers such as "1,4,7", which gives [1, 4, 7]. Any
                // entry that is not a bare integer, including " 4" with a space, throws, and the
                // whole method returns null.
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



    fun getRadioFmThemeExitAdEnableValue(activity: Activity?): Boolean {

        try {
            // A null activity returns false before the cache is consulted.
            if (activity == null) return false
            if (AppThemePrefrences.getAppConfig().containsKey("show_intrs_on_radio_theme_screen")) {
                return AppThemePrefrences.getAppConfig()["show_intrs_on_radio_theme_screen"] as Boolean
            }
            FirebaseApp.initializeApp(activity.applicationContext)
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            // getBoolean gives false for a key with no remote or default value, and that false is
            // cached too.
            val value = firebaseRemoteConfig.getBoolean("show_intrs_on_radio_theme_screen")
            AppThemePrefrences.getAppConfig()["show_intrs_on_radio_theme_screen"] = value;

            return value
        }
        catch (ex: Exception)
        {
            return false
        }
    }


    fun getMusicThemeInterstitialEnableValue(activity: Activity): Boolean {

        try {
            if (AppThemePrefrences.getAppConfig().containsKey("show_music_theme_exit_inters_ad")) {
                // A cached value that is not a Boolean reads as false rather than throwing.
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
    fun getLtoDurationForNewUser(context: Context?): Long {
        try {
            // Unlike the other getters, this tests for a non-null value, so a key stored with null
            // falls through to Firebase. The cached value must be a Long, or the cast throws and 0
            // is returned.
            if (AppThemePrefrences.getAppConfig() != null && AppThemePrefrences.getAppConfig()["lto_duration_for_new_user"] != null) {
                return AppThemePrefrences.getAppConfig()["lto_duration_for_new_user"] as Long
            }
            // When the companion field is null, a context is required. A null context throws
            // inside the try, and 0 is returned.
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

    fun getLtoData(context: Context?): PremiumDataClass? {
        try {

            var remoteConfig = firebaseRemoteConfig
            if (remoteConfig == null) {
                FirebaseApp.initializeApp(context!!)
                remoteConfig = FirebaseRemoteConfig.getInstance()
            }
            val data: String = remoteConfig!!.getString("lto_data")
            if (!TextUtils.isEmpty(data)) {
                // lto_data must be a JSON object whose "data" member holds one PremiumDataClass. A
                // malformed string throws, and the method returns null.
                val jsonObject = JSONObject(data)
                val dataArrayString = jsonObject["data"]
                val gson = Gson()
                val dataType: Type = object : TypeToken<PremiumDataClass>() {}.type
                var ltoData: PremiumDataClass? =
                    gson.fromJson(dataArrayString.toString(), dataType)


                if (ltoData != null) {
                    // Zero or negative means no new-user timer is applied. This includes the 0
                    // returned on any failure.
                    val ltoTimeForNewUser =
                        getLtoDurationForNewUser(context).takeIf { it > 0 }

                    if (ltoTimeForNewUser != null) {

                        // Handle first-time launched users only
                        val existingLtoTime = AppThemePrefrences.GetLtoTimeForNewUser(context)
                        val existingLastShownTime = AppThemePrefrences.GetLtoLastShown(context)

                        // A timer is created only when neither an expiry nor a last-shown time was
                        // ever stored, so an expired or already shown offer is not restarted.
                        val shouldCreateNewTimer =
                            existingLtoTime <= 0L && existingLastShownTime <= 0L

                        if (shouldCreateNewTimer) {
                            val currentTime = System.currentTimeMillis()
                            // The duration is read as hours and multiplied as a Long: 48 gives now
                            // + 172,800,000 ms. The expiry, not a start time, is what goes into
                            // offerStartTime.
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
                            // An expiry already in the past leaves offerStartTime as it was parsed
                            // from remote config.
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
                // When lto_data is empty, the built-in JSON is parsed instead, so a non-null offer
                // is still returned without remote data.
                var ltoData: PremiumDataClass? = null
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


    fun getPremiumPackJsonData(context: Context?, activity: Activity?): List<PremiumDataClass>? {
        try {
            // A key stored with a null list still counts as present, so null is returned without
            // consulting Firebase.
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
                // When remote data is empty, this falls back to the bundled asset JSON. The asset
                // must have the same {"data": [...]} shape and is cached the same way.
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
    fun getPremiumPackJsonDataUnmix(context: Context?): List<PremiumDataClass>? {
        try {
            if (AppThemePrefrences.getAppConfig().containsKey("unmix_pack_data")) {
                return AppThemePrefrences.getAppConfig()["unmix_pack_data"] as List<PremiumDataClass>?
            }
            if (context != null) {
                FirebaseApp.initializeApp(context.applicationContext)
            }
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            // fetchAndActivate completes asynchronously, and its listener only reads into locals.
            // The getString below therefore sees the values that were active before this fetch. An
            // empty read caches nothing, so a later call can pick up values that this fetch
            // activates.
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

    fun getNativeAdDesignTypeFm(context: Context?): Long {
        try {
            if (context == null) return 3L
            if (AppThemePrefrences.getAppConfig().containsKey("fm_native_ad_design_type")) {
                return AppThemePrefrences.getAppConfig()["fm_native_ad_design_type"] as Long
            }

            FirebaseApp.initializeApp(context.applicationContext)
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            // getLong gives 0 for a key with no value, and that 0 is cached. 3 is returned only
            // for a null context or an exception.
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
                    // Only false is cached. Any other remote value returns true without caching,
                    // so Firebase is read again on each call.
                    AppThemePrefrences.getAppConfig()[OPEN_GAME_ALWAYS_ONLINE] = false
                    return false
                }
            }
        } catch (ex: Exception) {
        }
        return true
    }

     fun interface RcThemeCallback {
        fun onResult(show: Boolean, image: String)
    }

     fun interface BooleanCallback {
        fun onResult(value: Boolean)
    }

     fun interface LongCallback {
        fun onResult(value: Long)
    }

     fun interface StringCallback {
        fun onResult(value: String?)
    }

suspend fun showOnBoardingScreen(context: Context?): Boolean {
     if (context == null) return false
    // Suspends until fetchAndActivate reports success or failure. It resumes with false on failure
    // or on an exception thrown while starting the fetch. The value is trimmed and compared
    // case-insensitively, so only "true" shows onboarding.
    return suspendCoroutine { cont ->
        try {
            FirebaseApp.initializeApp(context.applicationContext)
            val config = FirebaseRemoteConfig.getInstance()

            config.fetchAndActivate()
                .addOnSuccessListener {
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
     * Not cached: this reads the currently active remote value on every call. Only "true",
     * compared case-insensitively, shows the bottom nav.
     */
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

    fun interface ResultCallback {
        fun onResult(response: AppDataResponse?)
    }

    @Keep
    data class RcTheme(
        val show: Boolean,
        val image: String
    )

    companion object {
        private var firebaseRemoteConfig: FirebaseRemoteConfig? = null
        private lateinit var OPEN_GAME_ALWAYS_ONLINE : String


    }
}
