package org.ixrovel.newui

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Remembers which activity hosts the radio player screen, without keeping it alive.
 */
object PlayerStateHolder {
    private var host: WeakReference<Activity>? = null

    @JvmStatic
    val instance: PlayerStateHolder
        get() = this

    @JvmStatic
    fun attach(activity: Activity) {
        host = WeakReference(activity)
    }

    @JvmStatic
    fun getHost(): Activity? = host?.get()
}
