/*
 * Gives the shared base widget class the album_appwidget layout and a provider name, and caches
 * one lazily built instance of this provider.
 */
package com.ixrovel.music

import android.annotation.SuppressLint
import com.ixrovel.R

@SuppressLint("StaticFieldLeak")
class MediaAppWidgetProvider1 : BaseMediaWidgetProvider() {

    override fun getLayoutId(): Int = R.layout.album_appwidget
    override fun getProviderName(): String = "MediaAppWidgetProvider1"

    companion object {
        private var instance: MediaAppWidgetProvider1? = null

        @JvmStatic
        fun getInstance(): MediaAppWidgetProvider1 {
            // Builds the instance only while the field is null, then stores it so later calls
            // return that same object.
            return instance ?: MediaAppWidgetProvider1().also {
                instance = it
            }
        }
    }
}
