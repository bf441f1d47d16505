// Stand-in for Google UMP consent: as the service does, ads may not be requested until a consent info update has succeeded; the update finds consent "not required" and the device keeps that answer.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public enum PrivacyOptionsRequirementStatus {
        NOT_REQUIRED, REQUIRED, UNKNOWN
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private final Context context;

    ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences stored() {
        return context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    /** The update always succeeds (on the main looper): no consent is required, which is kept. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            stored().edit().putBoolean("not_required", true).apply();
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    /** False until an update has succeeded on this device. */
    public boolean canRequestAds() {
        return stored().getBoolean("not_required", false);
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }
}
