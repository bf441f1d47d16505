/*
 * Holds one game entry whose nullable fields match the keys in the game JSON; @Keep preserves it.
 */
package com.example.game_lib.dataclass

import androidx.annotation.Keep

@Keep
data class Item(
    val id: String?,
    val zipFile: String?,
    val version: String?,
    val imgIcon: String?,
    val title: String?,
    val url: String?,
    val playIcon: String?,
)
