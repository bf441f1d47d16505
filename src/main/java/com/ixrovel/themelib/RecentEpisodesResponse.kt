/*
 * Holds one recent-episodes response: status, PodcastEpisode items, count, max, since and
 * description.
 */
package com.ixrovel.themelib

data class RecentEpisodesResponse(
    val status: String,
    val items: List<PodcastEpisode>,
    val count: Int,
    val max: String,
    val since: Long,
    val description: String
)
