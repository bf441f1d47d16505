/*
 * Static helpers shared by game screens: a night-mode lookup cached through
 * GameAppThemePrefrences, an online check that caches its answer in networkStatus once a
 * default-network callback is registered, an offline bottom sheet with a shortcut to wireless
 * settings, and paid-ad-impression logging. trackPaidEvent moves logging onto runOnIODispatcher.
 * logPaidEvent builds a Firebase Analytics bundle from the AdValue and ResponseInfo, reports zero
 * values to Crashlytics, and adds positive interstitial and rewarded values to shared counters.
 * All state lives in public static fields, so every caller sees and can change the same values.
 */
package com.example.game_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.libraries.ads.mobile.sdk.common.AdSourceResponseInfo;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Iterator;
import java.util.Objects;

import kotlin.Unit;

public class GameThemeUtils {
    public static boolean isAdsEnabled;
    public static boolean isNightModeEnabled;
    public static boolean isFeatureEnabled;

    /**
     * These are the adType strings logPaidEvent compares against; only interstitialType and
     * rewardedType update the revenue counters, and since the fields are not final, reassigning
     * one changes what matches.
     */
    public static String interstitialType = "interstitial";
    public static String rewardedType = "rewarded";
    public static String nativeType = "native";
    public static String bannerType = "banner";

    /**
     * Checks the shared cache first; on a miss with a non-null context it reads the preference,
     * caches it and returns it. A null context with an empty cache returns false and caches
     * nothing, so a later call with a context still reads the preference.
     */
    public static boolean isNightMode(Context context) {
        Boolean cachedNightMode =
                (Boolean) GameAppThemePrefrences.getCache().get("NIGHT_MODE");
        Log.d("ThemeDebug", "checkNightMode:1 " + cachedNightMode);
        if (cachedNightMode != null) {
            return cachedNightMode;
        }
        if (context != null) {
            boolean readBoolean =
                    GameAppThemePrefrences.readBoolean(context, "NIGHT_MODE");
            Log.d("ThemeDebug", "checkNightMode:2 " + readBoolean);
            GameAppThemePrefrences.getCache().put("NIGHT_MODE", readBoolean);
            return readBoolean;
        }
        return false;
    }

    /**
     * Premium users get no ads in the game screens.
     */
    public static boolean isAdFree(Context context) {
        return com.ixrovel.themelib.ThemeUtils.isPremiumUser();
    }

    /**
     * True only for a non-null activity that is not destroyed; an activity that is merely
     * finishing still counts as alive.
     */
    public static boolean isActivityAlive(Activity activity) {
        return (activity == null || activity.isDestroyed()) ? false : true;
    }

    // -1 = not checked yet, 0 = offline, 1 = online
    public static int networkStatus = -1;
    /**
     * Set by registerNetworkCallback; together with networkStatus != -1 it lets isDeviceOnline
     * skip querying ConnectivityManager.
     */
    public static boolean networkListenerSet;
    /**
     * Cancel signal for a running game download: set when the player leaves a game from the exit
     * dialog, cleared by GameDownloadService.
     */
    public static boolean isNetworkListenerSet;

    /**
     * Returns false when the app context, manager, active network or capabilities is missing, or
     * on any exception. Otherwise online means a wifi, cellular or ethernet transport plus
     * internet and validated capabilities; for example validated wifi stores 1 in networkStatus
     * and returns true. The early offline returns store 0 but register no callback, so the next
     * call queries again.
     */
    public static boolean isDeviceOnline() {
        Context appContext = GameContextImpl.Companion.getAppContext();
        if (appContext == null) {
            Log.e("NetworkDebug", "isDeviceOnline: context is NULL");
            return false;
        }
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                Log.e("NetworkDebug", "isDeviceOnline: ConnectivityManager is NULL");
                return false;
            }

            Log.d("NetworkDebug", "isDeviceOnline: mDeviceOnline=" + networkStatus + ", hasSetNetworkListener=" + networkListenerSet);

            // Once the callback keeps the status up to date, the cached value is used
            if (networkStatus != -1 && networkListenerSet) {
                Log.d("NetworkDebug", "isDeviceOnline: returning cached = " + (networkStatus == 1));
                return networkStatus == 1;
            }

            Network activeNetwork = connectivityManager.getActiveNetwork();
            Log.d("NetworkDebug", "isDeviceOnline: activeNetwork=" + activeNetwork);

            if (activeNetwork == null) {
                Log.e("NetworkDebug", "isDeviceOnline: network is NULL");
                networkStatus = 0;
                return false;
            }

            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            Log.d("NetworkDebug", "isDeviceOnline: capabilities=" + networkCapabilities);

