/*
 * Reads Firebase Remote Config values that drive in-app update behaviour: a force-update flag, an
 * update interval in hours and a JSON sheet description. Each method initializes FirebaseApp
 * before getting the Remote Config instance, so callers need no prior setup. Only fetchUpdateTime
 * fetches and activates; the other two read whatever values are already active. Failures never
 * propagate: they fall back to false, 24 hours or null.
 */
package com.example.in_app_update;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

public class InAppRemotConfigUtils {

    public static boolean isForceUpdateEnabled(Context context) {
        try {
            // Initializing here lets the call work even if the app has not initialized Firebase
            // yet.
            FirebaseApp.initializeApp(context.getApplicationContext());
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // Any exception, including initialization failure, yields false.
            return firebaseRemoteConfig.getBoolean("FORCE_UPDATE");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Receives the update interval; called once per fetchUpdateTime call, either asynchronously or
     * synchronously on failure.
     */
    public interface UpdateTimeCallback {
        void onTimeReceived(int hours);
    }

    public static void fetchUpdateTime(Context context, UpdateTimeCallback callback) {
        try {
            FirebaseApp.initializeApp(context.getApplicationContext());
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            // The listener reads the values only after fetchAndActivate() completes.
            firebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(task -> onUpdateTimeFetched(firebaseRemoteConfig, callback, task));
        } catch (Exception e) {
            Log.d("firebase_inAPP", "Exception: " + e);
            // Setup failures report the 24-hour default synchronously, before fetchUpdateTime
            // returns.
            callback.onTimeReceived(24); // Default value
        }
    }

    /**
     * Every path calls the callback exactly once, with 24 unless the value parses as an integer.
     */
    public static void onUpdateTimeFetched(FirebaseRemoteConfig config, UpdateTimeCallback callback, Task<?> task) {
        if (task.isSuccessful()) {
            String inAppTimeInHR = config.getString("inapp_update_time");
            Log.d("firebase_inAPP", "inAppTimeInHR: " + inAppTimeInHR);

            if (inAppTimeInHR != null && !inAppTimeInHR.trim().isEmpty()) {
                Log.d("firebase_inAPP", "inAppTimeInHR: " + inAppTimeInHR);
                try {
                    // Worked case: " 12 " trims to "12" and reports 12; "abc" throws and reports
                    // 24.
                    callback.onTimeReceived(Integer.parseInt(inAppTimeInHR.trim()));
                } catch (NumberFormatException e) {
                    Log.d("firebase_inAPP", "Invalid number format: " + e);
                    callback.onTimeReceived(24); // Default value
                }
            } else {
                Log.d("firebase_inAPP", "inAppTimeInHR is empty or null");
                callback.onTimeReceived(24); // Default value
            }
        } else {
            Log.d("firebase_inAPP", "Fetch failed");
            callback.onTimeReceived(24); // Default value
        }
    }

    /**
     * Returns null when the JSON is empty, unparsable or any step throws.
     */
    public static AppUpdateData getAppUpdateData(Activity context) {
        AppUpdateData appUpdateData = null;
        try {
            FirebaseApp.initializeApp(context);
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            String updateSheetJson = firebaseRemoteConfig.getString("UPDATE_SHEET_JSON");
            Log.d("rama", "updateSheetJson:12 " + updateSheetJson);
            if (updateSheetJson != null && !TextUtils.isEmpty(updateSheetJson)) {
                Gson gson = new Gson();
                // Gson fills AppUpdateData fields from the JSON string.
                appUpdateData = gson.fromJson(updateSheetJson, AppUpdateData.class);
            }
        } catch (Exception e) {
            Log.d("rama", "updateSheetJson:1 " + e.getMessage());
        }
        return appUpdateData;
    }

}
