package com.ixrovel.themelib

/**
 * Immutable holder of four long counters: feed and episode counts plus their totals.
 */
data class TrendingStats(
    val feedCount: Long,
    val episodeCount: Long,
    val feedCountTotal: Long,
    val episodeCountTotal: Long
)
