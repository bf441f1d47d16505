/*
 * Holds one process-wide Context in a companion object; getAppContext returns null until
 * setContext or assignContext stores one.
 */
package com.velvodor.player

import android.content.Context

class AppContextImpl {
    companion object{

        private var appContext: Context?=null

        fun getAppContext(): Context? {
            return appContext
        }

        fun assignContext(appContext: Context?) {
            Companion.appContext = appContext
        }

        fun setContext(context: Context){
            assignContext(context)
        }
    }
}
