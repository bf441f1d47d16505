package com.ixrovel.themelib

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixrovel.themelib.model.GameHomeBannerDataForList
import org.json.JSONObject

/**
 * Remote-config lookups that memoise their results in AppThemePrefrences.appConfig. Once a key is
 * stored, later calls return the stored value and skip remote config. Each key must therefore
 * always be stored with the type its getter casts to. Most getters swallow exceptions and return a
 * per-key default.
 */
object RemotConfigUtils {

    // region ── Remote Config Helpers ──────────────────────────────────────────────

    @JvmStatic
    fun isBackgroundSplashAdIdEnabled(context: Context?): String {
        try {
            // The cached value is cast with as, so a non-String entry throws and the method falls
            // back to the constant below.
            if (AppThemePrefrences.appConfig.containsKey("app_open_adId")) {
                return AppThemePrefrences.appConfig["app_open_adId"] as String
            } else {
                context?.let {
                    FirebaseApp.t(it.applicationContext)
                    val config = FirebaseRemoteConfig.p()
                    config.l().addOnSuccessListener {
                        val appOpenAd = config.t("app_open_adId")
                        AppThemePrefrences.appConfig["app_open_adId"] = appOpenAd
                    }
                    // This immediate read is returned without being cached; only the listener
                    // stores the value. An empty value falls through to the constant.
                    val appOpenAd = config.t("app_open_adId")
                    if (!TextUtils.isEmpty(appOpenAd)) return appOpenAd
                }
            }
        } catch (e: Exception) {
        }

        return "ca-app-pub-0000000000000000/0000000000"
    }

