/*
 * Gives the shared base widget class the app_widget_7 layout and a provider name, and caches one
 * lazily built instance of this provider.
 */
package com.ixrovel.music

import android.annotation.SuppressLint
import com.ixrovel.R

@SuppressLint("StaticFieldLeak")
class MediaAppWidgetProvider7 : BaseMediaWidgetProvider() {

    override fun getLayoutId(): Int = R.layout.app_widget_7
    override fun getProviderName(): String = "MediaAppWidgetProvider7"

    companion object {
        private var instance: MediaAppWidgetProvider7? = null

        @JvmStatic
        fun getInstance(): MediaAppWidgetProvider7 {
            // Builds the instance only while the field is null, then stores it so later calls
            // return that same object.
            return instance ?: MediaAppWidgetProvider7().also {
                instance = it
            }
        }
    }
}
