/*
 * Models a search reply: status, matching podcast feeds, a count, the query and a description.
 */
package com.ixrovel.themelib

data class SearchResponse(
    val status: String,
    val feeds: List<PodcastFeed>,
    val count: Int,
    val query: String,
    val description: String
)
