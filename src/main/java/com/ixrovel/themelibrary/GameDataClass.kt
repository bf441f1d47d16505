/*
 * Wraps a nullable list of Data groups under one data field.
 */
package com.ixrovel.themelibrary

import androidx.annotation.Keep

@Keep
data class GameDataClass(
    var data: List<Data>?
)
