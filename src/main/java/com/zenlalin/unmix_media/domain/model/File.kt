/*
 * Gson model of a name and url; SeparateFileResponse and PlayList hold these.
 */
package com.zenlalin.unmix_media.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class File(
    @SerializedName("name") val name: String,
    @SerializedName("url")val url: String
)
