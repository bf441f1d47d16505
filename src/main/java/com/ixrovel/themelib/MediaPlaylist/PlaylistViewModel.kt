/*
 * Loads a named playlist from the migrated playlist database and publishes it to the UI, and
 * removes songs from playlists. Each load reads rows on the IO dispatcher and drops rows whose
 * songId is 0. It also drops rows whose path names a file that no longer exists, asking the
 * database to remove those by song id. The kept rows are mapped to MusicSongsList objects, and the
 * results are handed over on the main thread through LiveData or a callback. All work runs in the
 * MainScope this class delegates to, which onCleared cancels.
 */
package com.ixrovel.themelib.MediaPlaylist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaStorePlaylistDatabaseMigrated
import com.ixrovel.themelib.dbstorage.MusicSongsList
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaylistViewModel(application: Application) : AndroidViewModel(application), CoroutineScope by MainScope() {

    /**
     * Filtered playlist rows from the last LiveData-based load, set together with mSongsList.
     */
    var mPlaylistDataList : MutableLiveData<ArrayList<MediaPlaylistDbModelMigrated>> = MutableLiveData()
    /**
     * Songs built from the same kept rows as mPlaylistDataList, typed as Any.
     */
    var mSongsList : MutableLiveData<ArrayList<Any>> = MutableLiveData()


    /**
     * Loads the rows into locals, then sets both LiveData values on the main thread once the IO
     * work is awaited. A null or empty result publishes two empty lists. Example: rows with songId
     * 0, with a missing file, and with an existing file yield one kept row, one song and one
     * database removal call.
     */
    fun getPlaylistData(playlistName: String) {
        val musicSongsLists = ArrayList<Any>()
        var playlistDetailList: ArrayList<MediaPlaylistDbModelMigrated>? = null
        val updatedPlayList = ArrayList<MediaPlaylistDbModelMigrated>()
        launch {
            val deferred = async(Dispatchers.IO) {
               playlistDetailList =    MediaStorePlaylistDatabaseMigrated.getInstance(getApplication()).getPlaylistData()
                   .getPlaylistFromDatabase(playlistName) as ArrayList<MediaPlaylistDbModelMigrated>

                // The favourites playlist name is matched ignoring case. The holder's ids are
                // always replaced, so an emptied list clears the earlier ids.
                if (playlistName.equals("00_com.ixrovel.music.favorite.playlist_98_97",true)) {
                    val list: ArrayList<MediaPlaylistDbModelMigrated> = MediaStorePlaylistDatabaseMigrated.getInstance(getApplication())
                        .getPlaylistData().getFavoritelist() as ArrayList<MediaPlaylistDbModelMigrated>
                    // Collects the song id of each favourites row, keeping the favourites table's
                    // order.
                    val favSongIds = ArrayList<Long>()
                    if (list.size > 0) {
                        val sz = list.size
                        for (i in 0 until sz) {
                            favSongIds.add(list[i].songId)
                        }
                    }
                    FavouritesSongListDataHolder.setData(favSongIds)
                }
                playlistDetailList?.let { playlistDetailList1 ->

                    if (playlistDetailList1.size > 0) {
                        updatedPlayList.clear()
                        updatedPlayList.addAll(playlistDetailList1)
                        for (model in playlistDetailList1) {
                            if (model.songId == 0L) {
                                updatedPlayList.remove(model)
                                continue
                            }

                            // A row with a null path is kept and still becomes a song.
                            if (model.path != null) {
                                if (!File(model.path).exists()) {
                                    //*** Delete this (Both playlist list and music list) item using ID
                                    MediaStorePlaylistDatabaseMigrated.getInstance(getApplication()).getPlaylistData()
                                        .removeSongFromPlaylistUsingPath(model.songId)
                                    updatedPlayList.remove(model)
                                    continue
                                }
                            }


                           // Only id, artist, title, path and albumId are carried over. Album,
                           // artistId, thumbnail and duration stay null.
                           val song = MusicSongsList(
                                id = model.songId, artist = model.artistName, album = null,
                                title = model.trackName, filePath = model.path, albumId = model.albumId, artistId = null,
                                thubnail = null, duration = null)
                            musicSongsLists.add(song)
                        }
                    }
                }
            }
            // Awaiting before the main-thread block ensures both lists are complete when they are
            // published.
            deferred.await()
            withContext(Dispatchers.Main) {
                mPlaylistDataList.value = updatedPlayList
                mSongsList.value  = musicSongsLists
            }
        }
    }

    // Overloaded Function
    fun getPlaylistData(playlistName: String, callback: (List<MusicSongsList>) -> Unit) {
        val musicSongsLists = ArrayList<MusicSongsList>()
        var playlistDetailList: ArrayList<MediaPlaylistDbModelMigrated>? = null
        val updatedPlayList = ArrayList<MediaPlaylistDbModelMigrated>()
        launch {
            val deferred = async(Dispatchers.IO) {
                playlistDetailList = MediaStorePlaylistDatabaseMigrated.getInstance(getApplication()).getPlaylistData()
                    .getPlaylistFromDatabase(playlistName) as ArrayList<MediaPlaylistDbModelMigrated>
                playlistDetailList?.let { playlistDetailList1 ->
                    if (playlistDetailList1.size > 0) {
                        updatedPlayList.clear()
                        updatedPlayList.addAll(playlistDetailList1)
                        for (model in playlistDetailList1) {
                            if (model.songId == 0L) {
                                updatedPlayList.remove(model)
                                continue
                            }
                            if (model.path != null) {
                                if (!File(model.path).exists()) {
                                    MediaStorePlaylistDatabaseMigrated.getInstance(getApplication()).getPlaylistData()
                                        .removeSongFromPlaylistUsingPath(model.songId)
                                    updatedPlayList.remove(model)
                                    continue
                                }
                            }
                            val song = MusicSongsList(
                                id = model.songId, artist = model.artistName, album = null,
                                title = model.trackName, filePath = model.path, albumId = model.albumId, artistId = null,
                                thubnail = null, duration = null)
                            musicSongsLists.add(song)
                        }
                    }
                }
            }
            deferred.await()
            withContext(Dispatchers.Main) {
                callback.invoke(musicSongsLists)
            }
        }
    }

    /**
     * Runs on the IO dispatcher without reporting completion. Example: 2500 ids become calls of
     * 998, 998 and 504.
     */
    fun removeMultipleItems(playlistName: String, ids: List<Long>) {
        launch {
            withContext(Dispatchers.IO) {
                val playlistData = MediaStorePlaylistDatabaseMigrated.getInstance(getApplication()).getPlaylistData()
                // At most 998 ids per call: with the playlist name, SQLite's 999 variables.
                ids.chunked(998).forEach { playlistData.removeMultipleSongs(playlistName, it) }
            }
        }
    }

    /**
     * Converts the array so both overloads share the chunked removal.
     */
    fun removeMultipleItems(playlistName: String, ids: LongArray) {
        removeMultipleItems(playlistName, ids.toList())
    }

    /**
     * Takes this one song out of its playlist, then reloads the playlist.
     */
    fun removePlaylistFromDatabase(playListModel: MediaPlaylistDbModelMigrated) {
        // The playlist name is boxed in a Kotlin Ref.ObjectRef. It is handed with this view model
        // and the row to PlaylistViewModelRemoveCoroutine, which is then invoked with the launched
        // coroutine's scope.
        val playlistName = kotlin.jvm.internal.Ref.ObjectRef<String>()
        playlistName.element = playListModel.playlistName
        launch {
            PlaylistViewModelRemoveCoroutine(playlistName, this@PlaylistViewModel, playListModel)(this)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the MainScope job, so pending loads and removals stop and no later LiveData
        // update or callback is delivered.
        cancel()
    }

}
