package com.ixrovel.themelib

/**
 * Data class representing a podcast feed
 */
data class PodcastFeed(
    val id: Long,
    val title: String,
    var url: String = "",
    var originalUrl: String = "",
    var link: String = "",
    val description: String,
    val author: String,
    var ownerName: String = "",
    val image: String,
    var artwork: String = "",
    var newestItemPubdate: Long = 0,
    var itunesId: Long? = null,
    val language: String,
    var trendScore: Int = 0,
    val episodeCount: Int,
    var categories: Map<String, String>? = null
)
