package com.ixrovel.themelib

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

// Getters that read Firebase Remote Config values for app settings, cache them in the app config, and fall back to defaults.
object RemotConfigUtils {

    @JvmStatic
    fun getAppOpenValidHours(applicationContext: Context):Long {
        return try {
            // A cached entry is returned without reading Remote Config, so a value cached earlier
            // in the process wins over later remote changes.
            if(AppThemePrefrences.getAppConfig().containsKey(app_open_valid_hours)){
                // The cast expects a Long; any other cached type throws and the catch returns 2.
                val value = AppThemePrefrences.getAppConfig().getValue(app_open_valid_hours) as Long
                if(value>0) {
                    value
                }else{ 2 }
            }else {
                var config = firebaseRemoteConfig
                if(config==null) {
                    FirebaseApp.initializeApp(applicationContext)
                    config = FirebaseRemoteConfig.getInstance()
                    // The fetch is asynchronous, so this listener runs after the method has
                    // returned and only refreshes the cache for later calls; it caches positive
                    // values only.
                    config.fetchAndActivate().addOnSuccessListener {
                        val r=config!!.getLong(app_open_valid_hours)
                        if(r>0) {
                            AppThemePrefrences.getAppConfig()[app_open_valid_hours] = r
                        }
                    }
                }
                // This read does not wait for the fetch and returns the currently active value. A
                // missing key reads as 0, which is not positive, so the result is 2.
                val r2=config!!.getLong(app_open_valid_hours)
                if(r2>0) {
                    AppThemePrefrences.getAppConfig()[app_open_valid_hours] = r2
                     r2
                }else {  2 }
            }
        }catch (ex:Exception) {2 }
    }

