/*
 * Carries a status, a list of podcast episodes, their count, query and description.
 */
package com.ixrovel.themelib

data class EpisodesResponse(
    val status: String,
    val items: List<PodcastEpisode>,
    val count: Int,
    val query: String,
    val description: String
)
