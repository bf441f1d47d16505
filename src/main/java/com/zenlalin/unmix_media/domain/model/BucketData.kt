/*
 * Gson model pairing a url with the signed x-amz form Fields nested under "fields".
 */
package com.zenlalin.unmix_media.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BucketData(
    @SerializedName("fields")
    val fields: Fields,
    @SerializedName("url")
    val url: String
)
