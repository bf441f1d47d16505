/*
 * Response shape with a status, optional feeds and category map, a count and a description.
 */
package com.ixrovel.themelib

data class CategoriesResponse(
    val status: String,
    val feeds: List<PodcastCategory>?,
    val categories: Map<String, String>?,
    val count: Int,
    val description: String
)