    @JvmStatic
    fun getAppPlayStoreUrl(context: Context?): String {
        return try {
            // A cached entry that is not a String falls back to the default store URL.
            if(AppThemePrefrences.getAppConfig().containsKey("app_play_store_url")){
                (AppThemePrefrences.getAppConfig()["app_play_store_url"] as? String)?:"https://play.google.com/store/apps/dev?id=0000000000000000000"
            }else {
                // With a null context no app is initialised here, so getInstance relies on an
                // existing default app; if none exists it throws and the default URL is returned.
                if(context!=null)FirebaseApp.initializeApp(context)
                val fc = FirebaseRemoteConfig.getInstance()
                val result = fc.getString("app_play_store_url")
                // Empty results are not cached, so the next call reads Remote Config again.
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

    @JvmStatic
    fun getBackFillInterstitialRC(context: Context?): Boolean {
        try {
            if(AppThemePrefrences.getAppConfig().containsKey(BACKFILL_INTERSTITIAL_KEY)){
                // Only 2 and 3 enable interstitial backfill; any other number, or a cached entry
                // that is not a Long, counts as 0 and gives false.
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
                fc.fetchAndActivate()
                    .addOnSuccessListener{ value->
                        val r=fc.getLong(BACKFILL_INTERSTITIAL_KEY)
                        AppThemePrefrences.getAppConfig()[BACKFILL_INTERSTITIAL_KEY] = r
                    }
                // This runs before the fetch above completes, so it returns the active value; the
                // listener later overwrites the cache with the fetched one.
                val r=fc.getLong(BACKFILL_INTERSTITIAL_KEY)
                // Unlike the string getters, 0 is cached too, so later calls return it from the
                // cache without reading Remote Config again.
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
       // Reached when the context is null and nothing is cached.
       return false
    }

    @JvmStatic
    fun getBackFillNativeRC(context: Context?): Boolean {
        try {
            // Premium users get false even when a cached value exists, because this check runs
            // before the cache lookup.
            if(ThemeUtils.isPremiumUser()) return false
            if(AppThemePrefrences.getAppConfig().containsKey(BACKFILL_NATIVE_ENABLED_KEY)){
                // A cached entry that is not a Boolean reads as false.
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

    @JvmStatic
    fun getBackfillInterestitialId(context: Context?): String? {
        return try {
            // The cached entry is returned as it is; a non-String entry yields null rather than
            // the placeholder ID.
            if(AppThemePrefrences.getAppConfig().containsKey(BACKFILL_INTERSTITIAL_ID)){
                (AppThemePrefrences.getAppConfig()[BACKFILL_INTERSTITIAL_ID] as? String)
            }
            else context?.let {
                FirebaseApp.initializeApp(it)
                val fc =FirebaseRemoteConfig.getInstance()
                val value=fc.getString(BACKFILL_INTERSTITIAL_ID)
                Log.d("changes_done","backfill_interstitial_id: $value")
                // Empty values are not cached, so each call reads Remote Config again until a
                // non-empty ID arrives.
                if(!TextUtils.isEmpty(value)) {
                    AppThemePrefrences.getAppConfig()[BACKFILL_INTERSTITIAL_ID]=value
                    value
                } else "ca-app-pub-0000000000000000/0000000000"
            }?:"ca-app-pub-0000000000000000/0000000000"
        }catch (e:Exception){
            "ca-app-pub-0000000000000000/0000000000"
        }
    }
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
    @JvmStatic
    fun getBackgroundSplashDuration(context: Context?):Long {
        try {

            if(AppThemePrefrences.getAppConfig().containsKey(APP_OPEN_SPLASH_DURATION_KEY)) {
                      // Hard cast: a cached entry that is not a Long throws and falls through to
                      // 2. No range check applies, so a remote 0 is cached and returned.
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
        // Used when the context is null or any step throws.
        return 2
    }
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
                        // Only the string "false", in any case, disables the banner; an empty or
                        // any other value enables it.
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
            // The failure result is cached too, so later calls return true without reading Remote
            // Config again.
            AppThemePrefrences.getAppConfig()["enable_banner_at_home"] = true
            true
        }
    }

    @JvmStatic
    fun getBannerFlagForExoPlayerPause(appCompatActivity: Context): Boolean {
        try {
            if(AppThemePrefrences.getAppConfig().containsKey(BANNER_AD_ENABLE_EXO_KEY))
            {
                // Hard cast: a cached entry that is not a Boolean throws and the method returns
                // false.
                return AppThemePrefrences.getAppConfig()[BANNER_AD_ENABLE_EXO_KEY] as Boolean
            }
            else {
                // The code checks if the user is a premium user. If they are, it returns false.
                if(ThemeUtils.isPremiumUser()) return false
                FirebaseApp.initializeApp( appCompatActivity.applicationContext)
                val fc =FirebaseRemoteConfig.getInstance()
                // The `val value =` statement is used to retrieve the value of a key from the remote config. In this case, it is retrieving the value of the key `BANNER_AD_ENABLE_EXO_KEY`.
                val value=fc.getString(BANNER_AD_ENABLE_EXO_KEY)
                // Only "true", in any case, enables it; both outcomes are cached.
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

    @JvmStatic
    fun getBannerRenewalTime(context: Context?): Int {
        // Kept only when the context is null or the read throws; any successful read replaces it.
        var time = 3600000
        if(context!=null) {
            try {
                FirebaseApp.initializeApp(context)
                val fc= FirebaseRemoteConfig.getInstance()
                // toInt keeps the low 32 bits, so values beyond the Int range wrap around.
                time = fc.getLong(RENEWAL_HOME_BANNER_TIME).toInt()
            }catch (e:Exception){}
        }
        return time
    }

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
                    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                    // on anything else; the catch then returns the default colour without caching
                    // it.
                    if(!value.equals("",true)) {
                        AppThemePrefrences.getAppConfig()[KEY_CALM_BG_COLOR] = Color.parseColor(value)
                        Color.parseColor(value)
                    } else {
                        // An empty remote value caches the default colour, so Remote Config is not
                        // read again.
                        AppThemePrefrences.getAppConfig()[KEY_CALM_BG_COLOR]= Color.parseColor(BG_COLOR)
                        Color.parseColor(BG_COLOR)
                    }
                }
            }

        }catch (e : java.lang.Exception){
            Color.parseColor("#F2F6FF")
        }
    }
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
                        // The value is cached even when empty, so an empty ID is returned from the
                        // cache on later calls.
                        AppThemePrefrences.getAppConfig()[KEY_ABMOB_BANNER_ID] = value
                        value
                    }
            }catch (e:Exception){
                // Used only when something throws; yields null when the context is null.
                context?.getString(R.string.music_banner_ad_unit_new)
            }
    }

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
                // toInt throws on an empty or non-numeric string, which returns 0 without caching;
                // for example "1" caches and returns 1.
                AppThemePrefrences.getAppConfig()[KEY_CALM_SLEEP_BOTTOM] = value.toInt()
                return value.toInt()
            }
        }catch (ex:Exception){}
        return 0
    }

    @JvmStatic
    fun getCalmSleepCoverImage(context: Context?): String? {
        try {
            // A null context returns "" even when a cached image exists.
            context?.let { ctx ->
                if(AppThemePrefrences.getAppConfig().containsKey(KEY_CALM_SLEEP_MAIN_IMAGE))
                     return ((AppThemePrefrences.getAppConfig()[KEY_CALM_SLEEP_MAIN_IMAGE] as? String)?:"")
                FirebaseApp.initializeApp(ctx.applicationContext)
                val fc= FirebaseRemoteConfig.getInstance()
                val value=fc.getString(KEY_CALM_SLEEP_MAIN_IMAGE)
                // Empty values are not cached, so Remote Config is read again on the next call.
                if(!TextUtils.isEmpty(value)) {
                    AppThemePrefrences.getAppConfig()[KEY_CALM_SLEEP_MAIN_IMAGE]=value
                    return value
                }
            }
        }catch (ex:Exception){}
      return ""
    }
    @JvmStatic
    fun getCalmSleepGridEnable(activity: Activity?): Boolean {
        try {

            if(AppThemePrefrences.getAppConfig().containsKey(CALM_SLEEP_GRID_ENABLE_KEY))
                return (AppThemePrefrences.getAppConfig()[CALM_SLEEP_GRID_ENABLE_KEY] as? Boolean)?:true
            activity?.let {
                FirebaseApp.initializeApp(it)
                val fc= FirebaseRemoteConfig.getInstance()
                val value=fc.getString(CALM_SLEEP_GRID_ENABLE_KEY)
                // Only "false", in any case, is cached. A true result is not cached, so every call
                // reads Remote Config until "false" arrives.
                if(value.equals(other = "false", ignoreCase = true))
                {
                    AppThemePrefrences.getAppConfig()[CALM_SLEEP_GRID_ENABLE_KEY] = false
                    return false
                }

            }
        }catch (ex:Exception){}
        return true
    }

    @JvmStatic
    fun getChristmasFestiveDialogVisibilityData(context: Context?):String? {
            try {
                if(AppThemePrefrences.getAppConfig().containsKey(CHRISTMAS_FESTIVE_DIALOG_CONDITION))
                // Hard cast: a cached entry that is not a String throws and the method returns
                // null.
                return AppThemePrefrences.getAppConfig()[CHRISTMAS_FESTIVE_DIALOG_CONDITION] as String
                context?.let { ctx ->
                    FirebaseApp.initializeApp(ctx.applicationContext)
                    val fc= FirebaseRemoteConfig.getInstance()
                    fc.fetchAndActivate()
                        .addOnSuccessListener{ value->
                            val r=fc.getString(CHRISTMAS_FESTIVE_DIALOG_CONDITION)
                            AppThemePrefrences.getAppConfig()[CHRISTMAS_FESTIVE_DIALOG_CONDITION] = r
                        }
                    // This does not wait for the fetch; the cache is written only by the listener
                    // once the fetch succeeds.
                    val r=fc.getString(CHRISTMAS_FESTIVE_DIALOG_CONDITION)

                    return r
                }
            }catch (e:Exception){}
       // Null when the context is null or any step throws.
       return null
    }

    private const val CHRISTMAS_FESTIVE_DIALOG_CONDITION="festival_dialog_data"
    private const val BACKFILL_INTERSTITIAL_KEY = "fsn_backfill_config"
    private const val APP_OPEN_SPLASH_DURATION_KEY = "app_open_splash_duration"
    private lateinit var RENEWAL_HOME_BANNER_TIME: String
    private lateinit var app_open_valid_hours: String
    private const val KEY_CALM_BG_COLOR= "calmsleep_bg_color"
    private const val KEY_CALM_SLEEP_MAIN_IMAGE= "calm_sleep_main_image"
    private const val KEY_CALM_SLEEP_BOTTOM= "enable_calm_sleep_or_fav_bottom"
    private const val KEY_ABMOB_BANNER_ID= "list_banner_ad_unit_id"

    private var firebaseRemoteConfig: FirebaseRemoteConfig? = null
    private const val BANNER_AD_ENABLE_EXO_KEY = "enable_banner_on_exo_pause"
    private const val BACKFILL_NATIVE_ENABLED_KEY = "back_fill_native"
    private const val BACKFILL_INTERSTITIAL_ID = "backfill_interstitial_id"
    private const val BACKFILL_NATIVE_BANNER_ID = "backfill_native_banner_id"
    private const val CALM_SLEEP_GRID_ENABLE_KEY= "calm_sleep_category_grid_enable_key"
    private const val BG_COLOR= "#F2F6FF"
    @JvmStatic
    fun getCalmSleepBannerAdUnit(context: Context?): String {

        return try {
           if(AppThemePrefrences.getAppConfig().containsKey(BANNERID_ON_CALM_SCREEN))
               // A cached entry that is not a String falls back to the placeholder unit ID.
               return (AppThemePrefrences.getAppConfig()[BANNERID_ON_CALM_SCREEN] as? String)?:"ca-app-pub-0000000000000000/0000000000"
           context?.applicationContext?.let {
               FirebaseApp.initializeApp(it)
           }
           val fc= FirebaseRemoteConfig.getInstance()
           val value=fc.getString(BANNERID_ON_CALM_SCREEN)
           // Empty values are not cached; the string resource is tried next, then the placeholder.
           if(!TextUtils.isEmpty(value)) {
               AppThemePrefrences.getAppConfig()[BANNERID_ON_CALM_SCREEN]=value
               return value
           }
           // The context may be null, which makes the resource lookup null and selects the
           // placeholder.
           val id= context?.resources?.getString(R.string.calm_sleep_banner)

            if(!TextUtils.isEmpty(id))id!!
            else
                "ca-app-pub-0000000000000000/0000000000"
        }catch (e:Exception) {
            "ca-app-pub-0000000000000000/0000000000"
        }
    }
    private const val BANNERID_ON_CALM_SCREEN= "bannerid_on_calm_screen"


}
