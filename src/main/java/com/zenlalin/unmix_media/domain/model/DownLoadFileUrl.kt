package com.zenlalin.unmix_media.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import okhttp3.HttpUrl

/**
 * url is an OkHttp HttpUrl, not a String, so Gson must handle that type.
 */
@Keep
data class DownLoadFileUrl(@SerializedName("url") var url: HttpUrl)
