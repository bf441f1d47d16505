/*
 * Reads the JSON "url" array into the Kotlin property named list.
 */
package com.zenlalin.unmix_media.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class unmixSoundList(
    @SerializedName("url")
    var list: ArrayList<String>
)
