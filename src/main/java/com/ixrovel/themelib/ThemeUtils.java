package com.ixrovel.themelib;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.game_lib.OnMobileAdsInitListener;
import com.example.game_lib.UtilsKt;
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.ump.UserMessagingPlatform;
import com.ixrovel.ThemeAppContextImpl;
import com.ixrovel.themelib.broadcast.CommonBroadcastReceiver;
import com.ixrovel.themelib.paidDataClass.ConfirmPackDataClass;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App-wide static helpers of the theme library: premium state, ad gating and capping, theme and
 * language, device, permission and network checks, and small intents (feedback mail, web pages).
 *
 * Premium state is read from where the billing code stores it (AppThemePrefrences "YOYO_DONE"
 * and "PYO_STATE", cached in AppThemePrefrences.appConfig): only a purchase the store reports as
 * purchased (state 1) makes a true premium user; isPremiumUser also honours the stored
 * DISABLE_ALL_ADS ad-free flag.
 */
public final class ThemeUtils {

    private static final String TAG = "ThemeUtils";

    // region ── Shared flags and values ─────────────────────────────────────────────────────

    /** True while a full-screen ad of that kind is on screen. */
    public static boolean isInterstitialAdShowing;
    public static boolean isRewardedAdShowing;
    public static boolean isAppOpenAdShowing;

    /** App-open settings read from Remote Config by AppOpenManager. */
    public static boolean appOpenBackFill;
    /** Seconds between two app-open ads. */
    public static long appOpenFrequencyCapTime = 10L;
    /** Hours an app-open ad stays valid. */
    public static long appOpenValidHours = 2L;

    /** Minimum gap in milliseconds between two interstitials (Remote Config "APP_AD_CAPPING_TIME" x 1000). */
    public static long interstitialCappingTime = 30000L;

    /** Set once the Mobile Ads SDK reported initialization. */
    public static boolean mobileAdsInitialize;

    /** True while the video player is playing. */
    public static boolean playingVideo;

    /** True when the user was sent to the system settings to grant a permission. */
    public static boolean fromSetting;

    /** Banner container height in pixels, measured by BaseActivityParent. */
    public static int BANNER_HEIGHT = 60;

    /** Number of native ads the shared NativeAdPool is topped up to. */
    public static int nativeAdPoolCount = 2;

    /** Last music tab shown ("TRACK", "ALBUM", "ARTIST"). */
    public static String LAST_FRAGMENT = "";

    public static final int THEME_ACTIVITY_REQUEST_CODE = 1010;
    public static final int THEME_REQUEST_CODE = 1011;

    /** Intent extras. */
    public static final String FROM_NOTIFICATION = "FROM_NOTIFICATION";
    public static final String FROM_NOTIFICATION_TO_PLAY = "FROM_NOTIFICATION_TO_PLAY";
    public static final String GAME_HOME = "GAME_HOME";
    public static final String GAME_PLAYER_URL = "GAME_PLAYER_URL";

    /** Address the feedback and error mails go to. */
    public static final String FEEDBACK_EMAIL = "feedback@example.com";
    /** Subjects of the player error mails. */
    public static final String NETWORK_ERROR = "Network stream error";
    public static final String SOFT_MODE_ERROR = "Video playback error (software decoder)";

    /** Ad format name used in paid-event analytics. */
    public static final String AD_TYPE_NATIVE = "native";

    /** Media-button receivers shared by the playback services. */
    public static CommonBroadcastReceiver commonbroadcastreceiver;
    public static CommonBroadcastReceiver commonbroadcastreceiver2;
    public static CommonBroadcastReceiver commonbroadcastreceiver3;
    public static CommonBroadcastReceiver radioMediaButtonReceiver;
    public static CommonBroadcastReceiver otherMediaButtonReceiver;
    public static CommonBroadcastReceiver defaultMediaButtonReceiver;

    // endregion

    // region ── Theme model ─────────────────────────────────────────────────────────────────
    // Preferences: "THEME" (int index), "NIGHT_MODE" and "GRADIANT_THEME" (booleans). Indexes 0..24
    // are flat colour themes (AppTheme0..24), 25 is the default, 26 dark, 27 black, 28..64 gradient
    // themes and 65 the custom image theme.

    public static final String THEME = "THEME";
    public static final String NIGHT_MODE = "NIGHT_MODE";
    public static final String GRADIANT_THEME = "GRADIANT_THEME";

