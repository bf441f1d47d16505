package com.ixrovel.themelib.dataclass

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixrovel.themelib.StatusDataResponse

/**
 * Reply of the calm-sleep catalogue's "calm/get-all-category": the status and the category list.
 * Gson leaves keys missing from the JSON null.
 */
@Keep
data class CalmDataResponse(
    @SerializedName("status")
    @Expose
    var status: StatusDataResponse?,

    @SerializedName("data")
    @Expose
    var data: ArrayList<CalmSleepItemData>?
)
