package com.ixrovel.themelib

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.ixrovel.themelib.paidDataClass.ConfirmPackDataClass
import com.ixrovel.themelib.paidDataClass.PremiumConfirmingDataHolder
import java.util.ArrayList
import kotlin.jvm.JvmStatic
import org.json.JSONObject

// Remote-config lookups for ad units, native ad flags, premium packs and
// feature switches; fetched values are cached in AppThemePrefrences.appConfig.
object RemotConfigUtils {

    private var firebaseRemoteConfig: FirebaseRemoteConfig? = null


    /**
     * Lets Java callers receive the boolean from getCommonNativeAdsEnableValue, which may answer
     * after it returns.
     */
    interface BooleanCallback {
        fun onResult(value: Boolean)
    }



    @JvmStatic
    fun getCommonBannerAdUnit(context: Context?): String {
        val defaultAdId = "ca-app-pub-0000000000000000/0000000000"
        return try {
            if (AppThemePrefrences.appConfig.containsKey("banner_aduniid_common")) {
                AppThemePrefrences.appConfig["banner_aduniid_common"] as? String
                    ?: defaultAdId
            } else {
                // This is only called with a non-null context; the lookup below runs either way.
                context?.applicationContext?.let { FirebaseApp.t(it) }
                val remoteConfig = FirebaseRemoteConfig.p()
                val value = remoteConfig.t("banner_aduniid_common")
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
     * The result always goes through the callback, never a return value. On a cache miss with
     * listing ads enabled, it arrives later from the success or failure listener.
     */
    @JvmStatic
    fun getCommonNativeAdsEnableValue(context: Context?,callback: BooleanCallback){
        try {
            if (AppThemePrefrences.appConfig.containsKey("enable_common_native_ads_config")) {
                // A cached entry that is not a Boolean counts as false.
                val cached = AppThemePrefrences.appConfig["enable_common_native_ads_config"] as? Boolean ?: false
                Log.d("ad_list","12 common: enable_value $cached")
                callback.onResult(cached)
            } else {
                if (ThemeUtils.isPremiumUser()) {
                    Log.d("ad_list","12 common:isPremiumUser ${ThemeUtils.isPremiumUser()}")
                    callback.onResult(false)
                }
                if (enableListingAd(context)) {
                    context?.applicationContext?.let { FirebaseApp.t(it) }
                    val remoteConfig = FirebaseRemoteConfig.p()
                    remoteConfig.l().addOnSuccessListener {
                        val value = remoteConfig.t("enable_common_native_ads_config")
                        Log.d("ad_list","enable_value  $value")
                        // Only a case-insensitive "true" enables. Any other value, including
                        // empty, caches false, so later calls answer from the cache. The failure
                        // listener caches nothing, so the next call goes to remote config again.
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
     * The frequency comes from the cache, else from the remote long. 0 counts as unset and becomes
     * 8, which is cached. A null context returns 8 without caching.
     */
    @JvmStatic
    fun getCommonNativeAdsFrequencyValue(context: Context?): Int {
        return try {
            if (context != null) {
                if (AppThemePrefrences.appConfig.containsKey("enable_common_native_ads_freq_config")) {
                    // This is a hard cast: a cached non-Int throws, and the catch returns 8.
                    AppThemePrefrences.appConfig["enable_common_native_ads_freq_config"] as Int
                } else {
                    FirebaseApp.t(context.applicationContext)
                    val remoteConfig = FirebaseRemoteConfig.p()
                    val freq_value = remoteConfig.r("enable_common_native_ads_freq_config")
                    if (freq_value == 0L) {
                        AppThemePrefrences.appConfig["enable_common_native_ads_freq_config"] = 8
                        8
                    } else {
                        // toInt keeps only the low 32 bits of the long, so 4294967304 (2^32 + 8)
                        // becomes 8.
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
     * Fills PremiumConfirmingDataHolder.finalDataList and mirrors the same list into appConfig. An
     * empty remote value or any parse failure uses ThemeUtils.getPackHashmap() instead.
     */
    @JvmStatic
    fun getConfirmJsonPackDetails(context: Context?) {
        try {
            if (AppThemePrefrences.appConfig.containsKey("premium_mapping_packs")) {
                // as? gives null when the cached value is not an ArrayList. Generics are erased,
                // so the element type is not checked.
                PremiumConfirmingDataHolder.finalDataList =
                    AppThemePrefrences.appConfig["premium_mapping_packs"] as? ArrayList<ConfirmPackDataClass>
            } else {
                if (context != null) {
                    FirebaseApp.t(context.applicationContext)
                }
                val remoteConfig = FirebaseRemoteConfig.p()
                val value = remoteConfig.t("premium_mapping_packs")
                if (!TextUtils.isEmpty(value)) {

                    // The value is expected to be an object whose "data" member holds the pack
                    // array, e.g. {"data":[...]}. A missing "data" throws JSONException and falls
                    // into the catch fallback.
                    val jsonObj = JSONObject(value)
                    val jArray = jsonObj["data"]
                    val gson = Gson()

                    // The anonymous subclass keeps the generic List<ConfirmPackDataClass> type
                    // available to Gson at runtime, since erasure would otherwise hide the element
                    // type.
                    val type = object : com.google.common.reflect.TypeToken<List<ConfirmPackDataClass>>() {}.type
                    val listFromGson: List<ConfirmPackDataClass>? = gson.fromJson(jArray.toString(), type)

                    // The cast relies on Gson building an ArrayList for a List target. A JSON null
                    // gives a null list, the cast then throws, and the catch below falls back to
                    // ThemeUtils.getPackHashmap().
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
     * Enabled unless the remote string is case-insensitively "false". An empty value or an
     * exception therefore gives true.
     */
    @JvmStatic
    fun getCusrsorModeEnableValue(appCompatActivity: Context) : Boolean {
        return try {
            if (AppThemePrefrences.appConfig.containsKey("enable_cursor_mode_config")) {
                AppThemePrefrences.appConfig["enable_cursor_mode_config"] as? Boolean ?: true
            } else {
                FirebaseApp.t(appCompatActivity.applicationContext)
                val remoteConfig = FirebaseRemoteConfig.p()
                val value = remoteConfig.t("enable_cursor_mode_config")
                // The result and the cached flag come from the same test, so they always agree.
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
     * The default is the reverse of the cursor flag: only "true" enables. Empty, any other value,
     * or an exception gives false, and every remote outcome is cached.
     */
    @JvmStatic
    fun getExitAdEnableValue(activity: Activity): Boolean {
        return try {
            if (AppThemePrefrences.appConfig.containsKey("music_exit_native_enabled")) {
                AppThemePrefrences.appConfig["music_exit_native_enabled"] as? Boolean ?: false
            } else {
                FirebaseApp.t(activity.applicationContext)
                val remoteConfig = FirebaseRemoteConfig.p()
                val value = remoteConfig.t("music_exit_native_enabled")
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
     * Defaults to true, as the cursor flag does. Only "false" turns the flag off.
     */
    @JvmStatic
    fun getDisableBackOnRateUsFlag(appCompatActivity : Context) : Boolean {
        return try {
            if (AppThemePrefrences.appConfig.containsKey("disable_back_on_rateus")) {
                // This is a hard cast: a cached non-Boolean throws, and the catch returns true.
                AppThemePrefrences.appConfig["disable_back_on_rateus"] as Boolean
            } else {
                FirebaseApp.t(appCompatActivity.applicationContext)
                val remoteConfig = FirebaseRemoteConfig.p()
                val value = remoteConfig.t("disable_back_on_rateus")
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
     * Falls back to R.string.radio_entry_inter_ad_id. With a null context and no cached entry, the
     * result is null.
     */
    @JvmStatic
    fun getFmbaseMeInterstitialAd(context: Context?): String? {
        return try {
            if (AppThemePrefrences.appConfig.containsKey("inst_fmbase_me_screen")) {
               val saved_value = AppThemePrefrences.appConfig["inst_fmbase_me_screen"] as? String
                // A cached non-String entry also falls back to the resource string.
                if (saved_value == null)  context?.getString(R.string.radio_entry_inter_ad_id) else saved_value
            } else {
                if (context != null) {
                    FirebaseApp.t(context.applicationContext)
                }
                val remoteConfig = FirebaseRemoteConfig.p()
                val enable_value = remoteConfig.t("inst_fmbase_me_screen")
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
     * Same order as the fmbase lookup, with R.string.radio_player_screen_exit_interstitial_ad as
     * the fallback. Empty remote values are not cached.
     */
    @JvmStatic
    fun getFmPlayerScreenInterstitialAd(context: Context?): String? {
        return try {
            if (AppThemePrefrences.appConfig.containsKey("inst_fmplayer_screen")) {
                val saved_value = AppThemePrefrences.appConfig["inst_fmplayer_screen"] as? String
                saved_value ?: context?.getString(R.string.radio_player_screen_exit_interstitial_ad)
            } else {
                if (context != null) {
                    FirebaseApp.t(context.applicationContext)
                }
                val remoteConfig = FirebaseRemoteConfig.p()
                val enable_value = remoteConfig.t("inst_fmplayer_screen")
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
     * Always returns true, whatever context is passed.
     */
    @JvmStatic
    fun getDisableSaveInstanceFlag(appCompatActivity: Context): Boolean {
        return true
    }

    /**
     * Defaults to true; only a case-insensitive "false" turns folder querying off.
     */
    @JvmStatic
    fun getEnableFetchVideoViaFolder(appCompatActivity: Context) : Boolean {
        return try {
            if (AppThemePrefrences.appConfig.containsKey("enable_folder_query")) {
                AppThemePrefrences.appConfig["enable_folder_query"] as? Boolean ?: true
            } else {
                FirebaseApp.t(appCompatActivity.applicationContext)
                val remoteConfig = FirebaseRemoteConfig.p()
                val value = remoteConfig.t("enable_folder_query")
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
     * The lookup order is cache, then remote value, then R.string.radio_banner_ad_unit_id, then
     * the constant. The resource fallback is never cached.
     */
    @JvmStatic
    fun getFmFragmentBannerAdUnit(context: Context?) : String {
        val default_value = "ca-app-pub-0000000000000000/0000000000"

        return try {
            if (AppThemePrefrences.appConfig.containsKey("bannerid_on_fm_frag")) {
                AppThemePrefrences.appConfig["bannerid_on_fm_frag"] as? String ?: default_value
            } else {
                context?.applicationContext?.let { FirebaseApp.t(it) }
                val remoteConfig = FirebaseRemoteConfig.p()
                val value = remoteConfig.t("bannerid_on_fm_frag")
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
     * A cached entry is returned as is, so a non-String entry yields null. On a miss with a
     * context, the value read right away is returned and cached when non-empty. The success
     * listener may later replace the cached entry with whatever non-empty value it reads.
     */
    @JvmStatic
    fun getFsnId(context: Context?) : String? {
        val default_value = "ca-app-pub-0000000000000000/0000000000"

        return try {
            if (AppThemePrefrences.appConfig.containsKey("fsn_id")) {
                AppThemePrefrences.appConfig["fsn_id"] as? String
            } else {
                if (context != null) {
                    FirebaseApp.t(context)
                    val remoteConfig = FirebaseRemoteConfig.p()
                    remoteConfig.l().addOnSuccessListener {
                        val value = remoteConfig.t("fsn_id")
                        Log.d("changes_done", "fsn_id_id_saved: $value")
                        if (!TextUtils.isEmpty(value)) {
                            AppThemePrefrences.appConfig["fsn_id"] = value
                        }

                    }

                    val enable_value = remoteConfig.t("fsn_id")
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
     * A null context returns the default without reading or writing the cache.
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
                // A cached entry that is not a String returns null, not the default.
                return saved_value
            }

            if (firebaseRemoteConfig == null) {
                FirebaseApp.t(context)
                val remoteConfig = FirebaseRemoteConfig.p()
                remoteConfig.l().addOnSuccessListener {
                    val value = remoteConfig.t("fsn_id")
                    Log.d("changes_done", "fsn_id_id_saved: $value")
                    if (!TextUtils.isEmpty(value)) {
                        AppThemePrefrences.appConfig["fsn_id"] = value
                    }

                }

                val enable_value =
                    remoteConfig.t("game_banner_ad_unit_id")

                Log.d("hii_game_native_ad_added_id", "getNative_ad_unit_id enable_value$enable_value")
                // Empty values are not cached, so the next call reads remote config again.
                return if (!TextUtils.isEmpty(enable_value)) {
                    AppThemePrefrences.appConfig["game_banner_ad_unit_id"] = enable_value
                    enable_value

                } else {
                    Log.d("hii_game_native_ad_added_id", "getNative_ad_unit_id result elset")
                    default_id
                }
            } else {

                val enable_value =
                    firebaseRemoteConfig!!.t("game_banner_ad_unit_id")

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

}
