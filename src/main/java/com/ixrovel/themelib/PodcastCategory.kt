/*
 * Immutable value holder pairing an integer id with a name, compared by both.
 */
package com.ixrovel.themelib

data class PodcastCategory(
    val id: Int,
    val name: String
)
