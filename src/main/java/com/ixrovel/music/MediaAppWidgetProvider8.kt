/*
 * Gives the shared base widget class the app_widget_8 layout and a provider name, and caches one
 * lazily built instance of this provider.
 */
package com.ixrovel.music

import android.annotation.SuppressLint
import com.ixrovel.R

@SuppressLint("StaticFieldLeak")
class MediaAppWidgetProvider8 : BaseMediaWidgetProvider() {

    override fun getLayoutId(): Int = R.layout.app_widget_8
    override fun getProviderName(): String = "MediaAppWidgetProvider8"

    companion object {
        private var instance: MediaAppWidgetProvider8? = null

        @JvmStatic
        fun getInstance(): MediaAppWidgetProvider8 {
            // Builds the instance only while the field is null, then stores it so later calls
            // return that same object.
            return instance ?: MediaAppWidgetProvider8().also {
                instance = it
            }
        }
    }
}
