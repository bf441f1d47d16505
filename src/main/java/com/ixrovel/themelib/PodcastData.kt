/*
 * Immutable holder pairing a status string with one PodcastFeed, compared by both fields.
 */
package com.ixrovel.themelib

data class PodcastData(
    val status: String,
    val feed: PodcastFeed
)
