/*
 * Suspended routine that records a game in the activity's save data and checks whether its
 * unpacked folder already exists. If the folder exists, it opens the game offline on the main
 * thread. If not and the device is online, it starts a download service and launches online play
 * at the same time. With no connection it shows an offline sheet instead. Folder and file names
 * come from rotateAlphabet with a shift of 17. It must run inside a coroutine because it switches
 * to Dispatchers.Main for UI calls.
 */
package com.example.game_lib

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GameActivityOpenOnlineCheck(
    private val activity: GameActivity,
    private val id: String?,
    private val oldVersion: String?,
    private val title: String?,
    private val zipFilePath: String?,
    private val playActivity: Activity,
    private val gameName: String?,
    private val zipUrl: String?
) {
    suspend fun run() {
        if (activity.isFromShortcut || activity.isFromNotification) {
            activity.setNightMode(GameThemeUtils.isNightMode(activity))
        }
        // The folder name combines id and version, so each version gets its own directory, while
        // fileName uses the id alone for the duplicate check.
        val folderName: String = rotateAlphabet("${id}_$oldVersion", 17)
        val fileName: String = rotateAlphabet(id.toString(), 17)

        // Makes sure the set exists before addGameData adds to it and before it is dereferenced
        // with !! below.
        if (activity.saveData?.savedGames == null) {
            activity.saveData?.savedGames = hashSetOf()
        }

        // Only games with both a title and an id are recorded, and the !! casts hold because both
        // values were just checked as non-empty.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(id)) {
            activity.saveData?.addGameData(
                GameSaveDataClass(
                    title!!,
                    folderName,
                    id!!,
                    oldVersion,
                    zipFilePath
                )
            )
        }

        // This result and matchedTitle are forwarded to the download service as the
        // bool-folder-duplicate and game-folder-duplicate extras.
        val isDuplicateData: Boolean =
            activity.callRemoveMatchingSave(activity.saveData?.savedGames!!, fileName, oldVersion)
        Log.d("gameoffline", "checkduplicate: isDuplicateData  $isDuplicateData ${activity.matchedTitle}")

        val gamesPath: String = activity.getGamesPath()
        val gameDir = File(gamesPath, folderName)
        // An existing directory means the game was already unpacked, so it opens without any
        // network access.
        if (gameDir.exists()) {
            Log.d("gameoffline", "game available for offline ")
            withContext(Dispatchers.Main) {
                activity.openGameFromOfflineStorage(
                    folderName,
                    title,
                    gameName,
                    zipUrl,
                    oldVersion,
                    id
                )
            }
        } else {
            Log.d("gameoffline", "game not available for offline now ")
            if (GameThemeUtils.isDeviceOnline()) {
                val intent = Intent(activity, GameDownloadService::class.java)
                intent.putExtra("folder-zipFile", zipFilePath)
                intent.putExtra("game-folder", folderName)
                intent.putExtra("bool-folder-duplicate", isDuplicateData)
                intent.putExtra("game-folder-duplicate", activity.matchedTitle)
                activity.startService(intent)
                Log.d(
                    "shortcutSet",
                    "openOnlineGameAndDownloadGame:fg $oldVersion $zipFilePath"
                )
                // Play starts online right away, while the download service runs separately.
                GamePlayActivity.startGamePlay(
                    playActivity,
                    gameName,
                    title,
                    zipUrl,
                    false,
                    folderName,
                    zipFilePath,
                    activity.isNightMode,
                    activity.isFromNotification,
                    true,
                    false,
                    oldVersion,
                    activity.isFromShortcut
                )
            } else {
                withContext(Dispatchers.Main) {
                    activity.showOfflineBottomSheetForGame()
                }
            }
        }
    }
}
