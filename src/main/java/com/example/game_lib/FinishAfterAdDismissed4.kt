/*
 * Delegates to GamePlayActivity.finishAndStartGameFromDialog for this activity, flag set true.
 */
package com.example.game_lib

fun finishAfterAdDismissed4(activity: GamePlayActivity) {
    GamePlayActivity.finishAndStartGameFromDialog(activity,true)

}
