/*
 * Models the reply to an upload: free and premium credits as strings, an id, a message and
 * nullable upload_data that readers must check.
 */
package com.zenlalin.unmix_media.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UploadFileResponse (
    @SerializedName("credits_free")
    var credits_free: String,
    @SerializedName("credits_premium")
    var credits_premium: String,
    @SerializedName("id")
    var id: String,
    @SerializedName("message")
    var message: String,
    @SerializedName("upload_data")
    var upload_data: BucketData?
)
