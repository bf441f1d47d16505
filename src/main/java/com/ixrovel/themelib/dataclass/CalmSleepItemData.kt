package com.ixrovel.themelib.dataclass

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One calm-sleep category of CalmDataResponse: its id (the cat_id of "calm/get-category"), name,
 * banner and thumbnail paths.
 */
@Keep
data class CalmSleepItemData(
    @SerializedName("cat_id")
    @Expose
    var catId: String?,

    @SerializedName("cat_name")
    @Expose
    var catName: String?,

    @SerializedName("banner_image")
    @Expose
    var bannerImage: String?,

    @SerializedName("thumbnail")
    @Expose
    var thumnailImg: String?
) : Serializable
