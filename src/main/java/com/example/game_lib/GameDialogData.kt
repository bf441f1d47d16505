/*
 * Immutable, all-nullable string record for one game entry; @Keep stops code shrinking from
 * removing or renaming it.
 */
package com.example.game_lib

import androidx.annotation.Keep

@Keep
data class GameDialogData
    (
    val imgIcon: String?,
    val title: String?,
    val url: String?,
    val bannerIcon: String?,
    val id: String?,
    val zipFile: String?,
    val version: String?,
    val commonVersion: String?,
    val commonGameFile: String?,
)
