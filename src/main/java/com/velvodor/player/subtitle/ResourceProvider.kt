/*
 * Lazily created singleton that resolves color resources against the application context.
 */
package com.velvodor.player.subtitle

import android.content.Context
import androidx.core.content.ContextCompat
import com.velvodor.player.AppContextImpl

class ResourceProvider private constructor(){

    fun getColor(resId: Int): Int {
        // Returns 0 instead of a color when no application context is available.
        val context: Context = AppContextImpl.getAppContext() ?: return 0
        return ContextCompat.getColor(context, resId)
    }

    companion object {

        @Volatile private var instance: ResourceProvider? = null

        fun getInstance(): ResourceProvider {
            // Double-checked locking: the volatile field lets callers skip the lock once the
            // instance is published.
            if (instance == null) {
                synchronized(ResourceProvider::class.java) {
                    if (instance == null) {
                        instance = ResourceProvider()
                    }
                }
            }
            return instance!!
        }
    }
}
