/*
 * Reads the device's external video collection from MediaStore in a background coroutine and
 * publishes the results through two LiveData fields: one holds folders and one holds video files.
 * getInternalStorageDataWithCursor builds folder entries and posts them to folders. On Android Q
 * and later it merges rows by bucket id in code; on older versions the provider groups the rows.
 * queryListVideosFromBucket runs queryVideos either for one bucket or for every row whose mime
 * type contains video, turns each row into a VideoFileInfo and posts the list to videos. Both
 * entry points start their own CoroutineScope on Dispatchers.IO.
 */
package com.brivitor.audioextract.accessmedia

import android.app.Application
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.util.SparseArray

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.brivitor.audioextract.VideoSource.FileSpecUtils
import com.brivitor.audioextract.VideoSource.RootHelper
import com.brivitor.audioextract.VideoSource.VideoFileInfo
import com.brivitor.audioextract.VideoSource.VideoFolderinfo
import com.velvodor.player.videodata.VideoFileFilter
import com.ixrovel.themelib.ui.Crashlytics

import java.io.File
import java.io.IOException
import java.util.LinkedList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BaseMainViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Receives the folder list built by getInternalStorageDataWithCursor; when it is null, each
     * post to it is skipped.
     */
    var folders: MutableLiveData<List<VideoFolderinfo>>? = MutableLiveData<List<VideoFolderinfo>>()
    /**
     * Receives file lists from queryListVideosFromBucket; if it is null, those results go to a
     * LiveData that this class does not keep.
     */
    var videos: MutableLiveData<List<VideoFileInfo>>? = MutableLiveData<List<VideoFileInfo>>()

    /**
     * Application context; queryVideos passes this, not its context argument, to RootHelper when
     * it gathers extra videos.
     */
    var context: Context = application


    /**
     * Used only before Android Q, together with groupBySelection, so each returned row is one
     * bucket and the trailing count(1) column holds the number of rows grouped into it.
     */
    private val folderProjection = arrayOf(
        MediaStore.Audio.Media.BUCKET_ID,
        MediaStore.Audio.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Audio.Media.DATE_TAKEN,
        MediaStore.Audio.Media.DATE_MODIFIED,
        MediaStore.Audio.Media.DATA,
        "count(1)"
    )

    /**
     * Projection for Q and later, where nothing is grouped: each row is one file, and buckets are
     * merged in code.
     */
    private val videoProjection = arrayOf(
        MediaStore.Audio.Media.BUCKET_ID,
        MediaStore.Audio.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Audio.Media.DATE_TAKEN,
        MediaStore.Audio.Media.DATA,
        MediaStore.Audio.Media.DATE_MODIFIED,
        MediaStore.Audio.Media._ID
    )

    /**
     * Bucket filter for queryVideos; its single placeholder takes the bucket id passed in values.
     */
    private val bucketSelection = MediaStore.Audio.Media.BUCKET_ID + "=?"

    /**
     * queryVideos looks up DATA, DURATION and BOOKMARK with getColumnIndexOrThrow, along with the
     * columns its caller names, so each of them must stay in this projection.
     */
    private val mediaProjection = arrayOf(
        MediaStore.Audio.Media._ID,
        MediaStore.Audio.Media.DISPLAY_NAME,
        MediaStore.Audio.Media.DATA,
        MediaStore.Audio.Media.DATE_TAKEN,
        MediaStore.Audio.Media.DATE_MODIFIED,
        MediaStore.Audio.Media.MIME_TYPE,
        MediaStore.Audio.Media.DURATION,
        MediaStore.Audio.Media.BOOKMARK,
    )

    private val videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

    // Selection that turns the query into a GROUP BY on the first two projected columns
    private val groupBySelection = "1) GROUP BY 1,(2"
    /**
     * Sorts pre-Q folders by bucket name, A to Z; the Q query has no sort, so its order comes from
     * the SparseArray keys instead.
     */
    private val sortOrder = MediaStore.Audio.Media.BUCKET_DISPLAY_NAME + " ASC"


    /**
     * Counts files longer than zero bytes; a null array, which listFiles returns for a missing or
     * unreadable directory, counts as 0.
     */
    private fun countNonEmptyFiles(files: Array<File>?): Long {
        var count = 0
        if (files != null) for (f in files) {
            if (f.length() > 0) count++
        }
        return count.toLong()

    }

    /**
     * Returns at once; the query and the post to folders happen later in the launched coroutine.
     */
    fun getInternalStorageDataWithCursor(mContext: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            val videoFolders = ArrayList<VideoFolderinfo>()
            // Chooses both the query shape and the way each row is read below.
            val isAboveQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            var videoCursor: Cursor? = null
            try {
                videoCursor = if (isAboveQ) {
                    mContext.contentResolver.query(videoUri, videoProjection, null, null, null)
                } else {
                    mContext.contentResolver.query(
                        videoUri,
                        folderProjection,
                        groupBySelection,
                        null,
                        sortOrder
                    )
                }
            } catch (ex: Exception) {
                // A failed query is logged and leaves videoCursor null.
                Crashlytics.logException(Throwable("Exception in Query", ex))
            }
            // With no cursor the empty list is posted here, and the row loop below is skipped.
            if (videoCursor == null) {
                withContext(Dispatchers.Main) { folders?.postValue(videoFolders) }
            }

            // Accumulator for the Q path, keyed by the bucket id narrowed to Int; SparseArray
            // keeps its keys sorted, so folders later come out in ascending key order.
            val foldersByBucket = SparseArray<VideoFolderinfo>()
            try {
                if (videoCursor != null) {
                    // A missing column throws here; the finally block still closes the cursor, and
                    // the exception leaves the coroutine without a final post.
                    val bucketIdIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID)
                    val bucketNameIndex =
                        videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)
                    val dataIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                    val dateModified =
                        videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)
                    if (videoCursor.moveToFirst()) {
                        do {
                            if (isAboveQ) {
                                val bucketId: Int = videoCursor.getLong(bucketIdIndex).toInt()
                                // The first row seen for a bucket id creates its folder; later
                                // rows for that id take the else branch.
                                if (foldersByBucket.get(bucketId) == null) {
                                    /*New bucket*/
                                    val folder = VideoFolderinfo()
                                    folder.folderName = videoCursor.getString(bucketNameIndex)
                                    if (!TextUtils.isEmpty(folder.folderName)) {
                                        // A bucket named "0", in any case, is shown as Internal
                                        // storage, and so is a null or empty name just below.
                                        if (folder.folderName.equals("0", true)) {
                                            folder.folderName = "Internal storage"
                                        }
                                    }
                                    if (TextUtils.isEmpty(folder.folderName)) {
                                        folder.folderName = "Internal storage"
                                    }
                                    folder.bucketId = videoCursor.getLong(bucketIdIndex).toString()
                                    folder.lastModified = videoCursor.getLong(dateModified)
                                    val path: String? = videoCursor.getString(dataIndex)
                                    // With a null path, the size, count and path fields of the
                                    // folder are left unset here.
                                    if (path != null) {
                                        val file = File(path)
                                        folder.fileSize = file.length()
                                        folder.fileCount = "1"
                                        folder.folderPath = file.parent
                                    }
                                    // append also accepts keys that arrive out of order, because
                                    // SparseArray falls back to a sorted insert.
                                    foldersByBucket.append(bucketId, folder)
                                } else {
                                    /*Existing bucket*/
                                    try {
                                        // A later row for a known bucket adds one to the string
                                        // count and its file length to fileSize, and folderPath
                                        // becomes that row's parent directory. A non-numeric count or a
                                        // failing row leaves the bucket as it was.
                                        val count = foldersByBucket[bucketId].fileCount
                                        foldersByBucket[bucketId].fileCount = "" + (count.toInt() + 1)
                                        val path = videoCursor.getString(dataIndex)
                                        foldersByBucket[bucketId].folderPath = File(path).parent
                                        foldersByBucket[bucketId].fileSize = foldersByBucket[bucketId].fileSize + File(
                                            path
                                        ).length()
                                    } catch (ex: Exception) {
                                    }
                                }
                            } else {
                                // Before Q each row is already one bucket because of the GROUP BY,
                                // so every row gets its own folder.
                                val folder = VideoFolderinfo()
                                folder.folderName = videoCursor.getString(bucketNameIndex)
                                // Only "0" is renamed on this path; a null or empty name is kept
                                // as it is.
                                if (!TextUtils.isEmpty(folder.folderName)) {
                                    if (folder.folderName.equals("0", true)) {
                                        folder.folderName = "Internal storage"
                                    }
                                }
                                folder.bucketId = videoCursor.getString(bucketIdIndex)
                                folder.lastModified = videoCursor.getLong(dateModified)
                                var path = videoCursor.getString(dataIndex)
                                folder.folderPath = path
                                // The provider's row count, which is kept only if the parent
                                // directory is not listed below.
                                folder.fileCount = "" + videoCursor.getInt(videoCursor.getColumnIndex("count(1)"))
                                if (path != null) {
                                    val file = File(path)
                                    // fileSize is the length of the one file named by this row's
                                    // DATA, not the total for the folder.
                                    folder.fileSize = file.length()
                                    try {
                                        if (file.getParentFile() != null) {
                                            // folderPath becomes the parent's canonical path, and
                                            // fileCount becomes the number of non-empty files
                                            // there accepted by VideoFileFilter. For example,
                                            // three matching files, one of them zero bytes, give
                                            // "2".
                                            path = file.getParentFile().getCanonicalPath()
                                            folder.folderPath = path
                                            val files =
                                                file.getParentFile().listFiles(VideoFileFilter())
                                            folder.fileCount = "" + countNonEmptyFiles(files)
                                        }
                                    } catch (ex: IOException) {
                                        ex.printStackTrace()
                                    } catch (ex: Exception) {
                                        Crashlytics.logException(ex)
                                    }
                                }

                                // Only on this path are folders whose final count is "0" dropped.
                                if (!folder.fileCount.equals("0", true)) videoFolders.add(
                                    folder
                                )
                            }
                        } while (videoCursor.moveToNext())
                    }
                }
            } finally {
                videoCursor?.close()
            }


            // Q folders are added only after the cursor is closed, in ascending bucket-id order.
            if (isAboveQ && foldersByBucket.size() > 0) {
                for (i in 0 until foldersByBucket.size()) {
                    videoFolders.add(foldersByBucket.valueAt(i) as VideoFolderinfo)
                }
            }

            withContext(Dispatchers.Main) {
                folders?.postValue(videoFolders)
            }
        }
    }

    /**
     * Runs one query and maps its rows to VideoFileInfo objects in cursor order. sortBy is the
     * column sorted DESC, videoName supplies fileName and videoDateModified supplies createdTime.
     * With the arguments from queryListVideosFromBucket, that means the highest _ID comes first,
     * with DISPLAY_NAME and DATE_MODIFIED.
     */
    private fun queryVideos(
        context: Context?,
        values: Array<String>?,
        uri: Uri?,
        projection: Array<String>?,
        selectionBy: String,
        sortBy: String,
        videoName: String,
        videoDateTaken: String,
        videoDateModified: String,
        mimeType: String,
    ): List<VideoFileInfo> {
        var videoCursor: Cursor? = null
        val videoList = LinkedList<VideoFileInfo>()
        // With no bucket ids, rows are limited by SQL LIKE to those whose mime_type contains
        // video.
        val mimeFilterString = "%video%"
        try {
            // A non-null values must hold the bucket id for the single placeholder in
            // bucketSelection.
            if (values != null) {
                if (uri != null && context != null && context.contentResolver != null) videoCursor =
                    context.contentResolver.query(
                        uri, projection,
                        bucketSelection, values, "$sortBy DESC"
                    )
            } else {
                if (uri != null && context != null && context.contentResolver != null) videoCursor =
                    context.contentResolver.query(
                        uri, projection,
                        "mime_type like ?", arrayOf(mimeFilterString), "$sortBy DESC"
                    )
            }
            // A null cursor, from a missing uri, context or resolver or from a provider that
            // returns null, gives an empty list and also skips the RootHelper step.
            if (videoCursor == null) {
                return videoList
            }

            // These lookups sit outside the per-row try, so a missing column throws out of
            // queryVideos after the cursor is closed.
            val vIdIndex = videoCursor.getColumnIndexOrThrow(sortBy)
            val vNameIndex = videoCursor.getColumnIndexOrThrow(videoName)
            val vPathIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
            val vDateIndex = videoCursor.getColumnIndexOrThrow(videoDateModified)
            val durationIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION)
            val bookMarkIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.BOOKMARK)
            while (videoCursor.moveToNext()) {
                // An exception in one row, such as File(null) for a missing DATA value, drops only
                // that row.
                try {
                    // Despite its name, videoId holds the column named by videoDateModified, and
                    // it is stored as createdTime.
                    val videoId = videoCursor.getLong(vDateIndex)
                    val currentVideo = VideoFileInfo()
                    currentVideo.fileSize = File(videoCursor.getString(vPathIndex)).length()
                    currentVideo.fileName = videoCursor.getString(vNameIndex)
                    currentVideo.filePath = videoCursor.getString(vPathIndex)
                    currentVideo.createdTime = videoId
                    currentVideo.duration = videoCursor.getLong(durationIndex)
                    currentVideo.parentPath = File(currentVideo.filePath).parent
                    currentVideo.isDirectory = false
                    currentVideo.setUseFileInfo(false)
                    // File info with duration is attached only for a non-empty path.
                    if (currentVideo.filePath != null) {
                        if (currentVideo.filePath != "")
                            currentVideo.setFileInfo(
                                FileSpecUtils.createFileInfoWithDuration(
                                    File(currentVideo.filePath),
                                    videoCursor.getLong(durationIndex),
                                    1
                                )
                            )
                    }

                    // Only files that exist and hold at least one byte are kept, since length()
                    // returns 0 for a missing file.
                    if (File(currentVideo.filePath).length() > 0) {
                        currentVideo.incrementUsageCount()
                        videoList.add(currentVideo)
                    }
                } catch (ee: Exception) {
                    //ignore
                }
            }
        } finally {
            videoCursor?.close()
        }

        // Unfiltered queries also append RootHelper's external-storage videos after the MediaStore
        // rows, without re-sorting; bucket queries do not.
        if (values == null) {
            val externalStorages = RootHelper.getExternalStorageVideos(this.context)
            if (externalStorages != null) {
                videoList.addAll(externalStorages)
            }
        }

        return videoList
    }

    /**
     * The shared videos LiveData gets the results of every query, of one bucket or unfiltered.
     */
    fun queryListVideosFromBucket(mContext: Context, values: Array<String>?) {
        // Falls back to a new LiveData that nothing else holds when the field is null.
        val videos =
            this.videos ?: MutableLiveData<List<VideoFileInfo>>()
        CoroutineScope(Dispatchers.IO).launch {
            // Runs on the IO dispatcher because queryVideos reads the provider and checks each
            // file's length.
            val videoList = queryVideos(
                mContext,
                values,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                mediaProjection,
                MediaStore.Audio.Media.DATE_TAKEN,
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATE_TAKEN,
                MediaStore.Audio.Media.DATE_MODIFIED,
                MediaStore.Audio.Media.MIME_TYPE,
            )
            // postValue hands the list to the main thread for observers.
            withContext(Dispatchers.Main) {
                videos.postValue(videoList)
                if (values == null) {
                    this@BaseMainViewModel.videos?.postValue(videoList)
                }
            }
        }

    }


}
