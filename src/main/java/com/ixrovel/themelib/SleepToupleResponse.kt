/*
 * Wraps one feed reply: a status block, the sleep data and a plain "data1" string, any of which
 * may be null.
 */
package com.ixrovel.themelib

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class SleepToupleResponse (
    @SerializedName("status")
    @Expose
    var status: StatusDataResponse?,

    @SerializedName("data")
    @Expose
    var data: SleepDataResponse?,

    @SerializedName("data1")
    @Expose
    var data1: String?,

)
