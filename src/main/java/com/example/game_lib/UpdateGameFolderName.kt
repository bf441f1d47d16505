/*
 * From home and offline, appends gameVersion to gameFolderName and passes it through
 * rotateAlphabet with 17.
 */
package com.example.game_lib

import android.util.Log

fun GamePlayActivity.updateGameFolderName() {
    Log.d("gameoffline", "isGameLoaded:Io " + isFromHome + " " + !isStreamOnline)
    if (isFromHome && !isStreamOnline) {
        gameFolderName =
            rotateAlphabet("${gameFolderName}_$gameVersion", 17)
    }
}
