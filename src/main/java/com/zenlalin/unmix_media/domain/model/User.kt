/*
 * Maps a user profile through Moshi @Json keys, unlike the Gson models beside it.
 */
package com.zenlalin.unmix_media.domain.model

import com.squareup.moshi.Json

data class User(
	@Json(name = "id") val id: Int = 0,
	@Json(name = "name") val name: String = "",
	@Json(name = "email") val email: String = "",
	@Json(name = "avatar") val avatar: String = ""
)
