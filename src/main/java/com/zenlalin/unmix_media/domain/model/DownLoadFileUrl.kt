package com.zenlalin.unmix_media.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * url is the JSON string as the server sends it, as File.url and BucketData.url are.
 */
@Keep
data class DownLoadFileUrl(@SerializedName("url") var url: String)
