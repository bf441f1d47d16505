/*
 * Renames the extracted output file on the IO dispatcher and, if that works, scans the new path
 * and refreshes the dialog's views. On Android R and later the manager also renames its media
 * record in a separate coroutine. Below R, once the scan finishes, the old file is deleted and
 * removed from the media store.
 */
package com.ixrovel.themelib

import android.app.Activity
import android.media.MediaScannerConnection
import com.afollestad.materialdialogs.MaterialDialog
import com.ixrovel.themelib.dbstorage.StorageUtils
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun renameWithDialog(
    renamed: Ref.BooleanRef,
    manager: AudioExtractManager,
    fileNew: File,
    appCompatActivity: Activity,
    dialog: MaterialDialog?
) {
    withContext(Dispatchers.IO) {
        // The result is written into renamed so the caller can read it after this returns, and it
        // also gates the steps below.
        renamed.element =
            StorageUtils.rename(File(manager.outputPath).path, fileNew.path)
        if (renamed.element) {
            if (ThemeUtils.isR()) {
                CoroutineScope(Dispatchers.IO).launch {
                    manager.renameAudioFile(appCompatActivity, fileNew)
                }
            }
            MediaScannerConnection.scanFile(
                appCompatActivity, arrayOf(fileNew.path),
                arrayOf("audio/mp3")
            ) { _, _ ->
                // Below Android R, delete the old output file and remove it from the media store
                if (!ThemeUtils.isR()) {
                    File(manager.outputPath).delete()
                    manager.removeMedia(appCompatActivity, File(manager.outputPath))
                }
                // dialog must be non-null whenever the rename succeeds.
                manager.updateViewsOnRename(fileNew, dialog!!, appCompatActivity)
            }
        }
    }
}
