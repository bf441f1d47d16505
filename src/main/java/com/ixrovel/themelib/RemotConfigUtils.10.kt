package com.ixrovel.themelib

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixrovel.themelibrary.GameDataClass
import com.sdsmdg.harjot.crollerTest.utilities.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RemotConfigUtils {

    private lateinit  var GAME_SCREEN_JSON_DATA: String
    private lateinit var GAME_DIALOG_JSON_DATA: String
    private lateinit var GAME_INTERSTITIAL_ENABLE: String

    @JvmStatic
    fun isNotificationEnabled(context: Context?):Boolean {
        var shouldShowNotification = true
        try {
            FirebaseApp.t(context!!.applicationContext)
            val mFirebaseRemoteConfig       = FirebaseRemoteConfig.p()
            val key = "shouldShowNotification"
            val checkIsNotificationEnabled = mFirebaseRemoteConfig.t(key)
            Log.d("log_notification", "isNotificationEnabled: $checkIsNotificationEnabled")
            // Only "false", in any case, turns notifications off. Any other value, including an
            // empty one, counts as enabled, and an exception keeps the default true.
            shouldShowNotification = !checkIsNotificationEnabled.equals("false", ignoreCase = true)
        } catch (e: Exception) {
            Log.d("log_notification", "isNotificationEnabled: Exception $e")
        }
        return shouldShowNotification
    }

    @JvmStatic
    fun isPreloadEnable(context: Context?):Boolean
    {
        try {
            val preload = "enable_preload_3dec"
            // Premium users always get false, before any cached or remote value is looked at.
            if (ThemeUtils.isPremiumUser())
            {
                Log.d("ENABLE_PRE_LOAD_rc", "premium ")
                return false
            }
            if (AppThemePrefrences.getAppConfig().containsKey(preload))
            {
                // A cached value that is not a Boolean reads as false.
                val enableInstall = AppThemePrefrences.getAppConfig()[preload] as? Boolean ?: false
                Log.d("ENABLE_PRE_LOAD_rc", "first $enableInstall")

                return enableInstall
            }
            if (context != null)
            {
                FirebaseApp.t(context!!.applicationContext)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()


                mFirebaseRemoteConfig.l()
                    .addOnSuccessListener {

                        val value =  mFirebaseRemoteConfig.n(preload)

                        AppThemePrefrences.getAppConfig()[preload] = value
                    }

                // Returns the value read now. The success listener stores it in app config only
                // once that task succeeds, so the cached value serves later calls only.
                return mFirebaseRemoteConfig.n(preload)
            }
        }catch (e :Exception)
        {
        }
        Log.d("ENABLE_FSN_rc", "final false value")

        return false
    }

    @JvmStatic
    fun setFirebaseRemoteConfig(context: Context?) {
        // Without a context, no setup is done and no fetch is scheduled.
        if (context == null)return

        FirebaseApp.t(context)
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .c()
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
        mFirebaseRemoteConfig.D(configSettings)
        // In-app default parameter values
        mFirebaseRemoteConfig.F(R.xml.remote_config_default)
        // The no-argument Handler needs a Looper on the calling thread. The fetch is posted to
        // that thread one second later.
        Handler().postDelayed({ fetchFirebaseRemoteConfig(context) }, 1000)
    }

    @JvmStatic
    fun sharewithAppUrl(intent :Intent,activity:Context)
    {
        if (RemotConfigUtils.showBitlyUrl(activity)) {
            // This overwrites any EXTRA_TEXT already in the intent.
            intent.putExtra(Intent.EXTRA_TEXT, "")
        }
    }

    interface BooleanCallback {
        fun onResult(result: Boolean)
    }

    @JvmStatic
    fun shouldLoadNativeAdsInBackground(activity: Activity, context: Context, callback: BooleanCallback) {
        // The work runs off the main thread. The callback always runs on Main, exactly once,
        // whether the checks succeed or fail.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val premiumUser = ThemeUtils.isPremiumUser()
                val enableAdsByRcConfigTimes = Utils.e(context, getRcAdShowTime(context))

                withContext(Dispatchers.Main) {
                    // True only when the activity is connected, the user is not premium, and the
                    // ad-time check passes.
                    callback.onResult(activity.isInterNetConneted && !premiumUser &&  enableAdsByRcConfigTimes)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    callback.onResult(false)
                }
            }
        }
    }

    @JvmStatic
    fun showAdOnCreatePlaylist(context: Context?):Boolean
    {
        var enableAd = true
        try {
            val mKey = "show_ad_on_create_playlist"

            if (AppThemePrefrences.appConfig.containsKey(mKey)) {
                // This is a hard cast. A cached non-Boolean throws, the exception is caught, and
                // the method returns the default true.
                enableAd  = AppThemePrefrences.appConfig[mKey] as Boolean
                Log.d("add_to_playlist_log", "show_ad_on_create_playlist: value"+enableAd)
                return enableAd
            }

            FirebaseApp.t(context!!.applicationContext)
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
            val key = "show_ad_on_create_playlist"
            val adEnable = mFirebaseRemoteConfig.t(key)
            Log.d("add_to_playlist_log", "show_ad_on_create_playlist: $adEnable")
            enableAd = !adEnable.equals("false", ignoreCase = true)

            // The result is stored either way, so later calls skip the remote read.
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

    @JvmStatic
    fun showBitlyUrl(appCompatActivity:Context):Boolean
    {

        var showBitlyUrl = true
        try {
            val mKey = "show_bitly_url"

            if (AppThemePrefrences.getAppConfig().containsKey(mKey)) {
                // A cached non-Boolean throws here and falls through to the default true.
                return AppThemePrefrences.getAppConfig()[mKey] as Boolean
            }

            FirebaseApp.t(appCompatActivity.applicationContext)
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
            val key = "show_bitly_url"
            val value = mFirebaseRemoteConfig.t(key)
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


    @JvmStatic
    fun showBottomNavigation(appCompatActivity:Context):Boolean
    {
        return try {
            val mKey = "show_bottom_nav"

            if (AppThemePrefrences.getAppConfig().containsKey(mKey)) {
                // A cached non-Boolean reads as true, and any exception also returns true.
                return AppThemePrefrences.getAppConfig()[mKey] as? Boolean ?: true
            }

            FirebaseApp.t(appCompatActivity)
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()

            mFirebaseRemoteConfig.l()
                .addOnSuccessListener {

                    val value = mFirebaseRemoteConfig.n(mKey)
                    AppThemePrefrences.getAppConfig()[mKey] = value
                }

            val key = "show_bottom_nav"
            val value = mFirebaseRemoteConfig.n(key)
            Log.d("hii_bottom_nav", "showBottomNavigation: $value")

            return value

        }
        catch (e:Exception)
        {
            return true
        }
    }

    @JvmStatic
    fun showNewNativeAdView(context: Context?):Long
    {
        return try {
            val mKey = "show_new_native_tuple"
            if (AppThemePrefrences.getAppConfig().containsKey(mKey)) {
                // A cached value that is not a Long, a null context, or an exception all give 5.
                return AppThemePrefrences.getAppConfig()[mKey] as? Long ?: 5
            }
            if (context != null)
            {
                FirebaseApp.t(context.applicationContext)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
                val value = mFirebaseRemoteConfig.r(mKey)
                // Cached unconditionally, so the remote value is read only once per app config.
                AppThemePrefrences.getAppConfig()[mKey] = value
                return value
            }
            return 5
        }catch (e:Exception)
        {
            return 5
        }

    }

    @JvmStatic
    fun showPremiumScreen(context: Context?):Boolean
    {
        try {
            if (context != null) {
                FirebaseApp.t(context.applicationContext)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
                // Not cached, so every call reads the remote value. A null context or an exception
                // gives false.
                val showPremium = mFirebaseRemoteConfig.n("show_premium_screen_onboarding")
                Log.d("@dev_tag", "value$showPremium")
                return showPremium
            }
        }catch (e:Exception)
        {

        }
        return false
    }


    @JvmStatic
    fun getRcAdShowTime(context: Context?): Long {

        // This never reads the remote value. A null context gives 0, a cached non-Long gives 0,
        // and with nothing cached the result is 3.
        if (context == null)return 0

        val mKey = "show_ads_first_time"
        if (AppThemePrefrences.getAppConfig().containsKey(mKey)) {
            return AppThemePrefrences.getAppConfig()[mKey] as? Long ?:0
        }
        return 3
    }

    fun enableAdsByRcConfigTimes(context: Context?):Boolean
    {
        // A null context or any exception gives false.
        if (context == null)return false

        return try {
            Utils.e(context,getRcAdShowTime(context!!))
        }catch (e:Exception)
        {
            false
        }
    }


    fun fetchFirebaseRemoteConfig(context: Context?) {
        Log.d("entry_id_test", "fetchFirebaseRemoteConfig: called")

        val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
        Log.d("entry_id_test", "fetchFirebaseRemoteConfig: mFirebaseRemoteConfig $mFirebaseRemoteConfig")
        // 3600 * 2 = 7200 seconds.
        val cacheExpiration = 3600*2L // 2 hour in seconds.
         mFirebaseRemoteConfig.k(cacheExpiration).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                FirebaseRemoteConfig.p().l()
            }
        }
        mFirebaseRemoteConfig.k(cacheExpiration).addOnSuccessListener {
            mFirebaseRemoteConfig.l()
            context?.let {
            }

            val showOnBoardingScreen = mFirebaseRemoteConfig.n("smart_suggestion_onboarding")
            Log.d("@dev_tag", "showOnBoardingScreen $showOnBoardingScreen")
        }
            .addOnFailureListener { e ->
                val mFirebaseRemoteConfig1       = FirebaseRemoteConfig.p()

                val cacheExpiration = 3600*2L
                mFirebaseRemoteConfig1.k(cacheExpiration)
                Log.d("@dev_tag","fetch_failed")
            }

    }

    /**
     * As a fun interface it can be passed as a lambda from Kotlin or Java.
     */
    fun interface BooleanSuccessCallback {
        fun onResult(result: Boolean?)
    }

    @JvmStatic
    fun showBottomNavigation(activity: Activity?, callback: BooleanSuccessCallback) {
        try {
            val mKey = "show_bottom_nav"
            val appConfig = AppThemePrefrences.getAppConfig()

            // On a cache hit the callback runs synchronously, before this method returns.
            // Otherwise it runs later from a listener.
            if (appConfig.containsKey(mKey)) {
                val result = appConfig[mKey] as? Boolean ?: true
                callback.onResult(result)
                return
            }

            activity?.let {
                FirebaseApp.t(it)
            }

            val remoteConfig = FirebaseRemoteConfig.p()

            remoteConfig.l()
                .addOnSuccessListener {
                    // A failed task and any synchronous exception both report true. Only a
                    // successful task can report false.
                    val value: Boolean? = remoteConfig.n(mKey)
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

    fun    getCalmSleepVideoUrl(activity: Activity):String
    {
        val mKey = "calm_sleep_video_url"
        // Returned on any exception or when the cached value is not a String.
        val defaultString = "100"

        try {
            if (AppThemePrefrences.getAppConfig().containsKey(mKey)) {
                return  AppThemePrefrences.getAppConfig()[mKey]  as? String ?: defaultString
            }

            FirebaseApp.t(activity.applicationContext)
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
            val value = mFirebaseRemoteConfig.t(mKey)
            // Whatever the remote read returns is cached, even an empty string, and later calls
            // return it as it is.
            AppThemePrefrences.getAppConfig()[mKey] = value
            return value
        }catch (e:Exception)
        {
            return defaultString
        }
    }

    @SuppressLint(value = [])
    fun getCpData(context: Context?,callback: (AppDataResponse?) -> Unit)
    {

        try {
            if (context != null) {

                val mKey = "cp_data_dec25"

                if (AppThemePrefrences.getAppConfig().containsKey(mKey)) {
                    // A cached value of another type throws here, and the callback then receives
                    // null.
                    val result = AppThemePrefrences.getAppConfig()[mKey] as AppDataResponse?
                    callback(result)
                }
                else
                {
                    FirebaseApp.t(context)
                    val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()

                    // On this path the callback is invoked only from the success listener.
                    mFirebaseRemoteConfig.l()
                        .addOnSuccessListener {

                            val value = Gson().fromJson(mFirebaseRemoteConfig.t(mKey), AppDataResponse::class.java)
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


            FirebaseApp.t(context.applicationContext)
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()
            val key = "first_imp_for_app_open_threshold"
            val value = mFirebaseRemoteConfig.t(key)

            // An empty remote value caches false, so the elapsed-time check is skipped from then
            // on.
            if (!TextUtils.isEmpty(value))
            {
                //-- convert hours to mills

                val hoursToMillis = value.toInt() * 60 * 60 * 1000L;
                val splashOpenTime = AppThemePrefrences.GetLongSharedPreference(context, mKey);
                val currentTime = System.currentTimeMillis();
                // Example: a value of "24" gives 24 * 60 * 60 * 1000 = 86,400,000 ms, so the check
                // passes once at least 24 hours have gone by since the stored splash time.
                val isThresholdPassed = currentTime - splashOpenTime >= hoursToMillis;

                // The result is cached under the splash key, so later calls return it without
                // reading the stored time or the remote value again.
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
           // Any exception here returns true, for instance when a non-numeric value makes toInt()
           // throw, while a null context returns false.
           return true;
        }
    }

    fun gameScreenJsonData(appCompatActivity:Context,activity: Activity?):List<GameDataClass>?
    {
        try {
            FirebaseApp.t(appCompatActivity.applicationContext)
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()

            val key = GAME_SCREEN_JSON_DATA
            val gsonVie = mFirebaseRemoteConfig.t(key)
            // An empty value returns null without parsing. A parse failure is logged and also
            // returns null.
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


    fun gameDialogJsonData(appCompatActivity:Context,activity: Activity?):List<DialogDataItem>?
    {
        try {
            FirebaseApp.t(appCompatActivity.applicationContext)
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()

            val key = GAME_DIALOG_JSON_DATA
            val gsonVie = mFirebaseRemoteConfig.t(key)
            // An empty value returns null without parsing.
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



    fun gameInterstitialEnable(context: Context?):Boolean
    {
        try {
            val mKey = GAME_INTERSTITIAL_ENABLE

            if (AppThemePrefrences.getAppConfig().containsKey(mKey)) {
                return AppThemePrefrences.getAppConfig()[mKey]  as? Boolean ?: true
            }
            if (context!=null) {
                FirebaseApp.t(context)
                val mFirebaseRemoteConfig = FirebaseRemoteConfig.p()


                val key = mKey
                val checkIsEnabled = mFirebaseRemoteConfig.t(key)

                // Only "false", in any case, disables this and is cached. Every other value
                // returns true without caching, so the next call reads it again.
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


    interface AdTimeCallback {
        fun onSuccess(result: Long)
        fun onFailure(e: Exception)
    }
    @JvmStatic
    fun getAdTime(callback: AdTimeCallback) {
        try {
            val remoteKey = "ad_time"

            if (AppThemePrefrences.getAppConfig().containsKey(remoteKey)) {
                // A cached value that is not a Long reads as 0.
                val cached = AppThemePrefrences.getAppConfig()[remoteKey] as? Long ?: 0L
                callback.onSuccess(cached)
                return
            }

            val remoteConfig = FirebaseRemoteConfig.p()
            val key = "ad_time"

            remoteConfig.l()
                .addOnSuccessListener {
                    val value = remoteConfig.r(key)
                    AppThemePrefrences.getAppConfig()[remoteKey] = value
                    callback.onSuccess(value)
                }
                .addOnFailureListener { exception ->
                    callback.onSuccess(0)
                }

        } catch (e: Exception) {
            // onFailure is reached only when an exception is thrown before the listeners are
            // attached.
            callback.onFailure(e)
        }
    }


}
