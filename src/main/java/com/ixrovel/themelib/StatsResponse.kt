/*
 * Models a statistics reply pairing trending stats with status and description strings.
 */
package com.ixrovel.themelib

data class StatsResponse(
    val status: String,
    val stats: TrendingStats,
    val description: String
)
