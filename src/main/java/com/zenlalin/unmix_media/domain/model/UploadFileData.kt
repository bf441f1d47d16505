/*
 * Describes a file for upload: user and partner ids, filename, size, stem count, duration and MD5
 * checksum.
 */
package com.zenlalin.unmix_media.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson writes each field under its snake_case key, and the size is a Float while the duration is
 * an Int.
 */
@Keep
data class UploadFileData(
    @SerializedName("user_id")
    val user_id: Int,
    @SerializedName("filename")
    val filename: String,
    @SerializedName("file_size")
    val file_size: Float,
    @SerializedName("stems")
    val stems: Int,
    @SerializedName("duration")
    val duration: Int,
    @SerializedName("md5")
    val md5: String,
    @SerializedName("partner_id")
    val partner_id: Int,
)
