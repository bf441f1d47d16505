/*
 * Loads song lists on Dispatchers.IO inside viewModelScope, so the work is cancelled when the
 * ViewModel is cleared. fetchCommonSongsData chooses a source by query type: the list-like types
 * go to fetchInsideData, and the rest go to querySongs. querySongs builds a MediaStore selection,
 * its arguments and an optional filter parameter, sorts by title, and readSongs turns each row
 * into a MusicSongsList. The three suggestion fetches share fetchSuggested, and each posts into
 * its own LiveData.
 */
package com.ixrovel.themelib

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixrovel.themelib.dbstorage.MusicSongsList
import com.ixrovel.themelib.ui.Crashlytics
import com.velvodor.player.helper.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import query.QueryProjection
import query.QueryType

/**
 * Song lists of the detail screens (album, artist, genre, folder, playlist, scanned, MP3 converter
 * output) and of the suggested rows (last added, top tracks, recently played). Each list is posted
 * as an ArrayList of MusicSongsList; a failed query posts nothing.
 *
 * Playlist, genre, last-added, top and recent lists are read by fetchInsideData; the others are
 * MediaStore audio queries built here.
 */
class CommonDetailViewModel : ViewModel() {

    /**
     * Values are posted from IO coroutines, so observers receive them on the main thread. Each
     * later fetch replaces the previous list.
     */
    val commonSongsList: MutableLiveData<ArrayList<Any>> = MutableLiveData()
    val recentlyPlayedList: MutableLiveData<ArrayList<Any>> = MutableLiveData()
    val topTracksList: MutableLiveData<ArrayList<Any>> = MutableLiveData()
    val lastAddedList: MutableLiveData<ArrayList<Any>> = MutableLiveData()

    /**
     * query is the search text, except for SCANNED, where it is the scan scope ("all", "download",
     * "sdcard", "directory" or "uri", the last two with pickedFolderUri). id is the playlist, genre,
     * album or artist id; folderPath the folder of FOLDERS.
     */
    @JvmOverloads
    fun fetchCommonSongsData(
        activity: Activity,
        selection: String?,
        projection: Array<String>?,
        queryType: QueryType?,
        query: String?,
        id: Long,
        folderPath: String?,
        pickedFolderUri: Uri? = null
    ) {
        // The application context is captured, so the coroutine keeps no reference to the
        // activity.
        val context = activity.applicationContext
        viewModelScope.launch(Dispatchers.IO) {
            when (queryType) {
                // queryType cannot be null in this branch because null only reaches else.
                QueryType.PLAYLIST, QueryType.GENERE_DATA, QueryType.PLAYLIST_DATA,
                QueryType.LAST_ADDED, QueryType.TOP_TRACK, QueryType.RECENT_ADD ->
                    fetchInsideData(selection, queryType!!, query, id, context, projection) {
                        commonSongsList.postValue(it)
                    }

                else -> querySongs(context, selection, projection, queryType, query, id, folderPath, pickedFolderUri)
                    ?.let { commonSongsList.postValue(it) }
            }
        }
    }

    fun fetchRecentTrackList(context: Context?) {
        fetchSuggested(context, QueryType.RECENT_ADD, recentlyPlayedList)
    }

    fun fetchTopTrackList(context: Context?) {
        fetchSuggested(context, QueryType.TOP_TRACK, topTracksList)
    }

    fun fetchLastAddedTrackList(context: Context?) {
        fetchSuggested(context, QueryType.LAST_ADDED, lastAddedList)
    }

    private fun fetchSuggested(context: Context?, type: QueryType, target: MutableLiveData<ArrayList<Any>>) {
        // A null context returns before anything is launched, so the target LiveData keeps its old
        // value.
        val appContext = context?.applicationContext ?: return
        viewModelScope.launch(Dispatchers.IO) {
            fetchInsideData(null, type, null, 0, appContext, QueryProjection.trackProjection) {
                target.postValue(it)
            }
        }
    }

