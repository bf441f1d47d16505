package com.ixrovel.themelib

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixrovel.PremiumThresholdModal
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * Every getter checks AppThemePrefrences.appConfig first. A key that is present, even one mapped
 * to null, skips the remote lookup, so whatever was cached stays until the entry is removed.
 */
object RemotConfigUtils {

    @JvmStatic
    fun getSplashCoverImage(context: Context?): String? {
        try {
            context ?: run {
                Log.d("fest_image","getSplashCoverImage:return 78  null");
                return null
            }

            // containsKey is used rather than a null check because the success listener may store
            // null. Once it has, this branch returns null without asking the remote config again.
            if (AppThemePrefrences.appConfig.containsKey("splash_background_image")) {
                val url = AppThemePrefrences.appConfig.get("splash_background_image") as String?
                if (!url.isNullOrEmpty()) {
                    Log.d("fest_image","getSplashCoverImage:1  $url ");
                    return url
                }
                Log.d("fest_image","getSplashCoverImage:1  get null ");
                return null
            } else {

                FirebaseApp.t(context.applicationContext)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
                // Refresh the cached value once the remote config task succeeds
                mFirebaseRemoteConfig.l().addOnSuccessListener {
                    val url = mFirebaseRemoteConfig.t("splash_background_image")
                    if (!TextUtils.isEmpty(url)) {
                        Log.d("fest_image","getSplashCoverImage:saved  $url ");
                        AppThemePrefrences.appConfig.put("splash_background_image", url)
                    } else {
                        Log.d("fest_image","getSplashCoverImage:saved  null ");
                        AppThemePrefrences.appConfig.put("splash_background_image", null)
                    }
                }

                // This read does not wait for the listener. A non-empty value is cached and
                // returned at once.
                val value = mFirebaseRemoteConfig.t("splash_background_image")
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
        // Reached when nothing is cached and the immediate read was empty. The listener may still
        // fill the cache for the next call.
        Log.d("fest_image","getSplashCoverImage:return 78 final null ");
        return null
    }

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

                FirebaseApp.t(context.applicationContext)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
                // Refresh the cached value once the remote config task succeeds
                mFirebaseRemoteConfig.l().addOnSuccessListener {
                    val url = mFirebaseRemoteConfig.t("premium_icon_image")
                    if (!TextUtils.isEmpty(url)) {
                        Log.d("premium_image_fest_image","getSplashCoverImage:saved  $url ");
                        AppThemePrefrences.appConfig.put("premium_icon_image", url)
                    } else {
                        Log.d("premium_image_fest_image","getSplashCoverImage:saved  null ");
                        AppThemePrefrences.appConfig.put("premium_icon_image", null)
                    }
                }

                val value = mFirebaseRemoteConfig.t("premium_icon_image")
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

    @JvmStatic
    fun getPremiumContentData(context: Context?): PremiumContentData? {
        try {
            if (AppThemePrefrences.appConfig.containsKey("home_premium_data")) {
                // as? yields null, rather than throwing, when the cached entry has another type or
                // is null.
                return AppThemePrefrences.appConfig.get("home_premium_data") as? PremiumContentData
            } else {
                // With a null context the remote config is still read. Only the FirebaseApp call
                // is skipped.
                if (context != null) {
                    FirebaseApp.t(context)
                }
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
                val values = mFirebaseRemoteConfig.t("home_premium_data")
                if (!TextUtils.isEmpty(values)) {
                    // The JSONObject parse comes before Gson, so malformed JSON throws here. The
                    // catch returns null and caches nothing, so the next call tries again.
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

    @JvmStatic
    fun getRewardedAdData(context: Context?): RewardedAdData? {
        try {
            if (AppThemePrefrences.appConfig.containsKey("reward_ad_data")) {
                return AppThemePrefrences.appConfig.get("reward_ad_data") as? RewardedAdData
            } else {
                if (context != null) {
                    FirebaseApp.t(context)
                }
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
                val values = mFirebaseRemoteConfig.t("reward_ad_data")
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

    @JvmStatic
    fun getRcAdShowTime(context: Context?): Long {
        context?.let {
            try {
                FirebaseApp.t(it.applicationContext)
                // The remote value is in minutes. For example, 5 becomes 300000 ms.
                return TimeUnit.MINUTES.toMillis(
                    FirebaseRemoteConfig.p()
                        .r("ad_show_time")
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // The fallback is -1 minute, which is -60000 ms. This getter caches nothing, so every call
        // reads again.
        return TimeUnit.MINUTES.toMillis(-1L)
    }

    @JvmStatic
    fun getRadioBaseUrl(context: Context?): String {
        val defValue = "https://de1.api.radio-browser.info/"
        try {
            if (AppThemePrefrences.appConfig.containsKey("radio_base_url")) {
                // A cached entry that is null or not a String falls back to defValue.
                return AppThemePrefrences.appConfig.get("radio_base_url") as? String ?: defValue
            } else if (context != null) {
                FirebaseApp.t(context)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
                val values = mFirebaseRemoteConfig.t("radio_base_url")
                if (!TextUtils.isEmpty(values)) {
                    AppThemePrefrences.appConfig.put("radio_base_url", values)
                    return values
                }

            }
        } catch (ignore: Exception) {
        }
        // This equals defValue and is returned when nothing is cached and the remote value is
        // empty or the context is null.
        return "https://de1.api.radio-browser.info/"
    }

    @JvmStatic
    fun getRadioWebPageUrl(context: Context?): String? {
        try {
            if (AppThemePrefrences.appConfig.containsKey("MUSIC_RADIO_WEB_PAGE_URL")) {
                return AppThemePrefrences.appConfig.get("MUSIC_RADIO_WEB_PAGE_URL") as? String
            } else if (context != null) {
                FirebaseApp.t(context)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
                val values = mFirebaseRemoteConfig.t("MUSIC_RADIO_WEB_PAGE_URL")
                if (!TextUtils.isEmpty(values)) {
                    AppThemePrefrences.appConfig.put("MUSIC_RADIO_WEB_PAGE_URL", values)
                    return values
                }

            }
        } catch (ignore: Exception) {
        }
        // Returns "" rather than null when nothing is found. Null comes back only from a cached
        // entry that is null or not a String.
        return ""
    }

    @JvmStatic
    fun getRadioDefaultCountryValue(activity: Activity?): String {
        val defValue = "radio_default_country_key"
        try {
            if (AppThemePrefrences.appConfig.containsKey("radio_default_country_key")) {
                // defValue here is the key name itself. It is returned only when the cached entry
                // is not a String.
                return AppThemePrefrences.appConfig.get("radio_default_country_key") as? String ?: defValue
            } else if (activity != null) {
                FirebaseApp.t(activity)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
                val values = mFirebaseRemoteConfig.t("radio_default_country_key")
                if (TextUtils.isEmpty(values)) {
                    // An empty remote value caches the fallback country, so later calls return it
                    // from the cache. A non-empty value is returned without caching and is read
                    // again on each call.
                    AppThemePrefrences.appConfig.put("radio_default_country_key", "The United States Of America")
                } else {
                    return values
                }
            }
        } catch (ignore: Exception) {
        }
        return "The United States Of America"
    }

    @JvmStatic
    fun getTrendingUrl(context: Context?): String {
        val defValue = "hot trending video"
        try {
            if (AppThemePrefrences.appConfig.containsKey("default_trending_keyword")) {
                return AppThemePrefrences.appConfig.get("default_trending_keyword") as? String ?: defValue
            } else {
                // A null context throws here. The exception is caught and the default keyword is
                // returned.
                FirebaseApp.t(context!!)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
                val values = mFirebaseRemoteConfig.t("default_trending_keyword")

                if (!TextUtils.isEmpty(values)) {
                    AppThemePrefrences.appConfig.put("default_trending_keyword", values)
                    return values
                }
            }
        } catch (ignore: Exception) {
        }
        return "hot trending video"
    }

    @JvmStatic
    fun getPremiumThreshold(context: Context?): PremiumThresholdModal? {
        try {
            if (AppThemePrefrences.appConfig.containsKey("premium_feature_threshold_data")) {
                return AppThemePrefrences.appConfig.get("premium_feature_threshold_data") as? PremiumThresholdModal
            } else {
                if (context != null) {
                    FirebaseApp.t(context)
                }
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
                val values = mFirebaseRemoteConfig.t("premium_feature_threshold_data")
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

    @JvmStatic
    fun getRateusData(context: Context?): RateusModal? {
        try {
            if (AppThemePrefrences.appConfig.containsKey("rate_us_data")) {
                return AppThemePrefrences.appConfig.get("rate_us_data") as? RateusModal
            } else {
                if (context != null) {
                    FirebaseApp.t(context)
                }
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
                val values = mFirebaseRemoteConfig.t("rate_us_data")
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

    @JvmStatic
    fun getSplashTag(context: Context?): String? {
        try {
            if (AppThemePrefrences.appConfig.containsKey("splash_tag")) {
                return AppThemePrefrences.appConfig.get("splash_tag") as? String
            } else {
                context?.let {
                    FirebaseApp.t(it)
                    val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
                    val values = mFirebaseRemoteConfig.t("splash_tag")

                    if (!TextUtils.isEmpty(values)) {
                        AppThemePrefrences.appConfig.put("splash_tag", values)
                        return values
                    }
                }

            }
        } catch (ignore: Exception) {
        }
        // Returns "" on a miss. Null is returned only for a cached entry that is null or not a
        // String.
        return ""
    }

    @JvmStatic
    fun getSleepBaseUrl(context: Context?): String {
        try {
            if (AppThemePrefrences.appConfig.containsKey("api_base_url")) {
                return AppThemePrefrences.appConfig.get("api_base_url") as? String ?: ConstantStrings.BASE_URL_NEW_TEMP
            } else {
                // A null context throws at this point. The catch returns BASE_URL_NEW_TEMP.
                context!!.let {
                    FirebaseApp.t(it)
                    val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
                    val values = mFirebaseRemoteConfig.t("api_base_url")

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

    @JvmStatic
    fun getShowSongOrSuggestedValue(activity: Activity): Long {
        try {
            if (AppThemePrefrences.appConfig.containsKey("show_song_or_suggested")) {
                // The cached Long is boxed, so this cast matches it. Any other cached type yields
                // 0.
                return AppThemePrefrences.appConfig.get("show_song_or_suggested") as? Long ?: 0
            } else {
                activity.let {
                    FirebaseApp.t(it.applicationContext)
                    val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
                    val value = mFirebaseRemoteConfig.r("show_song_or_suggested")

                    // The value is cached unconditionally, zero included, unlike the string
                    // getters that skip empty values.
                    AppThemePrefrences.appConfig.put("show_song_or_suggested", value)
                    return value
                }

            }
        } catch (ignore: Exception) {
        }
        return 0
    }

    @JvmStatic
    fun getRateUsValue(activity: Activity): Array<Int?>? {
        try {
            if (AppThemePrefrences.appConfig.containsKey("rateus_new_index")) {
                return AppThemePrefrences.appConfig.get("rateus_new_index") as? Array<Int?>
            } else {
                FirebaseApp.t(activity.applicationContext)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
                val values = mFirebaseRemoteConfig.t("rateus_new_index")
                // For "1,3,5" this gives [1, 3, 5]. An empty value splits to [""], and entries
                // such as " 3" or "x" also fail toInt. Either way the exception is caught, null is
                // returned and nothing is cached, so the next call parses again.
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

    @JvmStatic
    fun getThemeInterstitialAd(context: Context?): String? {
        try {
            if (AppThemePrefrences.appConfig.containsKey("inst_theme_screen")) {
                // A cached entry that is null or not a String falls back to the resource string,
                // or to null when context is also null.
                return AppThemePrefrences.appConfig.get("inst_theme_screen") as? String ?: (if ( context != null ) { context.getString(R.string.music_theme_interstitial_ad) } else {null})
            } else {
                if (context != null) {
                    FirebaseApp.t(context.applicationContext)
                }
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
                val values = mFirebaseRemoteConfig.t("inst_theme_screen")

                if (!TextUtils.isEmpty(values)) {
                    AppThemePrefrences.appConfig.put("inst_theme_screen", values)
                    return values
                }

            }
        } catch (ignore: Exception) {
            return (if ( context != null ) { context.getString(R.string.music_theme_interstitial_ad) } else {null})
        }
        // When nothing is cached and the remote value is empty, the resource string is returned
        // but not cached, so the lookup repeats on each call.
        return (if ( context != null ) { context.getString(R.string.music_theme_interstitial_ad) } else {null})
    }


    /**
     * This getter never caches. It reads on every call, returns 24 when context is null and on any
     * exception, and otherwise returns the remote value as is.
     */
    @JvmStatic
    fun getThemeShowTime(context: Context?): Long {

        try {
            context?.let {
                FirebaseApp.t(context.applicationContext)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
                return mFirebaseRemoteConfig
                    .r("show_theme_screen_time")
            }

        } catch (e: Exception) {
            return 24
        }
        return 24
    }

    @JvmStatic
    fun getTopicValue(context: Context?): String {
        try {
            if (AppThemePrefrences.appConfig.containsKey("topic")) {
                // An empty or missing remote topic is never cached, so callers get "" and the
                // lookup repeats.
                return AppThemePrefrences.appConfig.get("topic") as? String ?: ""
            } else {
                context?.let {
                    FirebaseApp.t(context.applicationContext)
                    val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
                    val values = mFirebaseRemoteConfig.t("topic")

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

}
