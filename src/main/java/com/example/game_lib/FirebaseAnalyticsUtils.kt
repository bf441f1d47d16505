/*
 * Sends Firebase Analytics events. Each method first drops the call when its input is unusable,
 * then swallows any exception so logging never breaks the caller. Three methods log on
 * Dispatchers.IO. Two run in the activity's lifecycleScope, which is cancelled when the activity
 * is destroyed; one runs in a new CoroutineScope tied to no lifecycle. logEvent runs on the
 * calling thread. Liveness and connectivity checks come from GameThemeUtils.
 */
package com.example.game_lib

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.google.firebase.analytics.FirebaseAnalytics
import com.example.game_lib.GameThemeUtils.isActivityAlive
import com.example.game_lib.GameThemeUtils.isDeviceOnline

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FirebaseAnalyticsUtils {

    fun sendAdLatencyEvent(
        context: FragmentActivity?, keys: Array<String>?, values: Array<String>? ) {
        // Keys and values are paired by index, so arrays of different sizes drop the event. For
        // example, keys [a, b] and values [1, 2] give a=1 and b=2, plus "mode".
        if (context == null || keys.isNullOrEmpty() || values.isNullOrEmpty() || keys.size != values.size) return

        context.lifecycleScope.launch(Dispatchers.IO) {
            try {
                if (!isActivityAlive(context)) return@launch
                val analytics = FirebaseAnalytics.getInstance(context)
                val bundle = Bundle()

                // Unlike the other methods, this one does not skip offline devices; it records the
                // state in "mode".
                val mode = if (isDeviceOnline()) "online" else "offline"

                for (i in keys.indices) {
                    bundle.putString(keys[i], values[i])
                }
                bundle.putString("mode", mode)
                analytics.logEvent("inters_latency", bundle)
            } catch (_: Exception) { }
        }
    }

    fun logEvent(context: Context?, eventName: String, params: Bundle) {
        try {
            // When the device is offline, the event is dropped here, not queued.
            if (context == null || !isDeviceOnline()) return
            val analytics = FirebaseAnalytics.getInstance(context)
            analytics.logEvent(eventName, params)
        } catch (_: Exception) { }
    }

    fun sendEventWithoutParameterNoDisabled(context: FragmentActivity?, event: String) {
        // This scope is not cancelled with the activity, so the null and liveness checks run
        // inside the coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (context == null || !isActivityAlive(context) || !isDeviceOnline()) return@launch
                val analytics = FirebaseAnalytics.getInstance(context)
                analytics.logEvent(event, null)
            } catch (_: Exception) { }
        }
    }

    fun trackRewardedAd(context: FragmentActivity?, params: Array<String>?)
    {
        if (context == null || params.isNullOrEmpty()) return

        context.lifecycleScope.launch(Dispatchers.IO) {
            try {
                if (!isActivityAlive(context)) return@launch
                val analytics = FirebaseAnalytics.getInstance(context)
                val bundle = Bundle().apply {
                    // params[0] is the reward type and params[1] is an optional amount. ["coins"]
                    // logs only reward_type, and any entries after the second are ignored.
                    putString("reward_type", params[0])
                    if (params.size > 1) putString("amount", params[1])
                }
                analytics.logEvent("reward_earned", bundle)
            } catch (_: Exception) { }
        }
    }
}