    private fun querySongs(
        context: Context,
        selection: String?,
        projection: Array<String>?,
        queryType: QueryType?,
        query: String?,
        id: Long,
        folderPath: String?,
        pickedFolderUri: Uri?
    ): ArrayList<Any>? {
        val where = ArrayList<String>()
        val args = ArrayList<String>()
        // The screen's selection is wrapped in parentheses so the clauses added later with AND
        // cannot regroup its ORs.
        if (!TextUtils.isEmpty(selection)) {
            where.add("(" + selection + ")")
        }
        // filter becomes MediaStore's filter query parameter. SCANNED clears it because its query
        // names a scan scope, not search text.
        var filter: String? = query
        when (queryType) {
            QueryType.FOLDERS -> {
                // The screen's clause is "_data LIKE ? AND _data NOT LIKE ?": songs right in the
                // folder, not in its subfolders.
                val folder = if (folderPath.isNullOrEmpty() || folderPath.endsWith("/")) folderPath ?: "" else "$folderPath/"
                // At most one argument is added per placeholder, up to two, so a selection with
                // one ? gets only the folder prefix.
                val placeholders = selection?.count { it == '?' } ?: 0
                if (placeholders >= 1) args.add("$folder%")
                if (placeholders >= 2) args.add("$folder%/%")
            }

            QueryType.MP3CONVERTER -> {
                // The converter writes to a RocksMp3Converter folder in Music or the storage root.
                if ((selection?.count { it == '?' } ?: 0) >= 1) args.add("%/RocksMp3Converter/%")
            }

            QueryType.SCANNED -> {
                filter = null
                // A scope that names no folder, such as all, adds no clause, so every song is
                // returned.
                scannedFolder(context, query, pickedFolderUri)?.let {
                    where.add(MediaStore.Audio.Media.DATA + " LIKE ?")
                    args.add("$it%")
                }
            }

            // An id of 0 or less adds no clause, so the whole library is listed instead of
            // nothing.
            QueryType.ARTISTS_DATA -> if (id > 0) {
                where.add(MediaStore.Audio.Media.ARTIST_ID + " = ?")
                args.add(id.toString())
            }

            QueryType.ALBUMS_DATA -> if (id > 0) {
                where.add(MediaStore.Audio.Media.ALBUM_ID + " = ?")
                args.add(id.toString())
            }

            else -> {}
        }
        var uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        if (!TextUtils.isEmpty(filter)) {
            uri = uri.buildUpon().appendQueryParameter("filter", Uri.encode(filter)).build()
        }
        // Any exception is logged and gives null, and a null cursor also gives null. In both cases
        // fetchCommonSongsData posts nothing.
        return try {
            context.contentResolver.query(
                uri,
                projection ?: QueryProjection.trackProjection,
                if (where.isEmpty()) null else where.joinToString(" AND "),
                if (args.isEmpty()) null else args.toTypedArray(),
                MediaStore.Audio.Media.TITLE + " ASC"
            )?.use { readSongs(it) }
        } catch (e: Exception) {
            Crashlytics.log("detail songs not fetched $e")
            null
        }
    }

    /**
     * The folder a scan covered, with a trailing slash; null for "all" or a scope that names no
     * folder.
     */
    private fun scannedFolder(context: Context, scanType: String?, uri: Uri?): String? {
        // Each branch gives a path or null, and null returns at once. For sdcard, the second
        // external files directory (index 1) is taken, and four parentFile steps climb from its
        // files folder past the package, data and Android folders to the volume root.
        val path = when (scanType?.lowercase()) {
            "download" -> Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
            "sdcard" -> ContextCompat.getExternalFilesDirs(context, null).getOrNull(1)
                ?.parentFile?.parentFile?.parentFile?.parentFile?.absolutePath
            "uri" -> uri?.path
            "directory" -> uri?.let { Utils.getFolderPathFromTreeUri(context, it) }
            else -> null
        } ?: return null
        // The trailing slash keeps a folder such as /Download from also matching /Downloads in the
        // LIKE prefix.
        return if (path.endsWith("/")) path else "$path/"
    }

    private fun readSongs(cursor: Cursor): ArrayList<Any> {
        val songs = ArrayList<Any>()
        // getColumnIndexOrThrow throws when the projection lacks any of these eight columns, and
        // querySongs catches that and returns null.
        val idCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
        val artistCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)
        val albumCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)
        val titleCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
        val dataCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
        val albumIdCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)
        val artistIdCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID)
        val durationCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)
        while (cursor.moveToNext()) {
            val albumId = cursor.getLong(albumIdCol)
            songs.add(
                MusicSongsList(
                    cursor.getLong(idCol),
                    cursor.getString(artistCol),
                    cursor.getString(albumCol),
                    cursor.getString(titleCol),
                    cursor.getString(dataCol),
                    albumId,
                    cursor.getLong(artistIdCol),
                    ContentUris.withAppendedId(ALBUM_ART_URI, albumId),
                    cursor.getLong(durationCol).toInt()
                )
            )
        }
        return songs
    }

    private companion object {
        /**
         * The base content URI of album art, to which readSongs appends each album id.
         */
        val ALBUM_ART_URI: Uri = Uri.parse("content://media/external/audio/albumart")
    }
}
