/*
 * When run, asks the activity to finish itself or launch home.
 */
package com.example.game_lib

internal class GameActivityAdDismissed(
    private val activity: GameActivity
) {
    fun run() {
        activity.callFinishOrLaunchHome()
    }
}
