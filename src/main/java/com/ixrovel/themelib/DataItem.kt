/*
 * Data record whose fields may all be null, kept from code shrinking by @Keep.
 */
package com.ixrovel.themelib

import androidx.annotation.Keep

@Keep
data class DataItem(
    val imgIcon: String?,
    val title: String?,
    val url: String?,
    val id: String?,
    val zipFile: String?,
    val version: String?
)