            if (networkCapabilities == null) {
                Log.e("NetworkDebug", "isDeviceOnline: capabilities NULL");
                networkStatus = 0;
                return false;
            }

            boolean hasWifi = networkCapabilities.hasTransport(1);
            boolean hasCellular = networkCapabilities.hasTransport(0);
            boolean hasEthernet = networkCapabilities.hasTransport(3);
            boolean hasInternet = networkCapabilities.hasCapability(12);
            boolean isValidated = networkCapabilities.hasCapability(16);

            Log.d("NetworkDebug", "isDeviceOnline: hasWifi=" + hasWifi
                    + ", hasCellular=" + hasCellular
                    + ", hasEthernet=" + hasEthernet
                    + ", hasInternet=" + hasInternet
                    + ", isValidated=" + isValidated);

            boolean deviceOnline = ((hasWifi || hasCellular || hasEthernet) && hasInternet && isValidated);

            networkStatus = deviceOnline ? 1 : 0;
            Log.d("NetworkDebug", "isDeviceOnline: final result=" + deviceOnline);

            // Registered only after a complete check; from then on onAvailable and onLost
            // overwrite networkStatus and the cached branch above answers.
            registerNetworkCallback(connectivityManager);

            return deviceOnline;

        } catch (Exception e) {
            // An exception leaves networkStatus unchanged, so an earlier cached answer is still
            // used by later calls.
            Log.e("NetworkDebug", "isDeviceOnline: EXCEPTION " + e.getMessage());
            return false;
        }
    }

    /**
     * Builds and shows a bottom sheet in which isNightMode picks the background and a white or
     * black tint for the close icon and message text; the close icon and outside taps both dismiss
     * it.
     */
    public static void showOfflineBottomSheet(Context context, Boolean isNightMode) {
        if (context != null) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.bs_offlinestatus_main_game, null, false);

            BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);

            int backgroundDrawable = isNightMode
                    ? R.drawable.connection_bottom_sheet_bg
                    : R.drawable.connection_bottom_sheet_bg_white;

            mBottomSheetDialog.setContentView(view);
            mBottomSheetDialog.show();

            LinearLayout llMain = mBottomSheetDialog.findViewById(R.id.ll_main);

            ImageView bsCancel = mBottomSheetDialog.findViewById(R.id.bs_cancel_main);

            TextView tvMainTxt = mBottomSheetDialog.findViewById(R.id.tv_maintxt);

            // Apply background
            llMain.setBackground(ContextCompat.getDrawable(context, backgroundDrawable));

            // Colors
            int colorId = isNightMode ? R.color.white : R.color.black;

            bsCancel.setImageTintList(ContextCompat.getColorStateList(context, colorId));
            tvMainTxt.setTextColor(ContextCompat.getColor(context, colorId));

            bsCancel.setOnClickListener(v -> {
                if (mBottomSheetDialog != null) mBottomSheetDialog.dismiss();
            });

            mBottomSheetDialog.setCanceledOnTouchOutside(true);

            Button openNetworkSettings = mBottomSheetDialog.findViewById(R.id.open_network_setting);
            // The settings button is optional in the layout; if startActivity throws, the
            // exception is swallowed and the sheet stays open because dismiss comes after it.
            if (openNetworkSettings != null) {
                openNetworkSettings.setOnClickListener(v -> {
                    try {
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        context.startActivity(intent);
                        mBottomSheetDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                });
            }
        }
    }

    /**
     * Returns at once when networkListenerSet is true, so repeated sequential calls register one
     * callback. onAvailable writes 1 and onLost writes 0 without rechecking capabilities.
     */
    public static void registerNetworkCallback(ConnectivityManager connectivityManager) {
        if (networkListenerSet) return;

        ConnectivityManager.NetworkCallback networkCallback =
                new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        networkStatus = 1;
                    }

                    @Override
                    public void onLost(Network network) {
                        networkStatus = 0;
                    }
                };

        networkListenerSet = true;

        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }

    /**
     * Returns GameAppThemePrefrences.isInitialized; the context is not read.
     */
    public static boolean isThemeFlagSet(Context context) {
        return GameAppThemePrefrences.isInitialized;
    }

    /**
     * Running totals for positive-value interstitial and rewarded impressions, updated under the
     * GameThemeUtils class lock. totalRevenue adds values regardless of currency, and currencyCode
     * keeps the latest one; for example impressions of 2500000 and 500000 micros give count 2 and
     * total 3.0.
     */
    public static int paidImpressionCount = 0;
    public static double totalRevenue = 0.0;
    public static String currencyCode;

    /**
     * Both wrappers only forward to logPaidEvent and return null in place of a Unit value;
     * trackPaidEvent runs them through runOnIODispatcher.
     */
    public static Unit trackPaidEventFromFragment(Context context, AdValue adValue, String adUnitId, ResponseInfo responseInfo, String adType, Object adObject) {
        logPaidEvent(context, adValue, adUnitId, responseInfo, adType, adObject);
        return null;
    }

    public static Unit trackPaidEventFromApp(Context context, AdValue adValue, String adUnitId, ResponseInfo responseInfo, String adType, Object adObject) {
        logPaidEvent(context, adValue, adUnitId, responseInfo, adType, adObject);
        return null;
    }

    static public void trackPaidEvent(Context context, AdValue adValue, String adUnitId, ResponseInfo responseInfo, String adType, Object adObject) {
        // FragmentActivity contexts use the lifecycle-aware helper; any other context, null
        // included, uses runOnIODispatcher, and logPaidEvent drops null.
        if (context instanceof FragmentActivity) {
            FragmentActivity lifecycleOwner = (FragmentActivity) context;
            UtilsKt.runOnIODispatcher(lifecycleOwner, () -> GameThemeUtils.trackPaidEventFromFragment(context, adValue, adUnitId, responseInfo, adType, adObject));
        } else {
            UtilsKt.runOnIODispatcher(() -> GameThemeUtils.trackPaidEventFromApp(context, adValue, adUnitId, responseInfo, adType, adObject));
        }
    }

    /**
     * Drops the event when context, adValue, adUnitId or responseInfo is null, and catches any
     * Throwable inside, so callers never see a failure from logging.
     */
    public static void logPaidEvent(Context context, AdValue adValue, String adUnitId, ResponseInfo responseInfo, String adType, Object adObject) {
        if (context == null || adValue == null || adUnitId == null || responseInfo == null) {
            return;
        }
        try {
            android.os.Bundle bundle = new android.os.Bundle();

            // getValueMicros() is divided by 1,000,000; for example 2500000 becomes 2.5.
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, adValue.getValueMicros() / 1000000.0d);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, adValue.getCurrencyCode());
            bundle.putString("precision", adValue.getPrecisionType().name());
            bundle.putString("ad_unit", adUnitId);
            bundle.putString("ad_format", adType);

            String adNetwork = "";
            // Counts as bidding unless a successful source reports a waterfall
            boolean isBidding = true;
            // Only entries whose getAdError() is null are considered; adNetwork ends as the last such getName(),
            // or the first waterfall one.
            Iterator it = responseInfo.getAdSourceResponses().iterator();
            // Example: sources [A with error, B ok, C ok] give adNetwork C and bidding; [B ok,
            // "Waterfall X" ok, C ok] stop at "Waterfall X" with waterfall; an empty list leaves
            // adNetwork empty and bidding.
            while (true) {
                if (!it.hasNext()) break;
                AdSourceResponseInfo adSourceResponseInfo = (AdSourceResponseInfo) it.next();
                if (adSourceResponseInfo.getAdError() == null) {
                    adNetwork = adSourceResponseInfo.getName();
                    // A null getName() throws here, and the outer catch drops the whole event.
                    if (adSourceResponseInfo.getName().toLowerCase().contains("waterfall")) {
                        isBidding = false;
                        break;
                    }
                }
            }

            if (isBidding) {
                bundle.putString("mediation_type", "bidding");
            } else {
                bundle.putString("mediation_type", "waterfall");
            }

            // ad_source is added only when an adapter class name is present.
            if (responseInfo.getMediationAdapterClassName() != null) {
                bundle.putString("ad_source", responseInfo.getMediationAdapterClassName());
                // Non-positive values are only reported to Crashlytics, and only when getMediationAdapterClassName() is
                // non-null; they never reach analytics.
                if (adValue.getValueMicros() <= 0) {
                    FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                    instance.recordException(new AdTrackingException("Ad Value is 0, isBidding =  " + isBidding + ", adNetwork = " + adNetwork + ", " + responseInfo.getMediationAdapterClassName()));
                }
            }

            // Only positive values are logged as paid_ad_impression and counted; a zero value is
            // dropped here after any Crashlytics report.
            if (adValue.getValueMicros() > 0) {
                FirebaseAnalyticsUtils.INSTANCE.logEvent(context, "paid_ad_impression", bundle);
                // Banner, native and any other adType values are logged but not added to the
                // counters.
                if (Objects.equals(adType, rewardedType) || Objects.equals(adType, interstitialType)) {
                    synchronized (GameThemeUtils.class) {
                        paidImpressionCount++;
                        totalRevenue += adValue.getValueMicros() / 1000000.0d;
                        currencyCode = adValue.getCurrencyCode();
                    }
                }
            }
        } catch (Throwable th) {

        }
    }
}
