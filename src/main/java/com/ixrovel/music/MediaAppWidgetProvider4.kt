/*
 * Gives the shared base widget class the app_widget_4 layout and a provider name, and caches one
 * lazily built instance of this provider.
 */
package com.ixrovel.music

import android.annotation.SuppressLint
import com.ixrovel.R

@SuppressLint("StaticFieldLeak")
class MediaAppWidgetProvider4 : BaseMediaWidgetProvider() {

    override fun getLayoutId(): Int = R.layout.app_widget_4
    override fun getProviderName(): String = "MediaAppWidgetProvider4"

    companion object {
        private var instance: MediaAppWidgetProvider4? = null

        @JvmStatic
        fun getInstance(): MediaAppWidgetProvider4 {
            // Builds the instance only while the field is null, then stores it so later calls
            // return that same object.
            return instance ?: MediaAppWidgetProvider4().also {
                instance = it
            }
        }
    }
}
