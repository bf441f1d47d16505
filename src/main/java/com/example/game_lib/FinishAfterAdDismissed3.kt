/*
 * Hands the activity to GamePlayActivity.finishAndStartGameFromDialog with true as flag.
 */
package com.example.game_lib

fun finishAfterAdDismissed3(activity: GamePlayActivity) {
    GamePlayActivity.finishAndStartGameFromDialog(activity,true)


}
