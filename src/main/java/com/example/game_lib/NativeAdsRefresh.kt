/*
 * Makes the current game adapter, if any, rebind all its rows.
 */
package com.example.game_lib

fun refreshNativeAds(activity: GameActivity) {
    activity.adapter?.notifyDataSetChanged()
}
