/*
 * Gives the shared base widget class the app_widget_2 layout and a provider name, and caches one
 * lazily built instance.
 */
package com.ixrovel.music

import com.ixrovel.R

class MediaAppWidgetProvider2 : BaseMediaWidgetProvider() {

    override fun getLayoutId(): Int = R.layout.app_widget_2
    override fun getProviderName(): String = "MediaAppWidgetProvider2"

    companion object {
        private var instance: MediaAppWidgetProvider2? = null

        @JvmStatic
        fun getInstance(): MediaAppWidgetProvider2 {
            // Built on the first call, then reused.
            return instance ?: MediaAppWidgetProvider2().also {
                instance = it
            }
        }
    }
}
