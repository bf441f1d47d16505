/*
 * Holds one podcast episode together with its parent feed's details; the val fields are fixed at
 * construction, while the var fields can be filled in or changed afterwards.
 */
package com.ixrovel.themelib

/**
 * Callers must pass id, title, description, datePublished, enclosureUrl, duration (which may be
 * null) and image. Generated equality compares every field, so the same id with different feed
 * data counts as a different value.
 */
data class PodcastEpisode(
    val id: Long,
    val title: String,
    var link: String = "",
    val description: String,
    var guid: String = "",
    val datePublished: Long,
    var datePublishedPretty: String = "",
    var dateCrawled: Long = 0,
    var enclosureType: String = "",
    var enclosureLength: Long = 0,
    val enclosureUrl: String,
    val duration: Int?,
    var explicit: Int = 0,
    var episode: Int? = null,
    var episodeType: String? = null,
    var season: Int? = null,
    val image: String,
    var feedItunesId: Long? = null,
    var feedImage: String = "",
    var feedId: Long = 0,
    var feedTitle: String = "",
    var feedLanguage: String = ""
)
