/*
 * Loads the device's audio library from MediaStore on background coroutines and publishes the
 * results through LiveData lists for observers. The two song loaders query the external audio
 * table with size and duration limits taken from shared preferences. They turn each cursor row
 * into a MusicSongsList, drop repeats with the same title and duration, and post the list. The
 * playlist, artist, album, genre, folder and refresh loaders hand off to task functions, and
 * several of them pass this view model along. sortedBy keeps the sort order last used by a song
 * loader, and safeString cleans up blank or placeholder names for the album comparators.
 */
package com.ixrovel.themelib

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.BaseColumns
import android.provider.MediaStore
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixrovel.music.MusicUtils
import com.ixrovel.music.folder.FolderItem
import com.ixrovel.music.playlist.Playlist
import com.ixrovel.themelib.dbstorage.MusicSongsList
import com.ixrovel.themelib.ui.Crashlytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import query.QueryProjection
import query.QueryType

class MusicViewModel : ViewModel() {
    /**
     * Both song loaders write this before they query, from an IO thread, so it holds the sort
     * order of whichever loader ran last.
     */
    internal var sortedBy: String? = null
    /**
     * Every list here is filled with postValue from IO threads, so observers get it later on the
     * main thread. A load that fails or has no context leaves the previous value in place.
     */
    val allSongsLists: MutableLiveData<ArrayList<Any?>> = MutableLiveData()
    val allShortSongsLists: MutableLiveData<ArrayList<Any?>> = MutableLiveData()
    val allArtistData: MutableLiveData<ArrayList<Any?>> = MutableLiveData()
    val allAlbumData: MutableLiveData<ArrayList<Any?>> = MutableLiveData()
    val allGenreData: MutableLiveData<ArrayList<Any?>> = MutableLiveData()
    val allFolderData: MutableLiveData<ArrayList<FolderItem?>> = MutableLiveData()
    val allplaylistData: MutableLiveData<ArrayList<Playlist?>> = MutableLiveData()
    val commonSongsList: MutableLiveData<ArrayList<Any?>> = MutableLiveData()


