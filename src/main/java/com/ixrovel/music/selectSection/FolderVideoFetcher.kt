/*
 * Gathers video file records for a list of folders. fetchVideosFromFolders runs on the IO
 * dispatcher and emits one combined list. Each VideoFolderinfo with a bucket id is read from
 * MediaStore through queryVideosByBucket, and one without a bucket id is scanned on disk by
 * RootHelper using the recursive flag. A folder that throws is logged and skipped, so the other
 * folders still contribute. loadVideosForFolders follows the same path but hands the list to a
 * callback on the main thread.
 */
package com.ixrovel.music.selectSection

import android.content.ContentResolver
import android.content.Context
import android.provider.MediaStore
import android.util.Log
import com.velvodor.player.model.FileSpecUtils
import com.velvodor.player.model.RootHelper
import com.velvodor.player.model.VideoFolderinfo
import com.ixrovel.music.R
import com.ixrovel.themelib.video.VideoFileInfo
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@Suppress("UNCHECKED_CAST")
class FolderVideoFetcher(
        private val context: Context,
        private val recursive: Boolean = false
) {

    /**
     * Emits exactly once: an empty list for null or empty input, otherwise every folder's videos
     * in input order, with each folder's own order kept.
     */
    fun fetchVideosFromFolders(folders: List<Any>?): Flow<List<VideoFileInfo>> = flow {
        val contentResolver = context.contentResolver
        val allVideos = mutableListOf<VideoFileInfo>()
        // toList works on a copy, so changes to the caller's list during the loop do not affect
        // it.
        val safeFolders = folders?.toList() ?: emptyList()

        if (safeFolders.isEmpty()) {
            emit(allVideos)
            return@flow
        }

        for (folder in safeFolders) {
            // Entries of any other type are skipped silently here.
            if (folder is VideoFolderinfo) {
                try {
                    val videos = if (!folder.bucketId.isNullOrEmpty()) {
                        queryVideosByBucket(contentResolver, folder.bucketId!!)
                    } else {
                        // A null result from RootHelper is cast through the nullable list type and
                        // replaced by an empty list.
                        RootHelper.getVideoFilesWithMetadata(
                            context,
                            folder.folderPath,
                            R.array.video,
                            true,
                            false,
                            recursive
                        ) as List<VideoFileInfo>? ?: emptyList()
                    }
                    allVideos.addAll(videos)
                } catch (e: Exception) {
                    // Videos already gathered from earlier folders stay in allVideos.
                    Log.e("FolderVideoFetcher", "Error loading folder: ${folder.folderName}", e)
                }
            }
        }
        emit(allVideos)
    }.flowOn(Dispatchers.IO)

    // Loads the videos of the given folders and hands them to the callback on the main thread.
    private suspend fun loadVideosForFolders(
            folders: List<Any>?,
            callback: (List<VideoFileInfo>) -> Unit
    ) {
        val contentResolver = context.contentResolver
        val allVideos = mutableListOf<VideoFileInfo>()

        if (folders.isNullOrEmpty()) {
            withContext(Dispatchers.Main) { callback(allVideos) }
            return
        }

        for (folder in folders) {
            if (folder is VideoFolderinfo) {
                try {
                    val videos = if (!folder.bucketId.isNullOrEmpty()) {
                        queryVideosByBucket(contentResolver, folder.bucketId!!)
                    } else {
                        RootHelper.getVideoFilesWithMetadata(
                            context,
                            folder.folderPath,
                            R.array.video,
                            true,
                            false,
                            recursive
                        ) as List<VideoFileInfo>? ?: emptyList()
                    }
                    allVideos.addAll(videos)
                } catch (e: Exception) {
                    Log.e("FolderVideoFetcher", "Error loading folder: ${folder.folderName}", e)
                }
            } else {
                // Unlike fetchVideosFromFolders, entries of other types are logged as warnings.
                Log.w("FolderVideoFetcher", "Invalid folder type: $folder")
            }
        }

        withContext(Dispatchers.Main) {
            callback(allVideos)
        }
    }

    /**
     * Returns the videos of one MediaStore bucket, newest _ID first, keeping only rows whose file
     * exists on disk and is not empty. It returns an empty list when the query yields no rows or a
     * null cursor.
     */
    private fun queryVideosByBucket(
            contentResolver: ContentResolver,
            bucketId: String
    ): List<VideoFileInfo> {
        val videos = mutableListOf<VideoFileInfo>()
        val projection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE
        )

        // The bucket id is bound through the ? placeholder instead of being put into the selection
        // text. use closes the cursor when reading ends.
        contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            "${MediaStore.Video.Media.BUCKET_ID}=?",
            arrayOf(bucketId),
            "${MediaStore.Video.Media._ID} DESC"
        )?.use { cursor ->
            val idCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
            val nameCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
            val dataCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
            val dateCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)
            val durCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
            val sizeCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)

            while (cursor.moveToNext()) {
                val path = cursor.getString(dataCol)
                val file = File(path)
                // Rows whose file has been deleted or has zero length are dropped, so the result
                // can hold fewer entries than the cursor.
                if (file.exists() && file.length() > 0) {
                    videos.add(VideoFileInfo().apply {
                        row_ID = cursor.getLong(idCol)
                        file_name = cursor.getString(nameCol)
                        file_path = path
                        // Date(x).time returns x unchanged, so createdTime holds the DATE_MODIFIED
                        // value as stored, which MediaStore keeps in seconds.
                        createdTime = Date(cursor.getLong(dateCol)).time
                        isDirectory = false
                        findDuplicate = false
                        setFileInfo(
                            FileSpecUtils.getFileSpec(
                                cursor.getLong(sizeCol),
                                cursor.getLong(durCol),
                                1
                            )
                        )
                    })
                }
            }
        }
        return videos
    }
}
