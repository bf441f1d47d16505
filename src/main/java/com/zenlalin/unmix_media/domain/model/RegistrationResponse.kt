/*
 * Gson model of credits, message and user_id; built with no arguments, credits is -1 and user_id
 * is 0.
 */
package com.zenlalin.unmix_media.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RegistrationResponse(
    @SerializedName("credits")
    val credits: Int = -1,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("user_id")
    val user_id: Int = 0
)
