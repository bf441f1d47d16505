/*
 * Carries rewarded-ad settings read from JSON by Gson, with each property tied to its JSON key by
 * @SerializedName.
 */
package com.ixrovel.themelib

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RewardedAdData(@Expose
                       @SerializedName("enable_rewarded") var enable_rewarded: Boolean,

                       @Expose
                       @SerializedName("free_time") var free_time: Long,

                       @Expose
                       @SerializedName("no_of_ads") var no_of_ads: Long,

                       @Expose
                       @SerializedName("free_time_text") var free_time_text: String?,

                       @Expose
                       @SerializedName("watch_rewarded_text") var watch_rewarded_text: String?)
