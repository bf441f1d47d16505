/*
 * Describes a category's colours, header image, items and common game file; only startColor is
 * declared non-null.
 */
package com.example.game_lib.dataclass

import androidx.annotation.Keep

@Keep
data class Data(
    val category: String?,
    var designType: String?,
    val playColor: String?,
    val endColor: String?,
    val headerImg: String?,
    val item: List<Item>?,
    val startColor: String,
    val commonVersion: String?,
    val commonGameFile: String?
)
