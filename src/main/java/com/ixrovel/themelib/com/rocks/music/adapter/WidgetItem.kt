/*
 * Describes one app widget choice: image, name, size text and provider class.
 */
package com.ixrovel.themelib.com.rocks.music.adapter

import android.appwidget.AppWidgetProvider

data class WidgetItem(
    val imageResId: Int,
    val name: String,
    val size: String,
    val providerClass: Class<out AppWidgetProvider>
)
