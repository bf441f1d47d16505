/*
 * Wraps a nullable list of DataItem entries, kept from shrinking by @Keep.
 */
package com.ixrovel.themelib

import androidx.annotation.Keep

@Keep
data class DialogDataItem(
    val item: List<DataItem>?
)
