/*
 * Wraps the JSON "files" array in a list of SongData entries.
 */
package com.zenlalin.unmix_media.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SongListResponse(
    @SerializedName("files")
    var files: List<SongData> = listOf()
)