    interface BooleanCallback {
        fun onResult(result: Boolean)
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
                    FirebaseApp.t(it)
                    val config = FirebaseRemoteConfig.p()
                    config.l().addOnSuccessListener {
                        val toShow = config.n("enable_app_open_interstitial")
                         Log.d("AppOpenManager_rc","isBackgroundSplashOpenAdEnabled:saved "+toShow)
                        AppThemePrefrences.appConfig["enable_app_open_interstitial"] = toShow
                        booleanCallback.onResult(toShow)
                    }

                }
            }
        } catch (e: Exception) {

            // Reached only if the callback itself throws. In that case the callback is called
            // again, this time with true.
            Log.d("AppOpenManager_rc","Exception: "+e)
            booleanCallback.onResult(true)
        }
    }

    @JvmStatic
    fun getgamecpdataGameSection(context: Context?): AppDataResponse? {
        try {
            if (AppThemePrefrences.appConfig.containsKey("game_cp_data")) {
                // as? turns a cached value of another type into null instead of throwing.
                return AppThemePrefrences.appConfig["game_cp_data"] as? AppDataResponse
            }

            // A null context throws here, and the catch turns that into a null result.
            FirebaseApp.t(context!!)
            val config = FirebaseRemoteConfig.p()
            val msg = config.t("game_cp_data")

            if (!TextUtils.isEmpty(msg)) {
                // Passing through JSONObject rejects anything that is not a JSON object, such as
                // an array or malformed text. The exception is swallowed and null is returned.
                val jsonObject = JSONObject(msg)
                val myResponse = Gson().fromJson<AppDataResponse>(
                    jsonObject.toString(),
                    object : com.google.common.reflect.TypeToken<AppDataResponse>() {}.type
                )
                // Only a successful parse is cached. An empty value leaves the key unset, so the
                // next call reads again.
                AppThemePrefrences.appConfig["game_cp_data"] = myResponse
                return myResponse
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun getOpenAdScreensList(context: Context?): List<String> {
        try {
            if (AppThemePrefrences.appConfig.containsKey("enable_show_screen_open_ads")) {
                return AppThemePrefrences.appConfig["enable_show_screen_open_ads"] as List<String>
            } else {
                context?.applicationContext?.let {
                    FirebaseApp.t(it)
                    val config = FirebaseRemoteConfig.p()
                    val msg = config.t("enable_show_screen_open_ads")
                    if (!TextUtils.isEmpty(msg)) {
                        // Drops only trailing empty entries and does not trim. "home,player,"
                        // gives [home, player], "a,,b" keeps the empty middle entry, and "a, b"
                        // keeps the leading space in " b".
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
     * When the key is already cached, the callback receives an empty list, not the cached entries.
     * An empty remote value never invokes the callback.
     */
    fun getOpenAdScreensList(context: Context?, bl: (List<String>) -> Unit) {
        try {
            if (AppThemePrefrences.appConfig.containsKey("enable_show_screen_open_ads")) {
                bl(listOf())
            } else {
                context?.applicationContext?.let {
                    FirebaseApp.t(it)
                    val config = FirebaseRemoteConfig.p()
                    config.l().addOnSuccessListener {
                        val msg = config.t("enable_show_screen_open_ads")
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

    @JvmStatic
    fun isNewFlowEnable(context: Context?): Boolean {
        // Always true; the context is ignored.
        return true
    }

    fun getPremiumUserBg(context: Context?,bl: (String?) -> Unit) {
        try {
            // Premium users get an empty string at once, and nothing is read from remote config.
            if(ThemeUtils.isPremiumUser()){
                bl("")
                return
            }
            if (AppThemePrefrences.appConfig.containsKey("Premium_assests_webp_url")) {
                bl(AppThemePrefrences.appConfig["Premium_assests_webp_url"] as? String)
            } else {
                context?.applicationContext?.let {
                    FirebaseApp.t(it)
                    val config = FirebaseRemoteConfig.p()
                    config.l().addOnSuccessListener {
                        val msg = config.t("Premium_assests_webp_url")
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

    fun getPremiumBenefitList(context: Context?,bl: (List<String?>) -> Unit) {
        try {
            if (ThemeUtils.isPremiumUser()) {
                bl(listOf())
                return
            }

            if (AppThemePrefrences.appConfig.containsKey("new_benefits_list_premium")) {
                // The cache keeps duplicates and distinct is applied on every delivery, so [a, b,
                // a] arrives as [a, b]. A cached value that is not an ArrayList is delivered as an
                // empty list.
                val obj = AppThemePrefrences.appConfig["new_benefits_list_premium"] as? ArrayList<String>
                bl(obj?.distinct() ?: listOf())
            } else {
                context?.applicationContext?.let {
                    FirebaseApp.t(it)
                    val config = FirebaseRemoteConfig.p()
                    config.l().addOnSuccessListener {
                        val msg = config.t("new_benefits_list_premium")
                        val splitData = msg.split("\\,").dropLastWhile { it.isEmpty() }.toTypedArray()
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

    fun getPrimiumlto(context: Context?,bl: (Long) -> Unit) {
        try {
            if (ThemeUtils.isPremiumUser()) {
                // Premium users get 1 without any remote config read.
                bl(1)
                return
            }
            if (AppThemePrefrences.appConfig.containsKey("lto_int")) {
                // Throws if the cached value is not a Long. The catch only records the exception,
                // so bl is never called on this or any other failure.
                bl(AppThemePrefrences.appConfig["lto_int"] as Long)
            } else {
                context?.applicationContext?.let {
                    FirebaseApp.t(it)
                    val config = FirebaseRemoteConfig.p()
                    config.l().addOnSuccessListener {
                        val msg = config.r("lto_int")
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
     * Nothing is cached, so every call reads remote config. A null context or any exception gives
     * false.
     */
    @JvmStatic
    fun isLtoEnabled(context: Context?): Boolean {
        return try {
            if (context != null) {
                FirebaseApp.t(context.applicationContext)
                val config = FirebaseRemoteConfig.p()
                config.n("lto_enabled")
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }


    @JvmStatic
    fun isFSNEnable(context: Context?): Boolean {
        try {
            if (ThemeUtils.isPremiumUser()) {
                return false
            }
            if (AppThemePrefrences.appConfig.containsKey("fsn_backfill_config")) {
                var obj = AppThemePrefrences.appConfig["fsn_backfill_config"]  as? Long
                obj = obj?:0
                // Only the values 1 and 3 enable it, so 0 or 2 return false. A cached value that
                // is not a Long counts as 0.
                return obj == 1L || obj == 3L
            } else {
                context?.let {
                    FirebaseApp.t(it.applicationContext)
                    val config = FirebaseRemoteConfig.p()
                    config.l().addOnSuccessListener {
                        val msg = config.r("fsn_backfill_config")
                        AppThemePrefrences.appConfig["fsn_backfill_config"] = msg
                    }
                    val msg = config.r("fsn_backfill_config")
                    // Cached at once so later calls skip remote config. If the listener fires, it
                    // overwrites this entry.
                    AppThemePrefrences.appConfig["fsn_backfill_config"] = msg
                    return msg == 1L || msg == 3L
                }
            }
        } catch (e: Exception) {
            return false

        }
        return false
    }


    @JvmStatic
    fun getVideosFormatForIjk(appCompatActivity: Context): Array<String> {
        try {
            return if (AppThemePrefrences.appConfig.containsKey("videoformat_ijkplayer")) {
                AppThemePrefrences.appConfig["videoformat_ijkplayer"] as Array<String>
            } else {
                FirebaseApp.t(appCompatActivity.applicationContext)
                val config = FirebaseRemoteConfig.p()
                val msg = config.t("videoformat_ijkplayer")

                if (!TextUtils.isEmpty(msg)) {
                    // Trailing empty entries are not dropped here, so "mkv,flv," yields three
                    // entries, the last one empty. The value is split twice, so the cached array
                    // and the returned array are separate objects with equal contents.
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

    fun rateUsVersion(context: Context?,bl: (String?) -> Unit) {

        try {
            if (AppThemePrefrences.appConfig.containsKey("rate_us_version")) {
                // The cached value is cast with as, so a non-String entry throws and the exception
                // is swallowed.
                bl( AppThemePrefrences.appConfig["rate_us_version"] as String)
            } else {
                context?.applicationContext?.let { applicationContext ->
                    FirebaseApp.t(applicationContext)
                    val config = FirebaseRemoteConfig.p()


                    config.l().addOnSuccessListener {
                        val value = config.t("rate_us_version")
                        AppThemePrefrences.appConfig["rate_us_version"] = value

                        bl( value)
                    }
                    val value = config.t("rate_us_version")
                    AppThemePrefrences.appConfig["rate_us_version"] = value

                    bl( value)
                }
            }
        } catch (e: Exception) {

        }
        bl("0")
    }

    fun getNativeButtonColor(context: Context?,bl: (MutableList<String>?) -> Unit) {
        try {
            if (AppThemePrefrences.appConfig.containsKey("native_buttons_color")) {
                bl(AppThemePrefrences.appConfig["native_buttons_color"] as MutableList<String>)
            } else {
                context?.applicationContext?.let { applicationContext ->
                    FirebaseApp.t(applicationContext)
                    val config = FirebaseRemoteConfig.p()
                    config.l().addOnSuccessListener {
                        val msg = config.t("native_buttons_color")
                        if (!TextUtils.isEmpty(msg)) {
                            val splitData: MutableList<String>?

                            splitData = msg.split("\\,".toRegex()).dropLastWhile { it.isEmpty() }.toMutableList()
                            // The theme colour from RecentViewBackColorFilter is appended as the
                            // last entry. "#111111,#222222" gives three entries, and the third is
                            // "#" plus that colour's hex.
                            val cancelColor = context.colorFromAttribute(R.attr.RecentViewBackColorFilter)
                            splitData.add("#"+convertColorToHex(cancelColor))
                            if (!splitData.isNullOrEmpty()) {
                                AppThemePrefrences.appConfig["native_buttons_color"] = splitData
                                bl( splitData)
                            }
                        }
                    }
                    // bl can run both from this immediate read and from the listener.
                    val msg = config.t("native_buttons_color")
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

    @JvmStatic
    fun getValueBannerAdOnBottomEnable(context: Context?): Boolean {
        try {
            if (AppThemePrefrences.appConfig.containsKey("show_banner_ad_on_bottom")) {
                return AppThemePrefrences.appConfig["show_banner_ad_on_bottom"] as? Boolean ?: false
            } else {
                context?.let {
                    FirebaseApp.t(it.applicationContext)
                    val config = FirebaseRemoteConfig.p()
                    val value = config.n("show_banner_ad_on_bottom")
                    AppThemePrefrences.appConfig["show_banner_ad_on_bottom"] = value
                    return value
                }
            }
        } catch (e: Exception) {
            return false
        }
        return false
    }

    @JvmStatic
    fun getVideoPlayerNewLayout(context: Context?): Boolean {
        try {
            return if (AppThemePrefrences.appConfig.containsKey("new_video_layout_enable")) {
                AppThemePrefrences.appConfig["new_video_layout_enable"] as? Boolean ?: false
            } else {

                FirebaseApp.t(context!!)
                val config = FirebaseRemoteConfig.p()
                val value = config.n("new_video_layout_enable")
                // Only true is cached. A false result leaves the key unset, so every later call
                // reads remote config again until it returns true.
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

    @JvmStatic
    fun getVpPremiumRewardedAd(context: Context?): String? {
        try {
            return if (AppThemePrefrences.appConfig.containsKey("premium_reward_adunit")) {
                AppThemePrefrences.appConfig["premium_reward_adunit"] as String?
            } else {
                context?.let {
                    FirebaseApp.t(it.applicationContext)
                }
                val config = FirebaseRemoteConfig.p()
                val value = config.t("premium_reward_adunit")
                // An empty remote value falls back to the string resource and is not cached, so
                // the next call reads again. With a null context the read still happens and the
                // fallback is null.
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

    @JvmStatic
    fun getUserHeadPhoneExperienceValue(activity: android.app.Activity?): Long {
        try {
            return if (AppThemePrefrences.appConfig.containsKey("calm_sleep_head_phone_msg_time_key")) {
                // A cached value that is not a Long gives 5000.
                AppThemePrefrences.appConfig["calm_sleep_head_phone_msg_time_key"] as? Long ?: 5000L
            } else {
                activity?.let {
                    FirebaseApp.t(activity)
                    val config = FirebaseRemoteConfig.p()
                    val value = config.r("calm_sleep_head_phone_msg_time_key")
                    // Only positive values are cached. Zero or a negative value falls through to
                    // 5000 and is read again on the next call.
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

    @JvmStatic
    fun getWidgetNativeAdsFrequencyValue(context: Context?): Int {
        try {
            if (context != null) {
                return if (AppThemePrefrences.appConfig.containsKey("widget_listing_ad_frequency")) {
                    // This method only stores Int values under this key. Any other type throws,
                    // and the catch returns 3.
                    val frequency = AppThemePrefrences.appConfig["widget_listing_ad_frequency"] as Int
                    android.util.Log.d("hii_pod_log", "WIDGET_LISTING_ADS_FREQ 1: $frequency")
                    frequency
                } else {

                    FirebaseApp.t(context.applicationContext)
                    val config = FirebaseRemoteConfig.p()
                    val value = config.r("widget_listing_ad_frequency")
                    // Zero is replaced by 3, and 3 is cached. Other values are narrowed with
                    // toInt, so 4294967297 becomes 1.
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

    fun getPlayListAdEnabled(activity: android.app.Activity?): Boolean {
        try {
            if (AppThemePrefrences.appConfig.containsKey("play_list_ads")) {
                return AppThemePrefrences.appConfig["play_list_ads"] as? Boolean?: false
            } else {
                activity?.applicationContext?.let {
                    FirebaseApp.t(activity)
                    val config = FirebaseRemoteConfig.p()


                    config.l().addOnSuccessListener {
                        val value = config.n("play_list_ads")
                        AppThemePrefrences.appConfig["play_list_ads"] = value

                        return@addOnSuccessListener
                    }
                    val value = config.n("play_list_ads")
                    // The value is cached whether it is true or false, so later calls return it
                    // from appConfig.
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

    fun getNextVideoBackAppAdEnabled(activity: android.app.Activity?): Boolean {
        try {
            if (AppThemePrefrences.appConfig.containsKey("enable_nextvideobackapp")) {
                return AppThemePrefrences.appConfig["enable_nextvideobackapp"] as? Boolean?: false
            } else {
                activity?.applicationContext?.let {
                    FirebaseApp.t(activity)
                    val config = FirebaseRemoteConfig.p()


                    config.l().addOnSuccessListener {
                        val value = config.n("enable_nextvideobackapp")
                        AppThemePrefrences.appConfig["enable_nextvideobackapp"] = value

                        return@addOnSuccessListener
                    }
                }

                // Returns false until the success listener has stored a value in appConfig. Only
                // the cached path can return true.
                return false
            }
        } catch (e: Exception) {
            return false
        }
    }

    fun getBannerListingNativeAdsFrequencyValue(context: Context?): Int {
        try {
            if (context != null) {
                return if (AppThemePrefrences.appConfig.containsKey("banner_listing_ad_frequency")) {
                    android.util.Log.d("hii_pod_log", "banner_listing_ad_frequency :  ${AppThemePrefrences.appConfig["banner_listing_ad_frequency"]}")
                     AppThemePrefrences.appConfig["banner_listing_ad_frequency"] as Int

                } else {

                    FirebaseApp.t(context.applicationContext)
                    val config = FirebaseRemoteConfig.p()
                    val value = config.r("banner_listing_ad_frequency")
                    // There is no zero check here. A read of 0 is cached and returned as is,
                    // unlike the widget frequency, which maps 0 to 3.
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

    fun cancelButtonColor(context: Context,bl: (ColorStateList?) -> Unit) {
        try {

            // Only a non-empty remote value is cached. The theme-based fallback is rebuilt on each
            // call.
            if (AppThemePrefrences.appConfig.containsKey("cancel_btn_color")) {
                bl(AppThemePrefrences.appConfig["cancel_btn_color"] as ColorStateList)
            } else {
                FirebaseApp.t(context.applicationContext)
                val config = FirebaseRemoteConfig.p()
                val msg = config.t("cancel_btn_color")
                if (!TextUtils.isEmpty(msg)) {
                    val splitData = msg.split("\\,".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val cancelColor = context.colorFromAttribute(R.attr.RecentViewBackColorFilter)
                    splitData.plus(convertColorToHex(cancelColor))
                    val color = splitData.toColorStateList()
                    AppThemePrefrences.appConfig["cancel_btn_color"] = color as Any
                    bl(color)
                } else {
                    val cancelColor = context.colorFromAttribute(R.attr.RecentViewBackColorFilter)
                    // The disabled state comes first because ColorStateList uses the first state
                    // set that matches, so a disabled button gets the light grey. The theme colour
                    // must be a string Color.parseColor accepts, such as "#RRGGBB".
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
            // Same fallback as the empty-value branch. If building it throws again, the exception
            // leaves this method.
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
        try {
            // Lookup order is the cached value, then the remote value (cached), then the
            // banner_ad_unit_id resource (not cached), then the constant below.
            if (AppThemePrefrences.appConfig.containsKey("bannerid_on_policy")) {
                return AppThemePrefrences.appConfig["bannerid_on_policy"] as? String ?: "ca-app-pub-0000000000000000/0000000000"
            } else {
                context?.applicationContext?.let {
                    FirebaseApp.t(it)
                }
                val config = FirebaseRemoteConfig.p()
                val msg = config.t("bannerid_on_policy")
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


    @JvmStatic
    fun getUnMixRC(context:Context?):Boolean{
        // Defaults to true when the context is null or any exception occurs.
        var res = true

        try {
            if (AppThemePrefrences.appConfig.containsKey("UNMIX_ENABLED_KEY")){
                res = AppThemePrefrences.appConfig["UNMIX_ENABLED_KEY"] as? Boolean?:true
                Log.d("unmix_rc","first "+res)
                return res
            }
            else{
                if (context != null) {
                    FirebaseApp.t(context.applicationContext)
                    val config = FirebaseRemoteConfig.p()
                    config.l().addOnSuccessListener {
                        val value = config.n("UNMIX_ENABLED_KEY")
                        AppThemePrefrences.appConfig["UNMIX_ENABLED_KEY"] = value
                    }
                    // The immediate read is cached at once. If the listener fires, it overwrites
                    // the entry.
                    res = config.n("UNMIX_ENABLED_KEY")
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
                    FirebaseApp.t(context.applicationContext)
                    val config = FirebaseRemoteConfig.p()
                    config.l().addOnSuccessListener {
                        val value = config.n("UNMIX_AD_ENABLED_KEY")
                        AppThemePrefrences.appConfig["UNMIX_AD_ENABLED_KEY"] = value
                    }
                    // Cached at once, the same as the unmix flag above. The listener may overwrite
                    // it.
                    res = config.n("UNMIX_AD_ENABLED_KEY")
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
                    FirebaseApp.t(context.applicationContext)
                    val config = FirebaseRemoteConfig.p()
                    config.l().addOnSuccessListener {
                        val value = config.t("UNMIX_BASE_URL")
                        AppThemePrefrences.appConfig["UNMIX_BASE_URL"] = value
                    }
                    res = config.t("UNMIX_BASE_URL")
                    AppThemePrefrences.appConfig["UNMIX_BASE_URL"] = res

                    // An empty remote value returns the default URL for this call.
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

    fun getPlaylistOrange(context: Context?,bl: (String?) -> Unit) {
        try {
            if (AppThemePrefrences.appConfig.containsKey("playlist_orange_color")) {
                bl( AppThemePrefrences.appConfig["playlist_orange_color"] as? String)


            } else {
                context?.applicationContext?.let {
                    FirebaseApp.t(it)
                    val config = FirebaseRemoteConfig.p()

                    config.l().addOnSuccessListener {
                        val msg = config.t("playlist_orange_color")
                        AppThemePrefrences.appConfig["playlist_orange_color"] = msg
                        bl(msg)
                    }


                    val msg = config.t("playlist_orange_color")
                    AppThemePrefrences.appConfig["playlist_orange_color"] = msg
                    bl(msg)

                }
            }
        } catch (e: Exception) {
            // Only an exception gives this default colour. An empty remote value is delivered and
            // cached as is.
            bl("#F49F0A")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    @JvmStatic
    fun homeGameBannerData(context: Context?): List<GameHomeBannerDataForList>? {
        try {
            // Returns null on devices this check flags, before any remote read.
            if (ThemeUtils.isLowMemoryOrOldDevice(3, true)){
                return null
            }
            if (context != null) {

                FirebaseApp.t(context).run {
                    val msg = FirebaseRemoteConfig.p().t("home_game_banners_data_28_mar_25")
                    if (!TextUtils.isEmpty(msg)) {
                        val typeToken = object : TypeToken<List<GameHomeBannerDataForList>>() {}.type
                        // The list is parsed again on every call and never cached.
                        val gameDataList = Gson().fromJson<MutableList<GameHomeBannerDataForList>>(msg, typeToken)

                        if (gameDataList != null && gameDataList.size > 0) {
                            // Walk backwards so removals keep the remaining indices valid
                            for (i in gameDataList.size - 1 downTo 0) {
                                val item = gameDataList[i]
                                if (item.bannerType !=null){
                                    // Only "lto" banners are filtered. A banner with a null or any
                                    // other type is always kept. An "lto" banner stays only when
                                    // LTO is enabled, the user is not premium, offer data with a
                                    // non-empty start time exists, and that start time is not
                                    // before now.
                                    if (item.bannerType == "lto"){
                                        if (isLtoEnabled(context)){
                                            val ltoResponse = getLtoData(context)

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
            // If the exception has no message, the !! throws here and the exception leaves this
            // method.
            Log.d("exception", e.message!!)
        }
        return null
    }
 // endregion
}
