/*
 * Gson model for premium settings: two nullable texts and a showpremium flag, each read from the
 * JSON key named in its SerializedName annotation.
 */
package com.ixrovel.themelib

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PremiumContentData(

    @Expose
    @SerializedName("prem_text")
    var prem_text: String?,

    @Expose
    @SerializedName("experience_text")
    var experience_text: String?,

    @Expose
    @SerializedName("showpremium")
    var showpremium: Boolean
):Serializable