    @SuppressLint("Recycle")
    fun fetchAllSongsData(context: Context?, sortedBy: String?, filterSong: String?) {
        // Each call makes a new scope instead of using viewModelScope. The load keeps running
        // after the view model is cleared, repeated calls run at the same time, and the last one
        // to post wins.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                this@MusicViewModel.sortedBy = sortedBy

                context?.let {
                    // The skip time is stored in seconds and never allowed below 30
                    val minDuration = AppThemePrefrences.GetIntSharedPreference(it, "MUSIC_SKIP_FILE_TIME",
                        30
                    ).let { time -> if (time < 30) {
                        // A stored value under 30 is written back as 30, so later reads get the
                        // corrected value. For example, 10 becomes 30, and the limit is then 30 *
                        // 1000 = 30000 ms.
                        val defTime = 30
                        AppThemePrefrences.SetIntSharedPreference(it,
                            "MUSIC_SKIP_FILE_TIME",
                            defTime
                        )
                        30 } else time} * 1000
                    // The KB preference is turned into bytes to match MediaStore's _size column,
                    // so 500 KB gives 512000.
                    val minSize = AppThemePrefrences.GetIntSharedPreference(
                        it,
                        "MUSIC_SKIP_FILE_KB"
                    ) * 1024
                    val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    // A non-empty filter is URI-encoded and added as a "filter" query parameter. A
                    // null or empty filterSong queries the plain table URI.
                    val queryUri = if (!TextUtils.isEmpty(filterSong)) {
                        uri.buildUpon()
                            .appendQueryParameter("filter", Uri.encode(filterSong))
                            .build()
                    } else {
                        uri
                    }

                    // Both limits are strict, so a track of exactly minDuration ms or exactly
                    // minSize bytes is left out of this list.
                    val selection = "duration > $minDuration AND _size > $minSize"

                    // sortedBy goes in unchanged as the SQL sort order. If it is null, the
                    // provider chooses the order.
                    val musicCursor = it.contentResolver.query(
                        queryUri,
                        QueryProjection.trackProjection,
                        selection,
                        null,
                        sortedBy
                    )

                    val localSongsList = ArrayList<Any?>()
                    // use closes the cursor when the loop ends or throws. A null cursor skips the
                    // loop, so an empty list is posted.
                    musicCursor?.use { cursor ->
                        if (cursor.moveToFirst() && cursor.count > 0) {
                            do {
                                val id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID))
                                var singerName: String? = cursor.getString(
                                    cursor.getColumnIndex(
                                        MediaStore.Audio.Media.ARTIST))
                                var albumName: String? = cursor.getString(
                                    cursor.getColumnIndex(
                                        MediaStore.Audio.Media.ALBUM))
                                var songTitle: String? = cursor.getString(
                                    cursor.getColumnIndex(
                                        MediaStore.Audio.Media.TITLE))
                                // DATA holds the file path, not artwork. It is stored as albumArt
                                // and also decides below whether the row is kept.
                                val albumArt: String? = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA))
                                val albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID))
                                val artistId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID))
                                val duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION))
                                // Null tags become "unknown", so MusicSongsList always gets
                                // non-null names and the duplicate check always has a title to
                                // compare.
                                if (singerName == null) {
                                    singerName = "unknown"
                                }
                                if (albumName == null) {
                                    albumName = "unknown"
                                }
                                if (songTitle == null) {
                                    songTitle = "unknown"
                                }

                                // The artwork URI is MusicUtils.albumArtUri with the album id
                                // appended, for example ending in /7 for album 7. Nothing checks
                                // that artwork exists there.
                                val artWork =
                                    ContentUris.withAppendedId(MusicUtils.albumArtUri, albumId)
                                //@should contain all the info needed to place
                                // MusicSongsList
                                val musicInfo = MusicSongsList(
                                    id, singerName, albumName, songTitle,
                                    albumArt, albumId, artistId, artWork, duration.toInt()
                                )

                                // Check if a song with the same title and duration already exists in the list
                                val isDuplicate = localSongsList.any { song ->
                                    (song as MusicSongsList).title.equals(musicInfo.title, ignoreCase = true)
                                            && song.duration == musicInfo.duration
                                }

                                // If it's not a duplicate, add it to the list
                                if (!isDuplicate && albumArt != null && !albumArt.startsWith(".")) {
                                    // A row is kept only when three things hold: no earlier kept
                                    // song has the same title (ignoring case) and the exact same
                                    // duration, the path is non-null, and the path does not start
                                    // with a dot. Only MusicSongsList items are ever added, which
                                    // is why the cast in the check holds. The check scans the
                                    // whole list for every row, so the cost grows with the square
                                    // of the track count. Duration is narrowed to Int, which holds
                                    // millisecond lengths up to about 24 days.
                                    localSongsList.add(musicInfo)
                                }
                            } while (cursor.moveToNext())

                        }
                    }
                    // The list is posted even when empty, so observers see an empty list when no
                    // track passes the filters.
                    allSongsLists.postValue(localSongsList)
                }
            } catch (e: Exception) {
                // Any exception from the preferences, query or cursor is only logged.
                // allSongsLists keeps its previous value.
                Crashlytics.log("all tracks not fetched $e")
            }
        }
    }

    /**
     * Runs fetchAllplaylistDataTask on IO, passing this view model and forwarding forceUpdate and
     * filterSong unchanged.
     */
    fun fetchAllplaylistData(forceUpdate: Boolean, filterSong: String? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            fetchAllplaylistDataTask(forceUpdate, filterSong, this@MusicViewModel)
        }
    }


    /**
     * size defaults to 0 here, while the album, genre and folder loaders default to 2. Here it is
     * only forwarded to fetchAllArtistDataTask.
     */
    fun fetchAllArtistData(
        context: Context?,
        sortedBy: String?,
        size: Int = 0
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            fetchAllArtistDataTask(context, size, sortedBy)
        }

    }

    fun fetchAllAlbumData(context: Context?, sortedBy: String?, size: Int = 2) {
        CoroutineScope(Dispatchers.IO).launch {
            fetchAllAlbumDataTask(sortedBy, size, context)
        }
    }


    fun fetchAllGenreData(context: Context?, sortedBy: String?, size: Int = 2) {
        CoroutineScope(Dispatchers.IO).launch {
            fetchAllGenreDataTask(sortedBy, context, this@MusicViewModel, size)
        }
    }

    fun fetchAllFolderData(context: Context?, sortedBy: String?, size: Int = 2) {
        CoroutineScope(Dispatchers.IO).launch {
            fetchAllFolderDataTask(sortedBy, context, size, this@MusicViewModel)
        }
    }


    @SuppressLint("Recycle")
    fun fetchInsideData(
        context: Context,
        sortedBy: String?,
        queryArgs: Array<String>?,
        typeQuery: QueryType?,
        keyId: String?,
        id: Long,
        dataCallBack: (arrayList: ArrayList<Any?>) -> Unit
    ) {
        // GlobalScope keeps this work alive after the view model is gone. A null typeQuery returns
        // from the coroutine before any query runs, so dataCallBack is never called in that case.
        GlobalScope.launch(Dispatchers.IO) {
            // Calls the other fetchInsideData overload, whose parameters come in a different
            // order. Each result it hands back is copied into a new ArrayList<Any?> before
            // reaching dataCallBack.
            fetchInsideData(
                sortedBy,
                typeQuery ?: return@launch,
                keyId,
                id,
                context,
                queryArgs
            ) { dataCallBack(ArrayList<Any?>(it)) }
        }
    }

    /**
     * Runs the query on the calling thread, not in a coroutine.
     */
    fun getAlbumCountForArtist(contentResolver: ContentResolver, artistId: Long): Int {
        val projection = arrayOf(BaseColumns._ID)
        // The artist id is bound as a selection argument, not pasted into the SQL.
        val selection = "${MediaStore.Audio.AlbumColumns.ARTIST_ID}=?" // Filter by artist ID
        val selectionArgs = arrayOf(artistId.toString())
        val cursor = contentResolver.query(
            MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )
        // The result is the number of album rows for the artist. use closes the cursor after count
        // is read, and a null cursor falls through to 0.
        cursor?.use {
            return it.count // Return the count of albums
        }
        return 0
    }

    /**
     * Counts the member rows of one genre on the "external" volume. A null cursor or any exception
     * gives 0, so 0 does not tell an empty genre apart from a failed query.
     */
    internal fun getSongCountForGenre(resolver: ContentResolver, genreId: Long): Int {
        return try {
            val uri = MediaStore.Audio.Genres.Members.getContentUri("external", genreId)
            val cursor = resolver.query(
                uri,
                arrayOf(BaseColumns._ID),
                null, null, null
            )
            val count = cursor?.count ?: 0
            cursor?.close()
            count
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Forwards every argument to refreshAllDataTask on IO, passing a null dataSize through as it
     * is.
     */
    fun refreshAllData(
        context: Context?,
        sortedByFolder: String?,
        filterSong: String?,
        dataSize: Int? = null,
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            refreshAllDataTask(sortedByFolder, this@MusicViewModel, context, filterSong, dataSize)
        }
    }

    /**
     * Follows the same row-to-list pipeline as fetchAllSongsData, but for short tracks, and posts
     * to allShortSongsLists. It also overwrites sortedBy.
     */
    @SuppressLint("Recycle")
    fun fetchShortSongsData(context: Context?, sortedBy: String?, filterSong: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                this@MusicViewModel.sortedBy = sortedBy

                context?.let {
                    // Only the size limit comes from preferences here. The skip-time preference is
                    // neither read nor repaired.
                    val minSize = AppThemePrefrences.GetIntSharedPreference(
                        it,
                        "MUSIC_SKIP_FILE_KB"
                    ) * 1024
                    val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    val queryUri = if (!TextUtils.isEmpty(filterSong)) {
                        uri.buildUpon()
                            .appendQueryParameter("filter", Uri.encode(filterSong))
                            .build()
                    } else {
                        uri
                    }

                    // The 30000 ms cap is fixed. With the skip time at 30, a 30000 ms track fails
                    // the full list's "duration > 30000" and matches here instead, so the two
                    // lists split at 30 s. With a skip time of 45, tracks from 30001 to 45000 ms
                    // appear in neither list.
                    val selection = "duration <= 30000 AND _size > $minSize"

                    val musicCursor = it.contentResolver.query(
                        queryUri,
                        QueryProjection.trackProjection,
                        selection,
                        null,
                        sortedBy
                    )

                    val localSongsList = ArrayList<Any?>()
                    musicCursor?.use { cursor ->
                        if (cursor.moveToFirst() && cursor.count > 0) {
                            do {
                                val id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID))
                                var singerName: String? = cursor.getString(
                                    cursor.getColumnIndex(
                                        MediaStore.Audio.Media.ARTIST))
                                var albumName: String? = cursor.getString(
                                    cursor.getColumnIndex(
                                        MediaStore.Audio.Media.ALBUM))
                                var songTitle: String? = cursor.getString(
                                    cursor.getColumnIndex(
                                        MediaStore.Audio.Media.TITLE))
                                val albumArt: String? = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA))
                                val albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID))
                                val artistId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID))
                                val duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION))
                                if (singerName == null) {
                                    singerName = "unknown"
                                }
                                if (albumName == null) {
                                    albumName = "unknown"
                                }
                                if (songTitle == null) {
                                    songTitle = "unknown"
                                }

                                val artWork =
                                    ContentUris.withAppendedId(MusicUtils.albumArtUri, albumId)
                                //@should contain all the info needed to place
                                // MusicSongsList
                                val musicInfo = MusicSongsList(
                                    id, singerName, albumName, songTitle,
                                    albumArt, albumId, artistId, artWork, duration.toInt()
                                )

                                // Check if a song with the same title and duration already exists in the list
                                val isDuplicate = localSongsList.any { song ->
                                    (song as MusicSongsList).title.equals(musicInfo.title, ignoreCase = true)
                                            && song.duration == musicInfo.duration
                                }

                                // If it's not a duplicate, add it to the list
                                if (!isDuplicate && albumArt != null && !albumArt.startsWith(".")) {
                                    // Uses the same keep rule as the full list: only the first of
                                    // each title-and-duration pair is kept, and only when its path
                                    // is non-null and does not start with a dot.
                                    localSongsList.add(musicInfo)
                                }


                            } while (cursor.moveToNext())

                        }
                    }
                    // Posted even when empty. On an exception, nothing is posted and the earlier
                    // short list stays.
                    allShortSongsLists.postValue(localSongsList)
                }
            } catch (e: Exception) {
                Crashlytics.log("all tracks not fetched $e")
            }
        }
    }

    /**
     * trim drops every character up to and including space before the blank test, and only the
     * exact string "<unknown>" counts as a placeholder. Null, blank and that placeholder all
     * return "unknown", so the result is never null. The comparators lowercase names first, so
     * "<UNKNOWN>" also maps to "unknown" there.
     */
    internal fun safeString(s: String?): String? {
        if (s != null && s.trim { it <= ' ' }.isNotEmpty() && s != ("<unknown>")) {
            return s
        } else {
            return "unknown"
        }
    }

}