    /** The first index of the custom (own image) themes. */
    public static final int CUSTOM_FIRST_THEME_INDEX = 65;

    /** Theme index used when none is stored; FetchFirebaseRemoteConfigTask may change it. */
    public static int NEW_THEME_DEFAULT = 25;

    /** Theme indexes with dark backgrounds. */
    public static int[] indexOfDarkTheme = {26, 27};
    public static int[] darkThemes = {26, 27};

    /** Primary colours of the flat themes 0..24. */
    public static String[] themeColors = {
            "#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5",
            "#2196F3", "#03A9F4", "#00BCD4", "#009688", "#4CAF50",
            "#8BC34A", "#CDDC39", "#FFEB3B", "#FFC107", "#FF9800",
            "#FF5722", "#795548", "#9E9E9E", "#607D8B", "#37474F",
            "#1E88E5", "#43A047", "#D81B60", "#8E24AA", "#00ACC1"
    };

    /** Start and end colours of the gradient themes, in theme order from index 28. */
    public static String[][] gradientColor = {
            {"#FF5F6D", "#FFC371"}, {"#2193B0", "#6DD5ED"}, {"#CC2B5E", "#753A88"},
            {"#42275A", "#734B6D"}, {"#DE6262", "#FFB88C"}, {"#06BEB6", "#48B1BF"},
            {"#EB3349", "#F45C43"}, {"#DD5E89", "#F7BB97"}, {"#56AB2F", "#A8E063"},
            {"#614385", "#516395"}, {"#EECDA3", "#EF629F"}, {"#02AAB0", "#00CDAC"}
    };

    /** Status bar colour resources of the flat themes 0..24. */
    public static int[] statusBarColors = {
            R.color.themelib_status_bar_0, R.color.themelib_status_bar_1, R.color.themelib_status_bar_2,
            R.color.themelib_status_bar_3, R.color.themelib_status_bar_4, R.color.themelib_status_bar_5,
            R.color.themelib_status_bar_6, R.color.themelib_status_bar_7, R.color.themelib_status_bar_8,
            R.color.themelib_status_bar_9, R.color.themelib_status_bar_10, R.color.themelib_status_bar_11,
            R.color.themelib_status_bar_12, R.color.themelib_status_bar_13, R.color.themelib_status_bar_14,
            R.color.themelib_status_bar_15, R.color.themelib_status_bar_16, R.color.themelib_status_bar_17,
            R.color.themelib_status_bar_18, R.color.themelib_status_bar_19, R.color.themelib_status_bar_20,
            R.color.themelib_status_bar_21, R.color.themelib_status_bar_22, R.color.themelib_status_bar_23,
            R.color.themelib_status_bar_24
    };

    // endregion

    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    private ThemeUtils() {
    }

    private static Context appContext() {
        return ThemeAppContextImpl.getAppContext();
    }

    // region ── Activity state ──────────────────────────────────────────────────────────────

