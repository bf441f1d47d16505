package com.ixrovel.themelib.model

import androidx.annotation.Keep

/**
 * One home game banner from Remote Config "home_game_banners_data_28_mar_25". Every field is
 * nullable. isShowBanner is text, not a Boolean. bannerType "lto" marks a limited-time-offer
 * banner that RemotConfigUtils.homeGameBannerData drops for premium users or an expired offer.
 */
@Keep
data class GameHomeBannerDataForList(
    val imgIcon: String?,
    val title: String?,
    val url: String?,
    val isShowBanner: String?,
    val bannerIcon: String?,
    val id: String?,
    val zipFile: String?,
    val version: String?,
    val commonVersion: String?,
    val commonGameFile: String?,
    val bannerType: String?
)
