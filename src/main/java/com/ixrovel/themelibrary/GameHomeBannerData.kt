package com.ixrovel.themelibrary

import androidx.annotation.Keep

/**
 * Every field is nullable. isShowBanner is text, not a Boolean.
 */
@Keep
data class GameHomeBannerData(
    val imgIcon: String?,
    val title: String?,
    val url: String?,
    val isShowBanner: String?,
    val bannerIcon: String?,
    val id: String?,
    val zipFile: String?,
    val version: String?,
    val commonVersion: String?,
    val commonGameFile: String?
)
