/*
 * Deletes and shares video files on external storage, choosing a path by SDK level. On Android 11
 * and later, deleteVideos and deleteFolders turn each existing file into a MediaStore video
 * content URI through findVideoUri. They then start one system delete-confirmation request with
 * request code 1021, so the outcome comes back to the calling activity's onActivityResult. On
 * older versions, files are removed directly with File.delete and the results are reported by
 * toasts. Deletion work runs in a new IO coroutine and switches to the main dispatcher for UI,
 * while shareVideos builds FileProvider URIs and opens a chooser.
 */
package com.ixrovel.music.selectSection

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.FileProvider
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.video.VideoFileInfo
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object VideoFolderHelper {

    /**
     * Delete video files (Android 11+)
     */
    private fun deleteFilesAboveQ(activity: Activity, videoFileInfos: List<*>) {
        // A new scope is created on every call, and nothing in this object keeps or cancels its
        // Job.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Items that are not VideoFileInfo are skipped, and so are files missing on disk
                // or without a MediaStore row. For example, three items where one is missing and
                // one is not indexed give a single URI.
                val uriList = videoFileInfos
                    .mapNotNull { it as? VideoFileInfo }
                    .mapNotNull { info ->
                        val file = File(info.file_path)
                        if (file.exists()) {
                            findVideoUri(activity, file)
                        } else null
                    }

                // Creating the dialog's launch and showing toasts happen on the main thread.
                withContext(Dispatchers.Main) {
                    if (uriList.isNotEmpty()) {
                        val intentSender = MediaStore.createDeleteRequest(
                            activity.contentResolver,
                            uriList
                        ).intentSender
                        // Files go away only if the user confirms the dialog. No onComplete
                        // callback exists on this path, so callers must react to result code 1021
                        // in the activity.
                        activity.startIntentSenderForResult(
                            intentSender,
                            1021,
                            null,
                            0,
                            0,
                            0,
                            null
                        )
                    } else {
                        Toast.makeText(activity, "No deletable files found", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    Toast.makeText(activity, "Error while requesting delete", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    /**
     * Delete video files (Android 10 and below)
     */
    private fun deleteFilesBelowQ(activity: Activity, videoItems: List<*>, onComplete: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // The loop is sequential within one coroutine, and the atomics simply hold the running
            // counts.
            val successCount = AtomicInteger(0)
            val failureCount = AtomicInteger(0)

            videoItems.forEach { item ->
                val videoFileInfo = item as? VideoFileInfo ?: return@forEach
                val videoFile = File(videoFileInfo.file_path)
                if (videoFile.exists()) {
                    if (videoFile.delete()) {
                        successCount.incrementAndGet()
                    } else {
                        failureCount.incrementAndGet()
                    }
                } else {
                    // A path that no longer exists counts as a failure, not as already deleted.
                    failureCount.incrementAndGet()
                }
            }

            withContext(Dispatchers.Main) {
                // onComplete runs only when at least one file was deleted. With 3 items where 2
                // are deleted and 1 is missing, onComplete runs, then "Deleted 2 files" and "1
                // files failed to delete" both show.
                if (successCount.get() > 0) {
                    onComplete()
                    Toast.makeText(activity, "Deleted ${successCount.get()} files", Toast.LENGTH_SHORT).show()
                }
                if (failureCount.get() > 0) {
                    Toast.makeText(activity, "${failureCount.get()} files failed to delete", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Delete folders and the files directly inside them (Android 10 and below)
     */
    private fun deleteFoldersBelowQ(activity: Activity, folderPaths: List<String>) {
        CoroutineScope(Dispatchers.IO).launch {
            val successCount = AtomicInteger(0)
            val failureCount = AtomicInteger(0)

            folderPaths.forEach { folderPath ->
                val folder = File(folderPath)
                if (folder.exists() && folder.isDirectory) {
                    var allFilesDeleted = true
                    // Only direct children are deleted. File.delete fails on a non-empty
                    // subdirectory, which clears the flag and marks the folder as failed. If
                    // listFiles returns null, the flag stays true and the folder delete is still
                    // tried.
                    folder.listFiles()?.forEach { file ->
                        if (!file.delete()) {
                            allFilesDeleted = false
                        }
                    }

                    // Because of short-circuit evaluation, the folder itself is deleted only when
                    // every child was removed.
                    if (allFilesDeleted && folder.delete()) {
                        successCount.incrementAndGet()
                    } else {
                        failureCount.incrementAndGet()
                    }
                } else {
                    failureCount.incrementAndGet()
                }
            }

            withContext(Dispatchers.Main) {
                if (successCount.get() > 0) {
                    Toast.makeText(activity, "Deleted ${successCount.get()} folders", Toast.LENGTH_SHORT).show()
                }
                if (failureCount.get() > 0) {
                    Toast.makeText(activity, "${failureCount.get()} folders failed to delete", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Only non-directory direct children that have a row in the MediaStore video table are
     * collected. Other files, subdirectories and the folders themselves are not part of the
     * request.
     */
    fun deleteMultipleFoldersAboveQ(activity: Activity, folderPaths: List<String>) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val uriList = mutableListOf<Uri>()

                folderPaths.forEach { folderPath ->
                    val folder = File(folderPath)
                    if (folder.exists() && folder.isDirectory) {
                        folder.listFiles()?.forEach { file ->
                            if (!file.isDirectory) {
                                val uri = findVideoUri(activity, file)
                                if (uri != null) {
                                    uriList.add(uri)
                                }
                            }
                        }
                    }
                }

                withContext(Dispatchers.Main) {
                    if (uriList.isNotEmpty()) {
                        val intentSender = MediaStore.createDeleteRequest(activity.contentResolver, uriList).intentSender
                        activity.startIntentSenderForResult(intentSender, 1021, null, 0, 0, 0, null)
                    } else {
                        Toast.makeText(activity, "No deletable files found", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    Toast.makeText(activity, "Error while requesting delete", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Delete video files for any Android version
     */
    fun deleteVideos(activity: Activity, videoItems: List<*>, onComplete: () -> Unit) {
        // R is API 30, so Android 10 (API 29) and lower take the direct File deletion path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            deleteFilesAboveQ(activity, videoItems)
        } else {
            deleteFilesBelowQ(activity, videoItems, onComplete)
        }
    }

    /**
     * Delete folders for any Android version
     */
    fun deleteFolders(activity: Activity, folderPaths: List<String>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            deleteMultipleFoldersAboveQ(activity, folderPaths)
        } else {
            deleteFoldersBelowQ(activity, folderPaths)
        }
    }

    /**
     * Matches the file's absolute path against the DATA column. Returns the first row's id
     * appended to the external video URI, or null when the cursor is null or has no rows.
     */
    private fun findVideoUri(activity: Activity, videoFile: File): Uri? {
        val projection = arrayOf(MediaStore.Video.Media._ID)
        val selection = "${MediaStore.Video.Media.DATA} = ?"
        val selectionArgs = arrayOf(videoFile.absolutePath)

        val cursor: Cursor? = activity.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )

        // use closes the cursor even when the lambda returns null.
        return cursor?.use {
            if (it.moveToFirst()) {
                val id = it.getLong(it.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id.toString())
            } else null
        }
    }

    fun shareVideos(activity: Activity, videoFileInfos: List<*>) {
        val share = Intent(Intent.ACTION_SEND_MULTIPLE)
        share.type = "video/*"
        try {
            val videoUris = ArrayList<Uri>()
            videoFileInfos.forEach { item ->
                val videoFileInfo = item as VideoFileInfo
                val videoFile = File(videoFileInfo.file_path)
                if (videoFile.exists()) {
                    // The authority must match a FileProvider the app declares. getUriForFile
                    // throws if the file lies outside that provider's configured paths, which also
                    // lands in the catch.
                    val vidUri = FileProvider.getUriForFile(
                        activity,
                        "com.ixrovel.music.provider",
                        videoFile
                    )
                    videoUris.add(vidUri)
                }
            }
            if (videoUris.isNotEmpty()) {
                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, videoUris)
                // Lets the receiving app read the content URIs listed in EXTRA_STREAM.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The intent is handed over before the chooser is built, so any changes made there
                // are carried into the share.
                RemotConfigUtils.sharewithAppUrl(share, activity)
                activity.startActivity(Intent.createChooser(share, "Share videos"))
            } else {
                Toast.makeText(activity, "No valid videos to share", Toast.LENGTH_SHORT)
                    .show()
            }
        } catch (e: Exception) {
            Toast.makeText(activity, "Error in sharing!", Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }
    }
}
