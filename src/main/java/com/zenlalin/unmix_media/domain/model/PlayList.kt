/*
 * Gson model wrapping a File with a mutable isPlaying flag, false unless set.
 */
package com.zenlalin.unmix_media.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PlayList(
    @SerializedName("file") var file: File,
    @SerializedName("isPlaying")var isPlaying: Boolean = false
)
