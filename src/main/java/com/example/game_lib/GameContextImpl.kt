/*
 * Holds one application Context in a static companion field: initAppContext stores it through
 * storeAppContext, getAppContext returns it, and a read before any store returns null.
 */
package com.example.game_lib

import android.annotation.SuppressLint
import android.content.Context

class GameContextImpl {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var appContext: Context? = null

        fun initAppContext(context: Context) {
            storeAppContext(context)
        }

        private fun storeAppContext(context: Context) {
            appContext = context
        }

        fun getAppContext(): Context? {
            return appContext
        }
    }
}
