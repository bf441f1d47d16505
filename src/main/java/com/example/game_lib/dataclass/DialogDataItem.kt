/*
 * Wraps a nullable list of DataItem entries, shielded from shrinking by @Keep.
 */
package com.example.game_lib.dataclass

import androidx.annotation.Keep

@Keep
data class DialogDataItem(
    val item: List<DataItem>?,
)
