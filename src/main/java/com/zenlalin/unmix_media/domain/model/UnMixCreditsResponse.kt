/*
 * Carries a free-credit count and a message parsed by Gson, and credits default to -1.
 */
package com.zenlalin.unmix_media.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UnMixCreditsResponse(
    @SerializedName("credits_free")
    var credits_free: Int = -1,
    @SerializedName("message")
    var message: String = "")
