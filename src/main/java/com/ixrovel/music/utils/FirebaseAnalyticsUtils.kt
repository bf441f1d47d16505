/*
 * Wraps Firebase Analytics logging in static helpers that return at once when given a null context
 * or activity and discard any exception thrown while logging. Each helper fetches the
 * FirebaseAnalytics instance on every call and keeps no state of its own. logEvent only forwards
 * to sendEvent.
 */
package com.ixrovel.music.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseAnalyticsUtils {

    @JvmStatic
    fun logClickEvent(
        context: Context?,
        option: String?,
        button: String?
    ) {

        if (context == null) return

        try {
            val analytics = FirebaseAnalytics.getInstance(context)

            val params = Bundle().apply {
                putString("click_event", option)
            }

            // The button text becomes the event name and option goes under the click_event key; a
            // null button throws at the !! and the catch drops the event.
            analytics.logEvent(button!!, params)

        } catch (_: Exception) {
        }
    }



    /** Logs eventName with value as its one parameter; failures are swallowed. */
    @JvmStatic
    fun sendEvent(context: Context?, eventName: String, value: String) {
        if (context == null) return
        try {
            val params = Bundle().apply {
                // The parameter key repeats the event name, so sendEvent(ctx, "play", "song1")
                // logs event "play" with {play: "song1"}.
                putString(eventName, value)
            }
            FirebaseAnalytics.getInstance(context).logEvent(eventName, params)
        } catch (_: Exception) {
        }
    }

    @JvmStatic
    fun logEvent(context: Context?, eventName: String, value: String) {
        sendEvent(context, eventName, value)
    }

    @JvmStatic
    fun logScreen(activity: Activity?, screenName: String?) {
        if (activity==null) return

        try {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
            // screenName may be null; the null third argument leaves the screen class override
            // unset.
            firebaseAnalytics.setCurrentScreen(activity, screenName, null)

        } catch (_: Exception) {
        }


    }
}
