/*
 * Holds the texts for a star-rating prompt, parsed from JSON. A JSON object keyed "0" to "5" maps
 * to six entries, and each entry carries a title, a body, a like-us line and a button label.
 */
package com.ixrovel.themelib

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class RateusModal(
    @SerializedName("0")
    @Expose
    var star0: ItemModal,

    @SerializedName("1")
    @Expose
    var star1: ItemModal,

    @SerializedName("2")
    @Expose
    var star2: ItemModal,

    @SerializedName("3")
    @Expose
    var star3: ItemModal,

    @SerializedName("4")
    @Expose
    var star4: ItemModal,

    @SerializedName("5")
    @Expose
    var star5: ItemModal
) : Serializable {
    /**
     * Every text is nullable, so an entry whose JSON lacks one of these keys parses with that
     * field left null.
     */
    @Keep
    data class ItemModal(@SerializedName("title_text")
                         @Expose
                         var header: String?,

                         @SerializedName("body_text")
                         @Expose
                         var bodytext: String?,

                         @SerializedName("like_us_text")
                         @Expose
                         var likeustext: String?,

                         @SerializedName("button_text")
                         @Expose
                         var Buttontext: String?) : Serializable

}
