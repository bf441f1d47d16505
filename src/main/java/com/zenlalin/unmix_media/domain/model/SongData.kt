/*
 * Holds one song entry that Gson parses, with id, message, name and status all as strings.
 */
package com.zenlalin.unmix_media.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SongData(
    @SerializedName("id")
    var id: String,
	@SerializedName("msg")
    var msg: String,
	@SerializedName("name")
    var name: String,
	@SerializedName("status")
    var status: String)
