package com.ixrovel.themelib

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sdsmdg.harjot.crollerTest.utilities.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.json.JSONObject

// Reads Firebase Remote Config values and caches them in the app config map.
object RemotConfigUtils {

    private var firebaseRemoteConfig: FirebaseRemoteConfig? = null

    private lateinit var RC_THEME: String

    private lateinit var  app_open_frequency_cap_seconds:String
    @JvmStatic
    fun getAdsFreeTimeData(context: Context?): AdsFreeModel? {
        try {
            if (AppThemePrefrences.getAppConfig().containsKey("ads_disable_json_key")) {
               val data =AppThemePrefrences.getAppConfig().get("ads_disable_json_key")
                // A cached entry of another type yields null rather than a fresh read.
                return data as? AdsFreeModel
            }
            context?.let {
                FirebaseApp.t(it)
            }
            val firebaseRemoteConfig= FirebaseRemoteConfig.p()

            val firebaseRemoteConfigValue = firebaseRemoteConfig.t("ads_disable_json_key")
            // An empty value caches nothing, so the next call reads remote config again.
            if (!TextUtils.isEmpty(firebaseRemoteConfigValue)) {
                // Parsing through JSONObject first rejects anything that is not a JSON object. The
                // exception is swallowed and null is returned.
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

   @JvmStatic
    fun getAdaptiveAdsFlag(appCompatActivity: Context):Boolean{

        try {
            if(AppThemePrefrences.getAppConfig().containsKey("adaptive_banner_enable")){
                // A cached non-Boolean makes this cast throw. The catch then returns false.
                return AppThemePrefrences.getAppConfig().get("adaptive_banner_enable") as Boolean
            }
            appCompatActivity.let {
                FirebaseApp.t(it.applicationContext)
            }
            val firebaseRemoteConfig= FirebaseRemoteConfig.p()
            val firebaseRemoteConfigValue = firebaseRemoteConfig.t("adaptive_banner_enable")
            // Any value other than "true" (any case), including an empty one, is cached as false.
            // Later calls return that without reading remote config.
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

   @JvmStatic
    fun getAdsEnableValue(activity: FragmentActivity?): Boolean {
        // This gate runs before the cache lookup, so it can force false even when true is already
        // cached.
        if(!enableAdsByRcConfigTimes(activity)){
            return false
        }
        try {
            if (AppThemePrefrences.getAppConfig().containsKey("enable_ads_config")) {
                // A cached value that is not a Boolean is treated as false.
                return AppThemePrefrences.getAppConfig().get("enable_ads_config") as? Boolean ?: false
            }
            // Premium status is only checked when no value is cached, so a cached true is returned
            // regardless.
            if(ThemeUtils.isPremiumUser()){
                return false
            }
            activity?.let {
                FirebaseApp.t(it.applicationContext)
            }
            val firebaseRemoteConfig= FirebaseRemoteConfig.p()
            val firebaseRemoteConfigValue = firebaseRemoteConfig.t("enable_ads_config")
            if (!TextUtils.isEmpty(firebaseRemoteConfigValue)) {
                // Only "true" (any case) is cached. False, empty or other values leave no entry,
                // so the next call reads remote config again.
                if(firebaseRemoteConfigValue.equals("true",true)){
                    AppThemePrefrences.getAppConfig().put("enable_ads_config", firebaseRemoteConfigValue.toBoolean())
                    return true
                }
            }
        } catch (e: Exception) {

        }
        return false
    }

    @JvmStatic
    fun getAppAdCappingTime(activity: Activity, longCallback: LongCallback) {
        try {
            activity.let {
                FirebaseApp.t(it.applicationContext)
            }
            val remoteConfig= FirebaseRemoteConfig.p()
            remoteConfig.l().addOnSuccessListener {
                val data=remoteConfig.r("APP_AD_CAPPING_TIME")
                longCallback.onResult(data)
            }

        } catch (e:Exception){
            longCallback.onResult(30)
            return
        }
        // This runs straight away, before the success listener above can fire. Callers get 30
        // first and may get the listener's value later.
        longCallback.onResult(30)
    }

    private fun fetchRcThemeResult(
        remoteConfig: FirebaseRemoteConfig,
        callback: RcThemeCallback, task: Task<Boolean>
    ) {
        if (task.isSuccessful) {
            val jsonString = remoteConfig.t(RC_THEME)
            // An empty value means no theme is configured, reported as (false, "").
            if (jsonString.isEmpty()) {
                callback.onResult(false, "")
                return
            }

            try {
                val jsonObject = JSONObject(jsonString)
                // Missing fields default to false and "", so a partial object still yields a
                // result.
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

  @JvmStatic
    fun getApiDataSuggestedUpdateTime(context: Context?):Long {
        if (context == null) {
            return 24
        }
        try {
            if (AppThemePrefrences.getAppConfig().containsKey("cp_api_hit_time_suggestion_in_hours")) {
                // A cached value that is not a Long throws and falls through to the default of 24.
                return (AppThemePrefrences.getAppConfig().get("cp_api_hit_time_suggestion_in_hours") as Long)
            }
            FirebaseApp.t(context.applicationContext)
            val firebaseRemoteConfig= FirebaseRemoteConfig.p()
            val firebaseRemoteConfigValue = firebaseRemoteConfig.r("cp_api_hit_time_suggestion_in_hours")
            // The first value read is cached unconditionally, so later calls return it without
            // reading remote config.
            AppThemePrefrences.getAppConfig().put("cp_api_hit_time_suggestion_in_hours", firebaseRemoteConfigValue)
            return firebaseRemoteConfigValue

        } catch (e: Exception) {

        }
        return 24
    }

    @JvmStatic
    fun getAppCpData(context: Context?): HotAppDataResponse? {
        try {
            if (AppThemePrefrences.getAppConfig().containsKey("App_Cp_Data")) {
                Log.d("hot_app_data","1 ${AppThemePrefrences.getAppConfig().get("App_Cp_Data") as HotAppDataResponse?}")
                return (AppThemePrefrences.getAppConfig().get("App_Cp_Data") as HotAppDataResponse?)
            }

            // A null context throws here. The catch turns that into a null result.
            FirebaseApp.t(context!!)
            val firebaseRemoteConfig= FirebaseRemoteConfig.p()

            // The remote key differs from the cache key "App_Cp_Data". Both must stay in step with
            // what is written below.
            val firebaseRemoteConfigValue = firebaseRemoteConfig.t("cp_data_dec25")

            if (!TextUtils.isEmpty(firebaseRemoteConfigValue)) {
                val json = JSONObject(firebaseRemoteConfigValue)
                val type = object : TypeToken<HotAppDataResponse?>() {}.type
                val data: HotAppDataResponse = Gson().fromJson(json.toString(), type)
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

    @JvmStatic
    fun getAppOpenAdsEnableValueForResume(activity: Application, context: Context?, callback: BooleanCallback) {
        // The work runs on the IO dispatcher, and every result is handed to the callback on the
        // main dispatcher.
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
                    if (!Utils.e(context, getRcAdShowTime(context))) {
                        withContext(Dispatchers.Main) {
                            callback.onResult(false)
                        }
                        return@launch
                    }
                    if (AppThemePrefrences.getAppConfig().containsKey("app_open_ads_enable_config_for_resume")) {
                        // A non-Boolean cached entry throws here and the catch reports false.
                        val isEnabled = AppThemePrefrences.getAppConfig().get("app_open_ads_enable_config_for_resume") as Boolean
                        withContext(Dispatchers.Main) {
                            callback.onResult(isEnabled)
                        }
                        return@launch
                    }
                    FirebaseApp.t(context)
                    val remoteConfig = FirebaseRemoteConfig.p()
                    remoteConfig.l().await()
                    // A value that is neither "true" nor "false" gives false and caches nothing,
                    // so the next call fetches again.
                    var isEnabled = false
                    val firebaseRemoteConfigValue = remoteConfig.t("app_open_ads_enable_config_for_resume")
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
                    // This runs only after a fresh fetch, never on the cached or early-exit paths.
                    getFirstImpressionThresholdForAppOpenAd(context)
                } else {
                    // Without a context, false is cached. Later calls that do pass a context hit
                    // this entry before any fetch.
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

    @JvmStatic
    fun getAppOpenFrequencyCapTime(applicationContext: Context): Long {
        try {
            if (AppThemePrefrences.getAppConfig().containsKey(app_open_frequency_cap_seconds)) {
                return (AppThemePrefrences.getAppConfig().getValue(app_open_frequency_cap_seconds) as Long)
            }

            var remoteConfig = firebaseRemoteConfig
            if (remoteConfig == null) {
                FirebaseApp.t(applicationContext)
                val config = FirebaseRemoteConfig.p()
                // The listener caches the value once the fetch succeeds. The read below runs
                // immediately and caches whatever is available now.
                config.l().addOnSuccessListener {
                    val data = config.r(app_open_frequency_cap_seconds)

                    AppThemePrefrences.getAppConfig()[app_open_frequency_cap_seconds] = data
                }
                remoteConfig = config
            }

            val firebaseRemoteConfigValue = remoteConfig.r(app_open_frequency_cap_seconds)
            AppThemePrefrences.getAppConfig().put(app_open_frequency_cap_seconds, firebaseRemoteConfigValue)
            return firebaseRemoteConfigValue

        } catch (e: Exception) {

        }
        // This is the fallback when the cache read or the remote read throws.
        return 10L
    }

    /**
     * (false, "") is the result for a failed fetch, an empty value or unparsable JSON.
     */
    interface RcThemeCallback {
        fun onResult(show: Boolean, image: String)
    }


    interface BooleanCallback {
        fun onResult(value: Boolean)
    }


    interface LongCallback {
        fun onResult(value: Long)
    }




}
