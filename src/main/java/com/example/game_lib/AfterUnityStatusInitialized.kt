/*
 * Proceeds to afterAdsConfigFetched only if the activity is still alive.
 */
package com.example.game_lib

fun GamePlayActivity.afterUnityStatusInitialized() {
    if (GameThemeUtils.isActivityAlive(this)) {
        afterAdsConfigFetched()
    }
}
