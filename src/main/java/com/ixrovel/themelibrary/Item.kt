/*
 * Immutable record of one entry's nullable string fields, kept by @Keep through code shrinking.
 */
package com.ixrovel.themelibrary

import androidx.annotation.Keep

@Keep
data class Item(
    val id: String?,
    val zipFile: String?,
    val version: String?,
    val imgIcon: String?,
    val title: String?,
    val url: String?,
    val playIcon: String?
)
