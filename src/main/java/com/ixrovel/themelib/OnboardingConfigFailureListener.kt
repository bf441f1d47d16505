/*
 * Turns a failed Play services task into a coroutine result: it logs the exception and resumes the
 * waiting continuation with false instead of throwing.
 */
package com.ixrovel.themelib

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class OnboardingConfigFailureListener(
    private val continuation: Continuation<Boolean>
): OnFailureListener {

    override fun onFailure(exception: Exception) {

        Log.d("@dev_user", "addOnFailureListener here value $exception")
        continuation.resume(false)
    }
}
