/*
 * Sends throwables and text messages to Firebase Crashlytics as recorded non-fatal exceptions, and
 * ignores null input.
 */
package com.ixrovel.themelib.ui

import com.google.firebase.crashlytics.FirebaseCrashlytics

object Crashlytics {
    @JvmStatic
    fun logException(t: Throwable?) {
        if (t != null) {
            FirebaseCrashlytics.getInstance().recordException(t)
        }

    }

    @JvmStatic
    fun log(message: String?) {
        if (message != null) {
            // The message is wrapped in a new Throwable, so it is recorded as an exception rather
            // than a log line.
            FirebaseCrashlytics.getInstance().recordException(Throwable(message))
        }
    }
}
