/*
 * Gson model of the form values nested under "fields" in BucketData; each property maps a
 * hyphenated JSON key, such as x-amz-signature, to a Kotlin name.
 */
package com.zenlalin.unmix_media.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Fields(
    @SerializedName("Content-Type") var contentType: String,
    @SerializedName("key") var key: String,
    @SerializedName("policy")var policy: String,
    @SerializedName("x-amz-algorithm")var algorithm: String,
    @SerializedName("x-amz-credential")var credential: String,
    @SerializedName("x-amz-date")var date: String,
    @SerializedName("x-amz-signature")var signature: String
)
