/*
 * Gives the shared base widget class the app_widget_6 layout and a provider name, and caches one
 * lazily built instance of this provider.
 */
package com.ixrovel.music

import android.annotation.SuppressLint
import com.ixrovel.R

@SuppressLint("StaticFieldLeak")
class MediaAppWidgetProvider6 : BaseMediaWidgetProvider() {

    override fun getLayoutId(): Int = R.layout.app_widget_6
    override fun getProviderName(): String = "MediaAppWidgetProvider6"

    companion object {
        private var instance: MediaAppWidgetProvider6? = null

        @JvmStatic
        fun getInstance(): MediaAppWidgetProvider6 {
            // Builds the instance only while the field is null, then stores it so later calls
            // return that same object.
            return instance ?: MediaAppWidgetProvider6().also {
                instance = it
            }
        }
    }
}
