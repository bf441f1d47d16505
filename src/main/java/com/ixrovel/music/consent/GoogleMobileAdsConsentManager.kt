/*
 * Wraps the User Messaging Platform consent information as a process-wide singleton. gatherConsent
 * first refreshes the consent status. On success it loads and shows the consent form only if the
 * platform requires it; on failure it skips the form. Both routes log any FormError and end by
 * calling the listener once, with the error or with null. canRequestAds and
 * isPrivacyOptionsRequired query the consent information on every read, so they reflect whatever
 * the latest update stored.
 */
package com.ixrovel.music.consent

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * Manages the app's consent to share user data for the purpose of ad personalization.
 */
class GoogleMobileAdsConsentManager private constructor(context: Context) {

    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    interface OnConsentGatheringCompleteListener {
        fun onComplete(error: FormError?)
    }

    fun gatherConsent(activity: Activity, onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener) {
        // Consent requests here always declare the user as not under the age of consent.
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()

        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            { loadConsentForm(activity, onConsentGatheringCompleteListener) },
            { loadError -> handleUpdateFailure(onConsentGatheringCompleteListener, loadError) }
        )
    }

    private fun loadConsentForm(activity: Activity, onComplete: OnConsentGatheringCompleteListener) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { error -> handleFormResult(onComplete, error) }
    }

    private fun handleFormResult(onComplete: OnConsentGatheringCompleteListener, error: FormError?) {
        if (error != null) {
            Log.w(TAG, "Consent form error: ${error.errorCode} - ${error.message}")
        }
        onComplete.onComplete(error)
    }

    private fun handleUpdateFailure(onComplete: OnConsentGatheringCompleteListener, error: FormError) {
        Log.w(TAG, "Consent info update failed: ${error.errorCode} - ${error.message}")
        onComplete.onComplete(error)
    }

    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    val isPrivacyOptionsRequired: Boolean
        get() = consentInformation.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    fun showPrivacyOptionsForm(
        activity: Activity,
        onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener
    ) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener)
    }

    companion object {
        private const val TAG = "ConsentManager"

        @Volatile
        private var instance: GoogleMobileAdsConsentManager? = null

        /**
         * The volatile read skips the lock once an instance exists, and the second check inside
         * synchronized stops two threads from each building one. The application context is passed
         * in so the singleton holds no Activity.
         */
        fun getOrCreate(context: Context): GoogleMobileAdsConsentManager {
            return instance ?: synchronized(this) {
                instance ?: GoogleMobileAdsConsentManager(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }
}
