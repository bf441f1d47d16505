/*
 * Holds one app entry that Gson fills from matching JSON keys, and is Serializable so it can be
 * written with Java serialization.
 */
package com.ixrovel.themelib

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Gson sets fields by reflection, so a missing key leaves even card_bg_color, package_name or
 * app_url null.
 */
data class HomeAdDataResponse(
    @Expose
    @SerializedName("app_name")
    var app_name: String?,
    @Expose
    @SerializedName("app_title")
    var app_title: String?,
    @Expose
    @SerializedName("description")
    var description: String?,
    @Expose
    @SerializedName("icon_url")
    var icon_url: String?,

    @Expose
    @SerializedName("card_bg_color")
    var card_bg_color: String,

    @Expose
    @SerializedName("package_name")
    var package_name: String,
    @Expose
    @SerializedName("app_url")
    var app_url: String
    ):
    Serializable
