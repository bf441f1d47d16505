/*
 * Resumes a suspended caller with a remote config flag once a task succeeds, ignoring the value
 * passed to invoke.
 */
package com.ixrovel.themelib

import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class OnboardingConfigSuccessHandler(
    private val mFirebaseRemoteConfig: FirebaseRemoteConfig,
    private val continuation: Continuation<Boolean>
) : (Boolean?) -> Unit {

    override fun invoke(canShow: Boolean?) {

        // Reads the activated value, so it reflects whichever fetch completed before this call;
        // getBoolean gives false when the key is absent.
        val canShowOnboarding = mFirebaseRemoteConfig.getBoolean("show_onboarding_new")
        Log.d("@dev_user", "addOnSuccessListener here value $canShowOnboarding")
        continuation.resume(canShowOnboarding)

    }
}
