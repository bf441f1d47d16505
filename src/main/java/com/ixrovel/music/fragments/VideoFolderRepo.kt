/*
 * Builds the list of video folders on a background thread and hands it to a registered view model.
 * getVideoFolder starts a FetchVideoFolderService on the shared thread pool. Its doInBackground
 * collects internal storage folders, either from a MediaStore query grouped by bucket or from a
 * file system scan, then inserts the external storage root and its folders, then appends four
 * fixed subfolders of the storage root and, if enabled, hidden folders. onPostExecute passes the
 * finished list to callBack on the main thread, so setCallBack must run before a task finishes or
 * that result is dropped.
 */
package com.ixrovel.music.fragments

import android.app.Application
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.SparseArray
import com.velvodor.player.model.RootHelper
import com.velvodor.player.model.VideoFolderinfo
import com.velvodor.player.videodata.VideoFileFilter
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.ExternalStorage
import com.ixrovel.themelib.RemotConfigUtils
import java.io.File
import org.apache.commons.logging.Log
import org.apache.commons.logging.LogFactory

@Suppress("UNCHECKED_CAST")
class VideoFolderRepo(private val application: Application) {

    private val contentUri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    /**
     * Read when each task finishes, not when it starts, so replacing it also redirects results of
     * tasks already running; null at that moment discards the list.
     */
    private var callBack: VideoFolderViewModel? = null
    private val log: Log = LogFactory.getLog(VideoFolderRepo::class.java)
    /**
     * Every call starts a separate task and calls are not merged, so overlapping calls deliver
     * several lists in completion order.
     */
    fun getVideoFolder(allVideosDeleted: Boolean) {
        FetchVideoFolderService(application, allVideosDeleted).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR
        )
    }


    /**
     * Inner so onPostExecute can reach callBack; allVideosDeleted marks an empty MediaStore result
     * as expected and stops the file system fallback.
     */
    inner class FetchVideoFolderService(private val application: Application, private val allVideosDeleted: Boolean) :
        AsyncTask<Void, Void, List<VideoFolderinfo>>() {

        private val mContext: Context = application
        /**
         * Read once per task; a value of 0 or less disables the "New" tag. It is compared with
         * millisecond timestamps.
         */
        private val lastOpenTime: Long = AppThemePrefrences.GetLongSharedPreference(application, "LASTOPENTIME")

        private val androidQOrAbove: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        private val showHiddenFiles: Boolean = AppThemePrefrences.GetBooleanSharedPreference(
            application, "show_hiddenfiles", false
        )
        /**
         * Chooses how internal storage is read: true queries MediaStore, false scans the file
         * system.
         */
        private val cursorModeEnabled: Boolean = RemotConfigUtils.getCusrsorModeEnableValue(application)

        /**
         * One row per video; processCursorQ counts rows per bucket itself. _ID is requested but
         * never read.
         */
        private val PROJECTION_BUCKET_Q = arrayOf(
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media._ID
        )

        /**
         * The count(1) column only makes sense together with the GROUP BY that the pre-Q selection
         * adds, giving one row per bucket with its video count.
         */
        private val PROJECTION_BUCKET = arrayOf(
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_MODIFIED,
            "count(1) as count"
        )

        override fun doInBackground(vararg params: Void): List<VideoFolderinfo> {
            return queryVideoFolders()
        }

        override fun onPostExecute(result: List<VideoFolderinfo>?) {
            callBack?.getVideoFolder(result)
        }

        /**
         * Order matters: internal entries first, so the external root inserted at index 1 lands
         * after the first internal entry.
         */
        private fun queryVideoFolders(): List<VideoFolderinfo> {
            val result = mutableListOf<VideoFolderinfo>()

            // Query internal storage videos
            val internalVideos = if (cursorModeEnabled) {
                getInternalStorageWithCursor()
            } else {
                getInternalStorageWithFileSystem()
            }
            result.addAll(internalVideos)

            addExternalStorageFolders(result)
            addSpecialFolders(result)

            return result
        }

        private fun getInternalStorageWithCursor(): List<VideoFolderinfo> {
            val folders = mutableListOf<VideoFolderinfo>()
            var cursor: Cursor? = null

            try {
                // On Q and above, selection and sort order are both null, so rows arrive ungrouped
                // and unsorted.
                val projection = if (androidQOrAbove) PROJECTION_BUCKET_Q else PROJECTION_BUCKET

                // Before Q the selection injects a GROUP BY on bucket id and name
                cursor = mContext.contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    if (!androidQOrAbove) "1) GROUP BY 1,(2" else null,
                    null,
                    if (!androidQOrAbove) MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " ASC" else null
                )

                if (!androidQOrAbove) {
                    folders.addAll(processCursorPreQ(cursor))
                } else {
                    folders.addAll(processCursorQ(cursor))
                }

            } catch (e: Exception) {
                // A failed query leaves folders empty, which triggers the file system fallback
                // below.
                android.util.Log.e("FetchVideoFolderService", "Error querying media store", e)
            } finally {
                cursor?.close()
            }

            // A null cursor, zero rows or an exception all give an empty list here; the scan
            // replaces it unless allVideosDeleted says emptiness is expected.
            if (!allVideosDeleted && folders.isEmpty()) {
                return getInternalStorageWithFileSystem()
            }

            return folders
        }

        /**
         * Groups per-video rows by bucket id in a SparseArray keyed by that id.
         */
        private fun processCursorQ(cursor: Cursor?): List<VideoFolderinfo> {
            if (cursor == null || !cursor.moveToFirst()) {
                return emptyList()
            }

            val idIndex = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID)
            val nameIndex = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)
            val dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA)
            val dateIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)

            val folderMap = SparseArray<VideoFolderinfo>()

            // Rows with bucket ids 5, 5, 9 give bucket 5 with count "2" and bucket 9 with count
            // "1". Path and date come from the first row seen for each bucket, not the newest.
            do {
                val id = cursor.getInt(idIndex)
                val folder = folderMap.get(id)

                if (folder == null) {
                    val filePath = cursor.getString(dataIndex)
                    folderMap.put(id, VideoFolderinfo().apply {
                        bucketId = id.toString()
                        folderName = normalizeFolderName(cursor.getString(nameIndex))
                        folderPath = getParentPath(filePath)
                        fileCount = "1"
                        lastModified = cursor.getLong(dateIndex) * 1000L
                    })
                } else {
                    // fileCount is a string; a value that does not parse restarts the count at 1.
                    val count = (folder.fileCount.toIntOrNull() ?: 0) + 1
                    folder.fileCount = count.toString()
                }
            } while (cursor.moveToNext())

            // SparseArray iterates in ascending key order, so folders come out ordered by bucket
            // id, not by name.
            return buildList {
                for (i in 0 until folderMap.size()) {
                    val folder = folderMap.valueAt(i)!!
                    checkForNewTag(folder)
                    add(folder)
                }
            }
        }

        /**
         * Reads one pre-aggregated row per bucket; DATA and DATE_MODIFIED come from an unspecified
         * row of each group, and rows stay in display-name order.
         */
        private fun processCursorPreQ(cursor: Cursor?): List<VideoFolderinfo> {
            if (cursor == null || !cursor.moveToFirst()) {
                return emptyList()
            }

            val folders = mutableListOf<VideoFolderinfo>()

            val bucketIdIndex = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID)
            val bucketNameIndex = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)
            val dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA)
            val dateModifiedIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)
            val countIndex = cursor.getColumnIndex("count")

            do {
                val folder = VideoFolderinfo().apply {
                    bucketId = cursor.getString(bucketIdIndex)
                    folderName = normalizeFolderName(cursor.getString(bucketNameIndex))
                    folderPath = getParentPath(cursor.getString(dataIndex))
                    fileCount = cursor.getString(countIndex)
                    // DATE_MODIFIED is in seconds; times 1000 gives milliseconds to match
                    // lastOpenTime and File.lastModified, e.g. 1700000 s becomes 1700000000 ms.
                    lastModified = cursor.getLong(dateModifiedIndex) * 1000L

                    checkForNewTag(this)
                }

                folders.add(folder)

            } while (cursor.moveToNext())

            return folders
        }

        private fun getInternalStorageWithFileSystem(): List<VideoFolderinfo> {
            val result = mutableListOf<VideoFolderinfo>()

            // The root gets an "Internal storage" entry at index 0 only if it directly holds files
            // the filter accepts; RootHelper's folders follow it.
            val rootDirectory = Environment.getExternalStorageDirectory()!!
            addFolderIfHasVideos(
                result,
                rootDirectory,
                "Internal storage",
                0
            )

            try {
                RootHelper.getVideoFolders(
                    mContext,
                    rootDirectory.path
                )?.let {
                    if (it.isNotEmpty()) {
                        // The unchecked cast here is what the class-level @Suppress covers.
                        result.addAll(it as List<VideoFolderinfo>)
                    }
                }
            } catch (e: Exception) {
                android.util.Log.e("FetchVideoFolderService", "Error getting internal storage folders", e)
            }

            return result
        }

        private fun addExternalStorageFolders(result: MutableList<VideoFolderinfo>) {
            try {
                // A null path or a missing directory adds nothing; any exception is logged and
                // leaves result as it was before the failing step.
                val externalPath = ExternalStorage.getExtrnalData(mContext) ?: return

                val externalDirectory = File(externalPath)
                if (!externalDirectory.exists()) return

                // Index 1 places the external root after the first entry; with an empty list minOf
                // gives 0.
                addFolderIfHasVideos(
                    result,
                    externalDirectory,
                    "External storage",
                    1
                )

                val externalFolders = RootHelper.getVideoFolders(
                    mContext,
                    externalPath
                )

                if (!externalFolders.isNullOrEmpty()) {
                    result.addAll(externalFolders as List<VideoFolderinfo>)
                }

            } catch (e: Exception) {
                android.util.Log.e("FetchVideoFolderService", "Error getting external storage folders", e)
            }
        }

        private fun addSpecialFolders(result: MutableList<VideoFolderinfo>) {

            // Each path is checked only for files directly inside it, not in subfolders, and is
            // appended only if at least one file passes VideoFileFilter.
            addSpecialFolder(result, Environment.getExternalStorageDirectory().path + "/Telegram/Telegram Video")
            addSpecialFolder(result, Environment.getExternalStorageDirectory().path + "/Telegram/Telegram Documents")
            addSpecialFolder(result, Environment.getExternalStorageDirectory().path + "/WhatsApp/Media/.Statuses")
            addSpecialFolder(
                result,
                Environment.getExternalStorageDirectory().path + "/WhatsApp/Media/WhatsApp Video/Sent"
            )

            // Hidden folders are fetched only when the show_hiddenfiles preference is true; it
            // defaults to false.
            if (showHiddenFiles) {
                try {
                    RootHelper.getNoMediaVideoFolders(mContext)
                        ?.let {
                            if (it.isNotEmpty()) {
                                result.addAll(it as List<VideoFolderinfo>)
                            }
                        }
                } catch (e: Exception) {
                    android.util.Log.e("FetchVideoFolderService", "Error getting hidden folders", e)
                }
            }
        }

        private fun addSpecialFolder(
            result: MutableList<VideoFolderinfo>,
            path: String
        ) {
            getFolderIfHasVideos(path)?.let {
                result.add(it)
            }
        }

        private fun addFolderIfHasVideos(
            result: MutableList<VideoFolderinfo>,
            directory: File?,
            name: String,
            position: Int
        ) {
            // A null or missing directory is skipped without logging.
            if (directory == null || !directory.exists()) return

            try {
                val files = directory.listFiles(VideoFileFilter())

                // listFiles returns null on an I/O error or for a non-directory, and this treats
                // that the same as no matches.
                if (files.isNullOrEmpty()) return

                // position is an insert index, capped at result.size so a shorter list gets the
                // folder appended. External storage uses 1 so it lands after
                // the first entry.
                result.add(minOf(position, result.size), VideoFolderinfo().apply {
                    folderName = name
                    folderPath = directory.absolutePath
                    fileCount = files.size.toString()
                    lastModified = directory.lastModified()
                    fileSize = directory.length()
                    checkForNewTag(this)
                })

            } catch (e: Exception) {
                android.util.Log.e("FetchVideoFolderService", "Error adding folder: ${directory.absolutePath}", e)
            }
        }

        private fun getFolderIfHasVideos(path: String): VideoFolderinfo? {
            try {
                val directory = File(path)

                // Returns null for a missing path, a plain file, a folder with no matching files,
                // or any exception.
                if (!directory.exists() || !directory.isDirectory) return null

                val files = directory.listFiles(VideoFileFilter())

                if (files.isNullOrEmpty()) return null

                return VideoFolderinfo().apply {
                    // Unlike the root entries, the label is the directory's own name.
                    folderName = directory.name
                    folderPath = directory.absolutePath
                    fileCount = files.size.toString()
                    lastModified = directory.lastModified()
                    fileSize = directory.length()
                    checkForNewTag(this)
                }

            } catch (e: Exception) {
                android.util.Log.e("FetchVideoFolderService", "Error checking folder: $path", e)
                return null
            }
        }

        private fun checkForNewTag(folder: VideoFolderinfo) {
            // With lastOpenTime 5000 and lastModified 6000 the folder is tagged; equal times are
            // not. The tag is never cleared here.
            if (lastOpenTime > 0 && folder.lastModified > lastOpenTime) {
                folder.tag = "New"
            }
        }

        private fun normalizeFolderName(name: String?): String {
            // Null, empty or "0" bucket names get the internal storage label, so the !! below
            // never sees null.
            return if (TextUtils.isEmpty(name) || name == "0") {
                "Internal storage"
            } else {
                name!!
            }
        }

        private fun getParentPath(path: String?): String? {
            // The parent of a video's path is its folder; a path with no separator gives null.
            return if (path == null) null else File(path).parent
        }
    }

    /**
     * Applies to every task, including ones already running; passing null stops delivery.
     */
    fun setCallBack(callBack: VideoFolderViewModel?) {
        this.callBack = callBack

    }
}
