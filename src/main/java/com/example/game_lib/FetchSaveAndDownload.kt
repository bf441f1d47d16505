/*
 * Resolves which folder a game lives in, queues its download and opens it, passing results back
 * through the Ref parameters the caller shares. It first copies fields from a saved game whose
 * title contains extraTitle, then looks up the game's version by id in the game list. From the id
 * and version it derives the folder name and sets the duplicate flag, and it records a save entry.
 * If the device is online and the folder is flagged duplicate or missing, it starts the download
 * service. Then, on the main thread, it opens the local copy, the online player or the offline
 * sheet.
 */
package com.example.game_lib

import com.example.game_lib.GameThemeUtils.isDeviceOnline
import com.example.game_lib.GameThemeUtils.isNightMode
import com.example.game_lib.GameThemeUtils.showOfflineBottomSheet

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchSaveAndDownload(
    activity: GameActivity,
    extraTitle: String?,
    fName: Ref.ObjectRef<String?>,
    oldVersion: Ref.ObjectRef<String?>,
    zipUrl: Ref.ObjectRef<String?>,
    extraId: Ref.ObjectRef<String?>,
    extraGameUrl: String?,
    extraZipUrl: Ref.ObjectRef<String?>,
    extraFolderDuplicate: Ref.BooleanRef,
    extraZIP: Ref.ObjectRef<File?>,
    gameInfo: String?,
    gameDetail: String?,
    callerActivity: Activity,
    playOption: String?,
    playExtra: String?
) {
    if (getSaveData(activity)?.savedGames != null &&
        getSaveData(activity)?.savedGames?.isNotEmpty() == true
    ) {
        val savedSet = getSaveData(activity)?.savedGames
        // The loop never breaks, so the last matching entry wins. Matching is by substring:
        // "Chess" matches a saved "Chess Deluxe". An empty or null extraTitle matches nothing, and
        // the refs keep their incoming values.
        for (gameSaveDataClass in savedSet!!) {
            if (!TextUtils.isEmpty(extraTitle) &&
                gameSaveDataClass.title?.contains(extraTitle!!) == true
            ) {
                fName.element = gameSaveDataClass.fName
                oldVersion.element = gameSaveDataClass.oldVersion
                zipUrl.element = gameSaveDataClass.zipUrl
                extraId.element = gameSaveDataClass.id
            }
        }
    }
    Log.d("gameoffline", "openOnlineGameAndDownloadGame:1 $extraGameUrl" + "abc " + extraId.element)
    Log.d(
        "gameoffline",
        "openOnlineGameAndDownloadGame:11 ${fName.element} ${oldVersion.element} ${zipUrl.element}"
    )
    // Flattens every data list and then every item list, and takes the first item whose id equals
    // the resolved id. findVersion stays null when no item matches.
    var findVersion = getGameList(activity)
        ?.asSequence()
        ?.flatMap { (it.data ?: emptyList()).asSequence() }
        ?.flatMap { (it?.item ?: emptyList()).asSequence() }
        ?.firstOrNull { it?.id == extraId.element }
        ?.version
    Log.d("gameoffline", "openOnlineGameAndDownloadGame:find version $findVersion")

    try {
        // The version is part of the rotated input. For id "g1" with no version found, the input
        // is "g1_null".
        extraZipUrl.element = rotateAlphabet("${extraId.element}_$findVersion", 17)
        // The folder name passed to the duplicate check uses the id alone, so the check gets the
        // version separately.
        val gamesFolderName = rotateAlphabet("${extraId.element}", 17)
        val savedSet = getSaveData(activity)?.savedGames
        // Any exception here clears the duplicate flag. extraZipUrl keeps whatever the
        // rotation above assigned before the failure.
        val isDuplicateData =
            GameActivity.callRemoveMatchingSave(activity, savedSet!!, gamesFolderName, findVersion)
        extraFolderDuplicate.element = isDuplicateData
    } catch (e: Exception) {
        extraFolderDuplicate.element = false
        Log.e("gameoffline", "openOnlineGameAndDownloadGame: duplicate check failed", e)
    }

    Log.d(
        "gameoffline",
        "openOnlineGameAndDownloadGame: $extraTitle" + "1 " + extraZipUrl.element + "2 " +
                extraId.element + "3 " + findVersion + " " +
                zipUrl.element
    )
    Log.d("gameoffline", "openOnlineGameAndDownloadGame: ${getSaveData(activity)}")

    // A save entry is added only when both the title and the id are non-empty. It stores the
    // derived folder name as fName and the looked-up version as oldVersion.
    if (!TextUtils.isEmpty(extraTitle) && !TextUtils.isEmpty(extraId.element)) {
        getSaveData(activity)?.addGameData(
            GameSaveDataClass(
                title = extraTitle ?: "",
                fName = extraZipUrl.element,
                id = extraId.element ?: "",
                oldVersion = findVersion,
                zipUrl = zipUrl.element
            )
        )
    }


    val gamesPath = File(activity.getGamesPath(), extraZipUrl.element!!)
    // Checked now, before any download starts, so this reflects the folder as it was on entry.
    val isNotExists = !gamesPath.exists()

    Log.d(
        "gameoffline",
        "checkduplicate: isDuplicateData 2 ${extraFolderDuplicate.element} ${
            callGetMatchedTitle(
                activity
            )
        }"
    )
    // A download starts only while online. For example, an existing folder with the flag false
    // queues nothing.
    if ((extraFolderDuplicate.element || isNotExists) && isDeviceOnline()) {
        val downloadIntent =
            Intent(activity, GameDownloadService::class.java).apply {
                putExtra(
                    "folder-zipFile",
                    zipUrl.element
                )
                putExtra(
                    "game-folder",
                    extraZipUrl.element
                )
                putExtra(
                    "bool-folder-duplicate", extraFolderDuplicate.element
                )
                putExtra(
                    "game-folder-duplicate", callGetMatchedTitle(activity)
                )
            }
        // The service runs separately and this function does not wait for it. A folder that is
        // still downloading therefore fails the existence check below.
        activity.startService(downloadIntent)
    }
    // Open the local copy if present, otherwise the online player or the offline sheet
    withContext(Dispatchers.Main) {
        // extraZIP keeps its incoming value when no folder name was derived.
        if(extraZipUrl.element != null) {
            extraZIP.element = File(activity.getGamesPath(), extraZipUrl.element!!)
        }
        if (extraZIP.element != null && extraZIP.element!!.exists()) {
            Log.d("gameoffline", "filePath.exists() from recent ")

            callStartLocalServer(
                activity,
                extraZipUrl.element!!,
                extraTitle,
                gameInfo,
                gameDetail,
                findVersion,
                extraId.element
            )

        } else {

            Log.d("gameoffline", "filePath not .exists() from recent ")
            // With no local folder, playing requires a connection. Otherwise only the offline
            // sheet is shown.
            if (isDeviceOnline()) {
                GamePlayActivity.startGamePlay(
                    callerActivity,
                    gameInfo,
                    extraTitle,
                    gameDetail,
                    false,
                    extraZipUrl.element!!,
                    playOption,
                    isNightMode(activity),
                    isFromNotification(activity),
                    true,
                    true,
                    playExtra,
                    isFromShortcut(activity)
                )
            } else {
                showOfflineBottomSheet(activity, isNightMode(activity))
            }

        }
    }


}
