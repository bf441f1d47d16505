/*
 * Gson model holding the list of File entries under the "files" key.
 */
package com.zenlalin.unmix_media.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SeparateFileResponse(
    @SerializedName("files")
    val files: List<File>
)
