/*
 * Describes the JSON app-list reply as Gson reads it. It has a message text, a numeric status and
 * a list of promoted apps. Each app has a name, package, app and icon links, a banner, details,
 * and a flag saying whether to open a web view at webview_url. All server fields are nullable, and
 * @Keep keeps the classes and their members for reflection after shrinking.
 */
package com.ixrovel.themelib

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class AppDataResponse(
    @Expose
    @SerializedName("message")
    var response: String?,

    @Expose
    @SerializedName("status")
    var status: Int?,
    @Expose
    @SerializedName("data")
    @Keep
    var appDataList: List<AppInfoData>?,
) : Serializable
{
    // isShown has no @Expose, so a Gson set to require @Expose never reads or writes it.
    @Keep
    data class AppInfoData(
        @Expose
        @SerializedName("app_name")
        var appName: String?,

        @Expose
        @SerializedName("package_name")
        var packageName: String?,

        @Expose
        @SerializedName("app_url")
        var appUrl: String?,

        @Expose
        @SerializedName("icon_url")
        var iconUrl: String?,

        @Expose
        @SerializedName("app_banner_url")
        var appBannerUrl: String?,

        @Expose
        @SerializedName("app_detail")
        var appDetail: String?,

        @Expose
        @SerializedName("open_webview")
        var openWebView: Boolean?,

        @Expose
        @SerializedName("webview_url")
        var webViewUrl: String?,

        var isShown: Boolean = false

        )
}
