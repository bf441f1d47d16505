/*
 * Suspend wrapper that passes its arguments unchanged to callStartLocalServer without switching
 * dispatcher.
 */
package com.example.game_lib

suspend fun startLocalServerInBackground(
    activity: GameActivity,
    folderName: String,
    title: String,
    gameInfo: String,
    gameDetail: String,
    version: String,
    id: String
) {
    callStartLocalServer(activity, folderName, title, gameInfo, gameDetail, version, id)
}
