/*
 * Models the sleep-content feed as Gson reads it from JSON. The outer object holds the
 * "Lastupdated" value and the "calm" array, and each array entry becomes a SleepItemDetails. The
 * item class is also a Room table row, so a parsed entry can be stored as it is.
 */
package com.ixrovel.themelib

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class SleepDataResponse(


    @SerializedName("Lastupdated")
    @Expose
    var response: String?,

    @SerializedName("calm")
    @Expose
    var sleepDataList: List<SleepItemDetails>

)
: Serializable {
    /**
     * Room keys each row by streamUrl, so two entries with the same "st_url" map to one row.
     * isShown has no JSON key, and favourite defaults to "N" only when the item is built from
     * Kotlin code.
     */
    @Entity
    @Keep
    data class SleepItemDetails(
        @SerializedName("id")
        @Expose
        var streamId: String?,

        @SerializedName("title")
        @Expose
        var title: String?,

        @PrimaryKey
        @SerializedName("st_url")
        @Expose
        var streamUrl: String,


        @SerializedName("thumbnail")
        @Expose
        var imageUrl: String?,

        @SerializedName("big_img")
        @Expose
        var bigImageUrl: String?,


        @SerializedName("premium")
        @Expose
        var isPremium: String?,

        @SerializedName("writer")
        @Expose
        var writer: String?,

        @SerializedName("powerdby")
        @Expose
        var poweredBy: String?,

        @SerializedName("duration")
        @Expose
        var duaration: String?,

        @SerializedName("category")
        @Expose
        var category: String?,

        var isShown:Boolean = false,

        @SerializedName("favourite")
        @Expose
        var favourite: String? = "N",

        @SerializedName("modifyDate")
        @Expose
        var modifyDate: String?,


        @SerializedName("field_1")
        @Expose
        var field_1: String?,

        @SerializedName("field_2")
        @Expose
        var field_2: String?,

        @SerializedName("field_3")
        @Expose
        var field_3: String?,




        ):Serializable

}
