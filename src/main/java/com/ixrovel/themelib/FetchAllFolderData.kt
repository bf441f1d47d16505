/*
 * Queries the MediaStore files table for audio rows with a positive size, optionally narrowed by a
 * case-insensitive display-name match, and folds them into one FolderItem per containing folder
 * with a file count. On Android Q and above rows are grouped by BUCKET_ID in a SparseArray that is
 * copied into posterList after the cursor loop. Below Q each row is matched by a linear search of
 * posterList on parent directory path. The list is then sorted by sortPreference and posted to
 * model.allFolderData.
 */
package com.ixrovel.themelib

import android.content.Context
import android.database.Cursor
import android.os.Build
import android.provider.MediaStore
import android.util.SparseArray
import com.ixrovel.music.folder.FolderItem
import com.ixrovel.themelib.ui.Crashlytics
import java.io.File
import java.util.Locale

internal suspend fun fetchAllFolderDataTask(
    filter: String?,
    activity: Context?,
    sortPreference: Int,
    model: MusicViewModel,
) {
    try {
        // The "external" Files URI covers every media type, so the MEDIA_TYPE clause below is what
        // limits results to audio.
        val audioUri = MediaStore.Files.getContentUri("external")
        val isQOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        val projection = if (isQOrAbove) arrayOf(MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.PARENT, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME) else arrayOf(
            MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.PARENT,
            MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME)
        var selection = (MediaStore.Files.FileColumns.MEDIA_TYPE + " = "
                + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO + " AND " + MediaStore.Files.FileColumns.SIZE + " > 0")
        var selectionArgs: Array<String>? = null
        if (!filter.isNullOrEmpty()) {
            selection += " AND LOWER(" + MediaStore.Files.FileColumns.DISPLAY_NAME + ") LIKE ?"
            // The filter is bound as an argument, not concatenated; for example "Rock" becomes
            // "%rock%", which LOWER(display_name) in "Classic ROCK.mp3" matches.
            selectionArgs = arrayOf("%" + filter.lowercase(Locale.ROOT) + "%")
        }
        // Because rows arrive in display-name order, the row that creates a folder's FolderItem,
        // and so supplies its mediaId and dataPath, is that folder's alphabetically first returned
        // file.
        val sortOrder = MediaStore.Files.FileColumns.DISPLAY_NAME + " ASC"
        // A null context or a null query result skips the loop, so an empty list is still posted.
        val cursor: Cursor? = activity?.contentResolver?.query(audioUri, projection, selection, selectionArgs, sortOrder)
        val posterList = ArrayList<FolderItem?>()
        val bucketMap = SparseArray<FolderItem?>()
        cursor?.use {
            val idColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            val dataColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
            val fileNameColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
            // The -1 is never read, because bucketIdColumn is only used when isQOrAbove is true.
            val bucketIdColumn = if (isQOrAbove) it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_ID) else -1
            while (it.moveToNext()) {
                try {
                    val path = it.getString(dataColumn) ?: continue

                    val imageFile = File(path)
                    // Rows whose file is no longer on disk are neither shown nor counted.
                    if (!imageFile.exists()) continue
                    if (isQOrAbove) {
                        val bucketId = it.getInt(bucketIdColumn)
                        val folderItem = bucketMap[bucketId]
                        if (folderItem == null) {
                            val item = FolderItem()
                            item.mediaId = it.getString(idColumn)
                            item.dataPath = path
                            item.fileName = imageFile.parentFile?.name
                            item.directoryPath = imageFile.parentFile?.path
                            item.totalCount = 1
                            // SparseArray keeps its keys sorted, and append behaves like put when
                            // the key is not the largest so far.
                            bucketMap.append(bucketId, item)
                        } else {
                            folderItem.totalCount++
                        }
                    } else {
                        // Below Q, items are grouped by parent folder path. The first row seen in
                        // each folder supplies its sample path and id. Later rows only raise totalCount.
                        val folderItem = posterList.firstOrNull { folder -> folder?.directoryPath == imageFile.parentFile?.path }
                        if (folderItem != null) {
                            folderItem.totalCount++
                            continue
                        }
                        val item = FolderItem()
                        item.mediaId = it.getString(idColumn)
                        item.dataPath = path
                        item.fileName = imageFile.parentFile?.name
                        item.directoryPath = imageFile.parentFile?.path
                        item.totalCount = 1
                        posterList.add(item)
                    }
                } catch (e: Exception) {
                    // A failure on one row is logged and the loop carries on, so the rest of the
                    // folders are still built.
                    Crashlytics.log("folder parse error: $e")
                }
            }
        }

        // valueAt walks keys in ascending bucket id order, so on Q and above the unsorted list is
        // ordered by bucket id rather than by name.
        if (isQOrAbove) {
            for (i in 0 until bucketMap.size()) {
                bucketMap.valueAt(i)?.let { posterList.add(it) }
            }
        }

        // Apply sorting
        val sortedList = when (sortPreference) {
            // Modes 2 and 3 sort by lowercased folder name; sortedBy places null names first.
            2 -> posterList.sortedBy { it?.fileName?.lowercase(Locale.ROOT) }
            3 -> posterList.sortedByDescending { it?.fileName?.lowercase(Locale.ROOT) }
            // Modes 4 and 5 sort by file count, so under 4 a folder with 3 files comes before one
            // with 10.
            4 -> posterList.sortedBy { it?.totalCount ?: 0 }
            5 -> posterList.sortedByDescending { it?.totalCount ?: 0 }
            else -> posterList.toList()
        }

        // postValue hands the value to the main thread, so this can run off it; a new ArrayList is
        // posted.
        model.allFolderData.postValue(ArrayList(sortedList))

    } catch (e: Exception) {
        // On failure nothing is posted and observers keep their previous list.
        Crashlytics.log("all folder data not fetched $e")
    }
}
