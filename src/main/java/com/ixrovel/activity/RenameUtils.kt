/*
 * Playlist helpers that run reads and writes against the MediaStorePlaylistDatabaseMigrated
 * instance on an IO coroutine, then report back on the main thread through a
 * RenamePlaylistListener or a callback. Each call launches in a fresh CoroutineScope that is not
 * tied to any screen, so the function returns before the work finishes and callers must wait for
 * the listener or callback. The read helpers load a playlist's rows, keep only usable songs and
 * map them to MusicSongsList with fixed blank values for the fields the playlist table lacks.
 * Deleting and metadata updates give no completion signal.
 */
package com.ixrovel.activity

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaStorePlaylistDatabaseMigrated
import com.ixrovel.themelib.dbstorage.MusicSongsList
import es.dmoral.toasty.Toasty
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Saves uri as the named playlist's thumbnail, then fires afterRenamePlaylist, the same signal
 * used after a rename or an edit. The DAO takes the uri first and the playlist name second.
 */
fun changeThumbnailPlaylist(playlistName: String, uri: String, mContext: Context, listener: RenamePlaylistListener) {

    CoroutineScope(Dispatchers.IO).launch {
        MediaStorePlaylistDatabaseMigrated.getInstance(mContext)
            .getPlaylistData().changePlaylistThumbnail(uri, playlistName)
        withContext(Dispatchers.Main) {
            listener.afterRenamePlaylist()
        }
    }
}

/**
 * Passes the uri, the new name and the current playlistName to the DAO in that order. The listener
 * is called only after the write returns.
 */
fun editPlaylist(playlistName: String, name: String, uri: String, mContext: Context, listener: RenamePlaylistListener) {
    CoroutineScope(Dispatchers.IO).launch {
        MediaStorePlaylistDatabaseMigrated.getInstance(mContext)
            .getPlaylistData().editPlaylist(uri, name, playlistName)
        withContext(Dispatchers.Main) {
            listener.afterRenamePlaylist()
        }
    }
}

fun getPlaylistSongList(playlistName: String, mContext: Context, callback: (ArrayList<MusicSongsList>) -> Unit){
    // The list is filled only on the IO thread and handed to the callback afterwards on Main. The
    // callback receives an empty list if the query result is not an ArrayList, because the safe
    // cast then yields null, or if no row passes the filter.
    val list = ArrayList<MusicSongsList>()
    CoroutineScope(Dispatchers.IO).launch {
        val dbList = MediaStorePlaylistDatabaseMigrated.getInstance(mContext)
            .getPlaylistData()
            .getPlaylistFromDatabase(playlistName)

        val arrayList = dbList as? ArrayList<MediaPlaylistDbModelMigrated>
        arrayList?.forEach {
            // A row is kept only when its songId is nonzero and its file still exists. For
            // example, five rows where one file has been deleted yield four songs.
            if ((it.songId != 0L) && (File(it.path).exists())) {
                val musicSongModel =
                MusicSongsList(
                    it.songId,
                    it.artistName,
                    "",
                    it.trackName,
                    it.path,
                    it.albumId,
                    null,
                    null,
                    0
                )
                list.add(musicSongModel)
            }
        }
        withContext(Dispatchers.Main){
            callback(list)
        }
    }
}

/**
 * Loads the playlist and passes the filtered songs and the unchanged position to playAll. Unlike
 * getPlaylistSongList, this uses a plain cast instead of as?, and an empty list is still handed to
 * playAll.
 */
fun getSongIdArrayForPlaylist(playlistName: String,mContext: Context,listener: RenamePlaylistListener,position: Int) {
    val songList = ArrayList<MusicSongsList>()
    CoroutineScope(Dispatchers.IO).launch {
        val dbList = MediaStorePlaylistDatabaseMigrated.getInstance(mContext)
            .getPlaylistData()
            .getPlaylistFromDatabase(playlistName) as ArrayList<MediaPlaylistDbModelMigrated>
        if (dbList.size > 0) {
            dbList.forEach {
                if ((it.songId != 0L) && (File(it.path).exists())) {
                    val musicSongModel =
                        MusicSongsList(
                            it.songId,
                            it.artistName,
                            "",
                            it.trackName,
                            it.path,
                            it.albumId,
                            null,
                            null,
                            0
                        )
                    songList.add(musicSongModel)
                }
            }
        }
        withContext(Dispatchers.Main) {
            listener?.playAll(songList, position)
        }
    }
}

/**
 * Applies the same load and filter as getSongIdArrayForPlaylist, but queues the songs through
 * playNext instead of playing them.
 */
fun playNextPlaylist(playlistName: String,mContext: Context,listener: RenamePlaylistListener, position: Int){
    val songList = ArrayList<MusicSongsList>()
    CoroutineScope(Dispatchers.IO).launch {
        val dbList = MediaStorePlaylistDatabaseMigrated.getInstance(mContext)
            .getPlaylistData()
            .getPlaylistFromDatabase(playlistName) as ArrayList<MediaPlaylistDbModelMigrated>
        if (dbList.size > 0) {
            dbList.forEach {
                if ((it.songId != 0L) && (File(it.path).exists())) {
                    val musicSongModel =
                        MusicSongsList(
                            it.songId,
                            it.artistName,
                            "",
                            it.trackName,
                            it.path,
                            it.albumId,
                            null,
                            null,
                            0
                        )
                    songList.add(musicSongModel)
                }

            }
        }
        withContext(Dispatchers.Main) {
            // When filtering leaves nothing, a centred toast is shown and playNext is not called.
            if (songList.isEmpty()) {
                val toast = Toasty.success(mContext, "Playlist have no song.", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                toast.show()
            }else{
                listener?.playNext(songList, position)
            }

        }
    }
}

/**
 * Nothing is notified after the delete, so callers must refresh their own views.
 */
fun removePlaylistFromDatabase(playlistName: String, mContext: Context) {
    CoroutineScope(Dispatchers.IO).launch {
        MediaStorePlaylistDatabaseMigrated.getInstance(mContext).getPlaylistData()
            .removePlaylist(
            playlistName
        )
    }
}

fun renamePlaylist(playlistName: String, newplaylistName: String, mContext: Context, listener: RenamePlaylistListener) {
    CoroutineScope(Dispatchers.IO).launch {
        MediaStorePlaylistDatabaseMigrated.getInstance(mContext)
            .getPlaylistData()
            .changePlaylistName(newplaylistName, playlistName)
        withContext(Dispatchers.Main) {
            listener?.afterRenamePlaylist()
        }
    }
}

/**
 * Writes the artist and track name stored against songId in the playlist data, with no completion
 * callback.
 */
fun updatePlaylisData(songId: Long, artistName: String, trackname: String, mContext: Context){
    CoroutineScope(Dispatchers.IO).launch {
        MediaStorePlaylistDatabaseMigrated.getInstance(mContext)
            .getPlaylistData()
            .updatePlaylistData(songId, artistName, trackname)
    }
}
