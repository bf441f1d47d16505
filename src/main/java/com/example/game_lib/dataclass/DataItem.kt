/*
 * One game entry: icon, title, page url, id, zip file and version, all nullable.
 */
package com.example.game_lib.dataclass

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
