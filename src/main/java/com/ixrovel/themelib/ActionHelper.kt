package com.ixrovel.themelib

import android.app.Activity
import android.content.Intent

/**
 * A user action that may lead on to another screen: the intent, when one is given, is started,
 * and the activity finishes when finish is true. The FM radio calls it once a picked station
 * plays (no next screen, no finish).
 */
object ActionHelper {
    @JvmStatic
    fun onAction(activity: Activity, intent: Intent?, finish: Boolean) {
        intent?.let { activity.startActivity(it) }
        if (finish) activity.finish()
    }
}
