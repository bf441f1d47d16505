package com.ixrovel.themelib.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Payload of a push notification (Gson, from the FCM "data" JSON), handed between screens as a
 * Serializable extra. jsonObject holds the JSON text of a SleepDataResponse.SleepItemDetails.
 */
@Keep
data class NotificationModelFm(
    @SerializedName("title") var title: String? = null,
    @SerializedName("body") var body: String? = null,
    @SerializedName("big_image") var big_image: String? = null,
    @SerializedName("large_icon") var largeIcon: String? = null,
    @SerializedName("landing_type") var landing_type: String? = null,
    @SerializedName("landing_value") var landing_value: String? = null,
    @SerializedName("toolbar_title") var toolbar_title: String? = null,
    @SerializedName("app_version") var app_version: String? = null,
    @SerializedName("model_data") var jsonObject: String? = null
) : Serializable
