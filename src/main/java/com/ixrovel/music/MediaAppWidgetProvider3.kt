/*
 * Gives the shared base widget class the app_widget_3 layout and a provider name; its companion
 * object has no members.
 */
package com.ixrovel.music

import android.annotation.SuppressLint
import com.ixrovel.R

@SuppressLint("StaticFieldLeak")
class MediaAppWidgetProvider3 : BaseMediaWidgetProvider() {

    override fun getLayoutId(): Int = R.layout.app_widget_3
    override fun getProviderName(): String = "MediaAppWidgetProvider3"

    companion object

}
