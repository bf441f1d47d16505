/*
 * Holds the status block of a server reply. Every field is a nullable string, so a missing or null
 * key leaves that property null.
 */
package com.ixrovel.themelib

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class StatusDataResponse(
    @SerializedName("message") @Expose var message: String?,
    @SerializedName("code") @Expose var responseCode: String?,
    @SerializedName("code_str") @Expose var responseCodeMessage: String?,
    @SerializedName("extra_data") @Expose var extraData: String?,
    @SerializedName("extra_data1") @Expose var extraData1: String?,
)