    /**
     * False for null and for a finishing or destroyed activity. A context wrapping an activity
     * is judged by that activity; any other non-null context counts as alive.
     */
    public static boolean getActivityIsAlive(Context context) {
        if (context == null) {
            return false;
        }
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null || base == c) {
                break;
            }
            c = base;
        }
        if (c instanceof Activity) {
            Activity activity = (Activity) c;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static boolean isActivityAlive(Context context) {
        return getActivityIsAlive(context);
    }

    public static boolean isActivityRunning(Context context) {
        return getActivityIsAlive(context);
    }

    // endregion

    // region ── Premium ─────────────────────────────────────────────────────────────────────

    /**
     * True premium (a purchase in state PURCHASED) or, failing that, the stored ad-free flag. Reads
     * the in-memory config first and fills it from preferences on a miss.
     */
    public static boolean isPremiumUser() {
        return isPremiumUser(appContext());
    }

    public static boolean isPremiumUser(Context context) {
        if (isTruePremiumUser(context)) {
            AppThemePrefrences.isUSerEnjoyingAppWithoutAD = true;
            AppThemePrefrences.isUSerEnjoyingAppTruePremium = true;
            return true;
        }
        AppThemePrefrences.isUSerEnjoyingAppTruePremium = false;
        Object hideAds = AppThemePrefrences.getAppConfig().get(AppThemePrefrences.DISABLE_ALL_ADS);
        if (hideAds instanceof Boolean) {
            AppThemePrefrences.isUSerEnjoyingAppWithoutAD = (Boolean) hideAds;
        }
        return AppThemePrefrences.isUSerEnjoyingAppWithoutAD;
    }

    /**
     * Only a purchase: "YOYO_DONE" true and "PYO_STATE" 1.
     */
    public static boolean isTruePremiumUser(Context context) {
        java.util.HashMap<String, Object> config = AppThemePrefrences.getAppConfig();
        Object done = config.get(AppThemePrefrences.PYO_USER);
        Object state = config.get(AppThemePrefrences.PYO_STATE);
        if ((done == null || state == null) && context != null) {
            done = AppThemePrefrences.GetBooleanSharedPreference(context, AppThemePrefrences.PYO_USER);
            state = AppThemePrefrences.GetIntSharedPreference(context, AppThemePrefrences.PYO_STATE, -1);
            config.put(AppThemePrefrences.PYO_USER, done);
            config.put(AppThemePrefrences.PYO_STATE, state);
        }
        return isPurchased(done, state);
    }

    /**
     * The purchase rule on stored values: done must be true and state the store's PURCHASED (1).
     */
    public static boolean isPurchased(Object done, Object state) {
        return Boolean.TRUE.equals(done) && state instanceof Integer && (Integer) state == 1;
    }

    public static boolean isPremium() {
        return isPremiumUser();
    }

    public static boolean isAdFree() {
        return isPremiumUser();
    }

    public static boolean isAdFreeUser() {
        return isPremiumUser();
    }

    public static boolean isAdRestricted() {
        return isPremiumUser();
    }

    public static boolean shouldShowAds(Context context) {
        return !isPremiumUser(context);
    }

    /**
     * Ads are always subject to the Remote Config time gate.
     */
    public static boolean isAdTimeCheckEnabled() {
        return true;
    }

    /**
     * Opens the premium pack screen; offline users get the connection sheet instead.
     */
    public static void openPremiumScreen(Activity activity, String comingFrom) {
        if (!getActivityIsAlive(activity)) {
            return;
        }
        if (!isDeviceOnline(activity)) {
            Constants.showConnectionBottomSheet(activity);
            return;
        }
        try {
            Intent intent = new Intent("com.ixrovel.music.premium.PremiumPackScreenNot");
            intent.setPackage(activity.getPackageName());
            intent.putExtra(ConstantStrings.COMING_FROM, comingFrom);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.d(TAG, "openPremiumScreen: " + e);
        }
    }

    /**
     * Product-to-entitlement mapping used when Remote Config has none: the app's lifetime
     * upgrade unlocks everything.
     */
    public static ArrayList<ConfirmPackDataClass> getPackHashmap() {
        ArrayList<ConfirmPackDataClass> list = new ArrayList<>();
        list.add(new ConfirmPackDataClass("music_premium_upgrade", "UNLOCK_ALL"));
        list.add(new ConfirmPackDataClass("music_premium_upgrade_ap", "UNLOCK_ALL"));
        return list;
    }

    /**
     * The bundled premium pack list (assets/premium_pack_data.json, shape {"data":[...]}), or
     * null when there is none.
     */
    public static String loadJSONFromAsset(Activity activity) {
        Context context = activity != null ? activity : appContext();
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open("premium_pack_data.json")) {
            byte[] buffer = new byte[in.available()];
            int read = in.read(buffer);
            return new String(buffer, 0, Math.max(read, 0), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // endregion

    // region ── Ads ─────────────────────────────────────────────────────────────────────────

    /**
     * True when at least interstitialCappingTime ms passed since the last interstitial was shown
     * (setShownTime). A null activity gives false.
     */
    public static boolean cappingCheck(Activity activity) {
        if (activity == null) {
            return false;
        }
        long last = AppThemePrefrences.GetLongSharedPreference(activity,
                AppThemePrefrences.INTERSTITIAL_AD_OPENED_TIME, 0L);
        return isCappingTimeOver(System.currentTimeMillis(), last, interstitialCappingTime);
    }

    /**
     * The capping arithmetic: now - lastShown >= capping. No earlier show (0) always passes.
     */
    public static boolean isCappingTimeOver(long now, long lastShown, long capping) {
        return lastShown <= 0L || now - lastShown >= capping;
    }

    /**
     * Records now as the time an interstitial was shown.
     */
    public static void setShownTime(Activity activity) {
        if (activity != null) {
            AppThemePrefrences.SetLongSharedPreference(activity,
                    AppThemePrefrences.INTERSTITIAL_AD_OPENED_TIME, System.currentTimeMillis());
        }
    }

    /**
     * Logs the outcome of an entry interstitial for screen name: NOT_AVAILABLE, AVAILABLE (an ad
     * was ready) or SHOWN.
     */
    public static void sendAdShowFirstEvent(Activity activity, String name, boolean available, boolean shown) {
        String status = shown ? "SHOWN" : (available ? "AVAILABLE" : "NOT_AVAILABLE");
        FirebaseAnalyticsUtils.Companion.sendEvent(activity, name + "_" + status, "ENTRY_INTERSTITIAL");
    }

    /**
     * After an interstitial, offers the rewarded ad-free screen when Remote Config
     * "reward_ad_data" enables it, the user is not premium and has not declined for good.
     */
    public static void ShowRewardedAdDialog(Activity activity) {
        if (!getActivityIsAlive(activity) || isPremiumUser(activity)
                || AppThemePrefrences.GetBooleanSharedPreference(activity, AppThemePrefrences.DONT_SHOW_REWARDED)) {
            return;
        }
        RewardedAdData data = RemotConfigUtils.getRewardedAdData(activity);
        if (data == null || !data.getEnable_rewarded()) {
            return;
        }
        try {
            String message = TextUtils.isEmpty(data.getFree_time_text())
                    ? activity.getString(R.string.themelib_rewarded_dialog_message) : data.getFree_time_text();
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.themelib_rewarded_dialog_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.themelib_rewarded_dialog_watch, (d, w) -> {
                        try {
                            activity.startActivity(new Intent(activity, RewardActivity.class));
                        } catch (ActivityNotFoundException e) {
                            Log.d(TAG, "ShowRewardedAdDialog: " + e);
                        }
                    })
                    .setNegativeButton(R.string.themelib_rewarded_dialog_later, null)
                    .setNeutralButton(R.string.themelib_rewarded_dialog_never, (d, w) ->
                            AppThemePrefrences.SetBooleanSharedPreference(activity,
                                    AppThemePrefrences.DONT_SHOW_REWARDED, true))
                    .show();
        } catch (Exception e) {
            Log.d(TAG, "ShowRewardedAdDialog: " + e);
        }
    }

    /**
     * Anchored adaptive banner size for the full screen width.
     */
    public static AdSize getAdaptiveAdSize(Context context) {
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, screenWidthDp(context));
    }

    public static AdSize getAdSize(Context context) {
        return getAdaptiveAdSize(context);
    }

    /**
     * Inline adaptive banner size for the full screen width (the "large" banner screens).
     */
    public static AdSize getLargeAdaptiveBannerAdSize(Context context) {
        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, screenWidthDp(context));
    }

    private static int screenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }

    /**
     * Starts the Mobile Ads SDK once; the listener runs on the main thread after success.
     */
    public static void initMobileAdsSdk(OnMobileAdsInitListener listener) {
        UtilsKt.initMobileAdsSdk(listener);
    }

    /**
     * Whether the user's consent state allows requesting ads.
     */
    public static boolean canRequestAds(Context context) {
        try {
            return UserMessagingPlatform.getConsentInformation(context).canRequestAds();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Tells the song lists (CursorRecyclerAdapter) that the native ad pool has a new ad.
     */
    public static void sendNativeAdBroadCast(Context context) {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("music_NATIVE_AD_LOADED"));
        }
    }

    // endregion

    // region ── Theme ───────────────────────────────────────────────────────────────────────

    private static boolean cachedBoolean(Context context, String key, boolean defValue) {
        Object cached = AppThemePrefrences.getAppConfig().get(key);
        if (cached instanceof Boolean) {
            return (Boolean) cached;
        }
        if (context == null) {
            return defValue;
        }
        boolean value = AppThemePrefrences.GetBooleanSharedPreference(context, key, defValue);
        AppThemePrefrences.getAppConfig().put(key, value);
        return value;
    }

    public static boolean checkNightMode(Context context) {
        return cachedBoolean(context, NIGHT_MODE, false);
    }

    public static boolean checkGradientMode(Context context) {
        return cachedBoolean(context, GRADIANT_THEME, false);
    }

    /**
     * The stored theme index, or NEW_THEME_DEFAULT when none is stored.
     */
    public static int getSeletedTheme(Context context) {
        Object cached = AppThemePrefrences.getAppConfig().get(THEME);
        if (cached instanceof Integer) {
            return (Integer) cached;
        }
        if (context == null) {
            return NEW_THEME_DEFAULT;
        }
        int value = AppThemePrefrences.GetIntSharedPreference(context, THEME, NEW_THEME_DEFAULT);
        AppThemePrefrences.getAppConfig().put(THEME, value);
        return value;
    }

    public static int getThemeIndex(Context context) {
        return getSeletedTheme(context);
    }

    /**
     * 0 for light, 1 for night mode.
     */
    public static int getThemeMode(Context context) {
        return checkNightMode(context) ? 1 : 0;
    }

    public static boolean arrayContains(int[] array, int value) {
        if (array == null) {
            return false;
        }
        for (int v : array) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkThemeIsDark(int[] darkIndexes, int theme) {
        return arrayContains(darkIndexes, theme);
    }

    public static boolean checkThemeIsDark(Context context) {
        return checkThemeIsDark(indexOfDarkTheme, getSeletedTheme(context));
    }

    /**
     * Gradient themes (28..64) have dark backgrounds.
     */
    public static boolean checkThemeIsGradientDark(int theme) {
        return theme > 27 && theme < CUSTOM_FIRST_THEME_INDEX;
    }

    public static boolean isDarkTheme(Context context) {
        return getSeletedTheme(context) == 26;
    }

    public static boolean isBlackTheme(Context context) {
        return getSeletedTheme(context) == 27;
    }

    public static boolean isNightTheme(Context context) {
        return checkNightMode(context);
    }

    public static boolean isNightModeEnabled(Context context) {
        return checkNightMode(context);
    }

    public static boolean isSystemDarkModeEnabled(Context context) {
        if (context == null) {
            return false;
        }
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Name of the style for the stored theme: NightDarkTheme in night mode, AppThemeGradient for
     * custom themes, else AppTheme&lt;index&gt;.
     */
    static String themeStyleName(boolean nightMode, int theme) {
        if (nightMode) {
            return "NightDarkTheme";
        }
        if (theme >= CUSTOM_FIRST_THEME_INDEX) {
            return "AppThemeGradient";
        }
        return "AppTheme" + theme;
    }

    /**
     * Applies the stored theme's style; call before super.onCreate. When the app defines no such
     * style the activity keeps its manifest theme.
     */
    public static void onActivityCreateSetTheme(Activity activity) {
        if (activity == null) {
            return;
        }
        String name = themeStyleName(checkNightMode(activity), getSeletedTheme(activity));
        int style = activity.getResources().getIdentifier(name, "style", activity.getPackageName());
        if (style != 0) {
            activity.setTheme(style);
        }
    }

    public static void applyTheme(Activity activity) {
        onActivityCreateSetTheme(activity);
    }

    /**
     * Status bar in the theme colour (dark grey at night), drawn by the window.
     */
    public static void setupWindowTheme(Activity activity) {
        if (!getActivityIsAlive(activity)) {
            return;
        }
        Window window = activity.getWindow();
        int theme = getSeletedTheme(activity);
        if (checkNightMode(activity)) {
            window.setStatusBarColor(Color.parseColor("#262a35"));
        } else if (theme >= 0 && theme < statusBarColors.length) {
            window.setStatusBarColor(getStatusBarColor(theme));
        }
    }

    public static void applyWindowStyle(Activity activity) {
        setupWindowTheme(activity);
    }

    /**
     * The status bar colour of flat theme themeCode (0..24); black for other indexes.
     */
    public static int getStatusBarColor(int themeCode) {
        Context context = appContext();
        if (context != null && themeCode >= 0 && themeCode < statusBarColors.length) {
            return ContextCompat.getColor(context, statusBarColors[themeCode]);
        }
        return Color.BLACK;
    }

    /**
     * Navigation item colours: the theme accent when checked, the primary text colour otherwise.
     */
    public static ColorStateList getColorState(Context context) {
        int checked = themeColor(context, android.R.attr.colorAccent, Color.parseColor("#2196F3"));
        int normal = themeColor(context, android.R.attr.textColorPrimary,
                checkNightMode(context) ? Color.WHITE : Color.BLACK);
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{checked, normal});
    }

    private static int themeColor(Context context, int attr, int fallback) {
        if (context == null) {
            return fallback;
        }
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            if (value.resourceId != 0) {
                return ContextCompat.getColor(context, value.resourceId);
            }
            return value.data;
        }
        return fallback;
    }

    /**
     * The chosen player screen design (preference "music_screen_theme"), 0 by default.
     */
    public static int getSelectedMusicTheme(Context context) {
        return AppThemePrefrences.GetIntSharedPreference(context, AppThemePrefrences.MUSIC_SCREEN_THEME, 0);
    }

    /**
     * The custom theme image the user picked, or null when there is none.
     */
    public static Drawable getBitmapDrawable(Context context) {
        if (context == null) {
            return null;
        }
        try {
            String path = ThemeSharedPreferences.Companion.getStringThemePreferences(context,
                    ThemeSharedPreferences.CUSTOM_THEME_IMAGE_PATH);
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Analytics names of the gradient themes by gradient id.
     */
    public static HashMap<Integer, String> getGradientThemeName() {
        HashMap<Integer, String> names = new HashMap<>();
        for (int i = 0; i < gradientColor.length; i++) {
            names.put(i, "GRADIENT_" + (i + 1));
        }
        return names;
    }

    /**
     * Stores the Remote Config festival theme image ("festival_theme": {"show", "image"}) under
     * "RC_IMAGE_URL", where the home screen reads it; a hidden theme clears it.
     */
    public static void checkRCTheme(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        RemotConfigUtils.fetchRcTheme(app, (show, image) ->
                SetSharedPreference(app, "RC_IMAGE_URL", show && !TextUtils.isEmpty(image) ? image : ""));
    }

    /**
     * Theme screens are offered.
     */
    public static boolean showAppTheme() {
        return true;
    }

    // endregion

    // region ── Language and region ─────────────────────────────────────────────────────────

    /**
     * Applies the stored app language ("APP_LANGAUGE") to the context's resources. Nothing changes
     * when no language is stored.
     */
    public static void setLanguage(Context context) {
        if (context == null) {
            return;
        }
        String language = AppThemePrefrences.getLanguage(context);
        if (TextUtils.isEmpty(language)) {
            return;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void applyLanguage(Activity activity) {
        AppThemePrefrences.getAppConfig().remove(AppThemePrefrences.APP_LANGAUGE);
        setLanguage(activity);
    }

    /**
     * Confirmation text ("%s" = language name) for every ISO language code.
     */
    public static HashMap<String, String> getTextLanguage(Context context) {
        HashMap<String, String> map = new HashMap<>();
        if (context == null) {
            return map;
        }
        String text = context.getString(R.string.themelib_language_confirm);
        for (String code : Locale.getISOLanguages()) {
            map.put(code, text);
        }
        return map;
    }

    public static HashMap<String, String> getLanguageTextMap(Context context) {
        return getTextLanguage(context);
    }

    /**
     * Upper-case country code from the mobile network, else from the default locale.
     */
    public static String getCountryCode(Context context) {
        try {
            if (context != null) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null && !TextUtils.isEmpty(tm.getNetworkCountryIso())) {
                    return tm.getNetworkCountryIso().toUpperCase(Locale.ROOT);
                }
            }
        } catch (Exception ignored) {
        }
        return Locale.getDefault().getCountry().toUpperCase(Locale.ROOT);
    }

    public static String getCountryIsoCode(Context context) {
        return getCountryCode(context);
    }

    public static String getCountryName(Context context) {
        return new Locale("", getCountryCode(context)).getDisplayCountry();
    }

    // endregion

    // region ── Network ─────────────────────────────────────────────────────────────────────

    public static boolean isDeviceOnline(Context context) {
        return Connectivity.isConnected(context);
    }

    public static boolean networkConnectivity(Context context) {
        return Connectivity.isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return Connectivity.isConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return Connectivity.isConnected(context);
    }

    public static boolean isInternetAvailable(Context context) {
        return Connectivity.isConnected(context);
    }

    /**
     * True for http(s), rtsp, rtmp and mms URLs.
     */
    public static boolean isNetworkStreamUrl(String url) {
        if (url == null) {
            return false;
        }
        String lowerUrl = url.trim().toLowerCase(Locale.ROOT);
        return lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://") || lowerUrl.startsWith("rtsp://")
                || lowerUrl.startsWith("rtmp://") || lowerUrl.startsWith("mms://");
    }

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url.trim()).matches();
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // endregion

    // region ── Device ──────────────────────────────────────────────────────────────────────

    /**
     * True when the device has less than minRamGb GB of memory, or, with checkOldDevice, runs an
     * Android older than 8.0.
     */
    public static boolean isLowMemoryOrOldDevice(int minRamGb, boolean checkOldDevice) {
        if (checkOldDevice && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        Context context = appContext();
        if (context == null) {
            return false;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return info.totalMem > 0 && info.totalMem < minRamGb * 1024L * 1024L * 1024L;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isGreaterThanEqualsOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isGreaterThanEqualsLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isPreLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Huawei devices hide media-style notifications of background players; the services call this
     * before building one. Nothing needs to change on other devices.
     */
    public static void enablelegacyNotificationForHuawei() {
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            Log.d(TAG, "legacy notification style for Huawei");
        }
    }

    /**
     * One line describing the device for feedback mails.
     */
    public static String getDeviceConfiguration() {
        Context context = appContext();
        String version = context != null ? AppThemePrefrences.getAppVersionName(context) : "";
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL
                + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + ", App version " + version;
    }

    /**
     * The device description as separate lines (feedback records).
     */
    public static String getDeviceConfigurationList() {
        Context context = appContext();
        return "Manufacturer: " + Build.MANUFACTURER
                + "\nModel: " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE
                + "\nAPI: " + Build.VERSION.SDK_INT
                + "\nApp version: " + (context != null ? AppThemePrefrences.getAppVersionName(context) : "")
                + "\nLanguage: " + Locale.getDefault().getLanguage();
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        if (context == null || serviceClass == null) {
            return false;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(info.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static void startIntentForForegroundService(Intent intent, Context context) {
        if (intent == null || context == null) {
            return;
        }
        try {
            ContextCompat.startForegroundService(context, intent);
        } catch (Exception e) {
            Log.d(TAG, "startIntentForForegroundService: " + e);
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static float pxFromDp(Context context, float dp) {
        return dpToPx(dp, context);
    }

    // endregion

    // region ── Permissions ─────────────────────────────────────────────────────────────────

    private static boolean isTiramisu() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static String getPermissionReadAudio() {
        return isTiramisu() ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static String getPermissionReadVideo() {
        return isTiramisu() ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static boolean checkVideoPermission(Context context) {
        return context != null && ContextCompat.checkSelfPermission(context, getPermissionReadVideo())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static String getReadAudioPermission() {
        return getPermissionReadAudio();
    }

    /**
     * Permission to keep recordings in shared storage.
     */
    public static String getStoragePermission() {
        return isTiramisu() ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    public static String getSecondaryPermission() {
        return isTiramisu() ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static String getRequiredPermission() {
        return getStoragePermission();
    }

    public static String[] getPermissions() {
        return distinct(getReadAudioPermission(), getStoragePermission());
    }

    /**
     * Images for custom themes.
     */
    public static String getReadPermission() {
        return isTiramisu() ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static String getWritePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? getReadPermission()
                : Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    public static String[] getRequiredPermissions() {
        return distinct(getReadPermission(), getWritePermission());
    }

    private static String[] distinct(String... permissions) {
        return new LinkedHashSet<>(java.util.Arrays.asList(permissions)).toArray(new String[0]);
    }

    // endregion

    // region ── Web pages, mail, clipboard, preferences ──────────────────────────────────────

    /**
     * Opens url in the app's web view screen, or in a browser when that screen is unavailable.
     */
    public static void openUrlInWebView(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(context, com.ixrovel.GenericWebViewActivity.class);
            intent.putExtra("URL", url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            openUrlInCustomChromeTab(context, url);
        }
    }

    /**
     * Opens url in the browser.
     */
    public static void openUrlInCustomChromeTab(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "openUrlInCustomChromeTab: " + e);
        }
    }

    public static void openGameWebView(Context context, String url) {
        openUrlInWebView(context, url);
    }

    public static void openGameInApp(Context context, String url) {
        openUrlInWebView(context, url);
    }

    public static void openGameInBrowser(Context context, String url) {
        openUrlInCustomChromeTab(context, url);
    }

    public static void openGameStore(Context context, String url) {
        openUrlInCustomChromeTab(context, url);
    }

    /**
     * Opens a mail app addressed to email with subject and body.
     */
    public static void sendFeedBack(Activity activity, String subject, String email, String body) {
        if (!getActivityIsAlive(activity)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(Intent.createChooser(intent,
                    activity.getString(R.string.themelib_send_feedback_chooser)));
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "sendFeedBack: " + e);
        }
    }

    /**
     * Thank-you dialog after the feedback screen returned.
     */
    public static void showDialogAfterSubmitFeedback(Activity activity) {
        if (!getActivityIsAlive(activity)) {
            return;
        }
        try {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.themelib_feedback_thanks_title)
                    .setMessage(R.string.themelib_feedback_thanks_message)
                    .setPositiveButton(R.string.themelib_ok, null)
                    .show();
        } catch (Exception e) {
            Log.d(TAG, "showDialogAfterSubmitFeedback: " + e);
        }
    }

    public static String getClipboardText(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null || !cm.hasPrimaryClip()) {
                return null;
            }
            ClipData clip = cm.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0) {
                return null;
            }
            CharSequence text = clip.getItemAt(0).coerceToText(context);
            return text == null ? null : text.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String GetSharedPreference(Context context, String key) {
        return AppThemePrefrences.GetSharedPreference(context, key);
    }

    public static void SetSharedPreference(Context context, String key, String value) {
        AppThemePrefrences.SetSharedPreference(context, key, value);
    }

    /**
     * Number of promoted apps (Remote Config "cp_data_dec25") not installed on the device plus
     * extra, as text; null when Remote Config lists none.
     */
    public static String SetTotalCount(Context context, int extra) {
        AppDataResponse data = RemotConfigUtils.getAppCpData(context);
        if (data == null || data.getAppDataList() == null || data.getAppDataList().isEmpty()) {
            return null;
        }
        int count = extra;
        for (AppDataResponse.AppInfoData app : data.getAppDataList()) {
            if (app != null && !isAppInstalled(context, app.getPackageName())) {
                count++;
            }
        }
        return String.valueOf(count);
    }

    // endregion

    // region ── Widgets, media, animation ───────────────────────────────────────────────────

    private static final String PREMIUM_WIDGET_LIST = "PREMIUM_WIDGET_LIST";
    private static final String DEFAULT_PREMIUM_WIDGETS = "2,3,4,5,6,7";

    /**
     * Positions in the widget picker that need premium or a rewarded ad. Premium users get none.
     */
    public static ArrayList<Integer> getWidgetPremiumList(Context context) {
        ArrayList<Integer> list = new ArrayList<>();
        if (isPremiumUser(context)) {
            return list;
        }
        String stored = AppThemePrefrences.GetSharedPreference(context, PREMIUM_WIDGET_LIST);
        String csv = stored == null ? DEFAULT_PREMIUM_WIDGETS : stored;
        for (String part : csv.split(",")) {
            try {
                if (!part.trim().isEmpty()) {
                    list.add(Integer.parseInt(part.trim()));
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return list;
    }

    /**
     * Unlocks the widget at position for good (after a rewarded ad).
     */
    public static void removeWidgetPermanently(Context context, int position) {
        ArrayList<Integer> list = getWidgetPremiumList(context);
        list.remove(Integer.valueOf(position));
        StringBuilder csv = new StringBuilder();
        for (Integer p : list) {
            if (csv.length() > 0) {
                csv.append(',');
            }
            csv.append(p);
        }
        AppThemePrefrences.SetSharedPreference(context, PREMIUM_WIDGET_LIST, csv.toString());
    }

    public interface OnDurationLoadedListener {
        void onDurationLoaded(String duration);
    }

    /**
     * Reads the duration of an audio file off the main thread and reports it as "m:ss" (or
     * "h:mm:ss") on the main thread; an unreadable file reports "".
     */
    public static void getMusicFileDurationAsync(String path, OnDurationLoadedListener listener) {
        if (listener == null) {
            return;
        }
        BACKGROUND.execute(() -> {
            String text = "";
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (ms != null) {
                    text = formatDuration(Long.parseLong(ms));
                }
            } catch (Exception ignored) {
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            String result = text;
            new Handler(Looper.getMainLooper()).post(() -> listener.onDurationLoaded(result));
        });
    }

    static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%d:%02d", m, s);
    }

    /**
     * Endless left-to-right sweep of a shine view over its parent.
     */
    public static void addShimmerAnimation(View view) {
        if (view == null) {
            return;
        }
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(1500);
        animation.setStartOffset(500);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }

    /**
     * Formats the ExoPlayer does not play go to the IJK player (Remote Config
     * "videoformat_ijkplayer", default avi and wmv).
     */
    public static boolean isAllowedForVideoFormat(Context context, String format) {
        if (context == null || TextUtils.isEmpty(format)) {
            return false;
        }
        String extension = format.startsWith(".") ? format.substring(1) : format;
        for (String allowed : RemotConfigUtils.getVideosFormatForIjk(context)) {
            if (allowed != null && allowed.trim().equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    // endregion
}
