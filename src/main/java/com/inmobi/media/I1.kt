/*
 * Tracks whether the app is in the foreground and notifies a set of rl listeners. b must run
 * first: it creates the shared set, registers an H1 lifecycle callback once and adds xl.c.
 * a(Context) reads this package's process importance, and a(Boolean) notifies each listener only
 * while fj.a is non-null.
 */
package com.inmobi.media

import android.app.ActivityManager
import android.app.Application
import android.content.Context

object I1 {
    @JvmField
    var a: LinkedHashSet<rl>? = null

    fun b(context: Context) {
        val foregroundListener = xl.c
        if (a == null) {
            a = LinkedHashSet()
            (context.applicationContext as? Application)?.let {
                try {
                    it.registerActivityLifecycleCallbacks(H1(context))
                } catch (t: Throwable) {
                    // Registration failures are ignored
                }
            }
        }
        a?.add(foregroundListener)
    }

    fun a(context: Context): Boolean {
        try {
            val appProcesses =
                (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
            if (appProcesses?.isNotEmpty() == true) {
                val packageName = context.packageName
                // Only the first process of this package is checked
                for (info in appProcesses) {
                    // Matches the exact package name, so processes whose names carry a suffix do
                    // not count.
                    if (packageName == info.processName) {
                        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    }
                }
            }
        } catch (exception: Exception) {
            // Failures are treated as not in foreground
        }
        return false
    }

    /**
     * Without an earlier b call the set is null and nothing is notified.
     */
    fun a(isForeground: Boolean) {
        if (fj.a != null) {
            this.a?.let {
                for (listener in it) {
                    try {
                        listener.a(isForeground)
                    } catch (exception: Exception) {
                        // A failing listener does not stop the others
                    }
                }
            }
        }
    }
}
