/*
 * Once mobile-ads initialization completes, reads the activity's intent extras, but only if the
 * activity is still alive.
 */
package com.example.game_lib

import com.example.game_lib.GameThemeUtils.isActivityAlive

class GameActivityOnCreateListener(private val activity: GameActivity) : OnMobileAdsInitListener {

    override fun onInitialized() {
        if (isActivityAlive(activity)) activity.callReadIntentExtras()
    }
}
