/*
 * Delegates home-banner loading entirely to the activity's callLoadGameBanner.
 */
package com.example.game_lib

fun loadHomeBannerWithRc(
    activity: GameActivity
) {
    activity.callLoadGameBanner()
}
