/*
 * Loads a named playlist from the migrated playlist database on the IO dispatcher. It drops rows
 * whose song id is 0 or whose file is gone, and hands the rest to the callback on the main
 * dispatcher as MusicSongsList entries. Results travel through caller-owned containers: the raw
 * rows go into playlistDetailList, the kept rows into updatedPlayList and the converted songs into
 * musicSongsLists, which is the same list the callback receives.
 */
package com.ixrovel.themelib.MediaPlaylist

import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaStorePlaylistDatabaseMigrated
import com.ixrovel.themelib.dbstorage.MusicSongsList
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

suspend fun PlaylistViewModel.loadPlaylistData(
    playlistName: String,
    playlistDetailList: Ref.ObjectRef<ArrayList<MediaPlaylistDbModelMigrated>?>,
    updatedPlayList: ArrayList<MediaPlaylistDbModelMigrated>,
    musicSongsLists: ArrayList<MusicSongsList>,
    callback: (List<MusicSongsList>) -> Unit
) {
  coroutineScope {

    val loadJob = async(Dispatchers.IO) {

        // The ref is overwritten on each call, so afterwards the caller can read the unfiltered
        // rows, including any filtered out below.
        playlistDetailList.element =  MediaStorePlaylistDatabaseMigrated.getInstance(getApplication())
            .playlistData.getPlaylistFromDatabase(playlistName) as ArrayList<MediaPlaylistDbModelMigrated>

        // Only for this one fixed name, compared ignoring case, are the favourite rows' song ids
        // also published to FavouritesSongListDataHolder.
        if (playlistName.equals("00_com.ixrovel.music.favorite.playlist_98_97", ignoreCase = true)) {
            val favList =  MediaStorePlaylistDatabaseMigrated.getInstance(getApplication()).playlistData.getFavoritelist() as ArrayList<MediaPlaylistDbModelMigrated>
            val favSongIds = favList.mapTo(ArrayList<Long>()) { it.songId }

            FavouritesSongListDataHolder.setData(favSongIds)
        }



       playlistDetailList.element?.let {

       if(it.isNotEmpty()){

           // Every row goes in first so the loop only has to take out rejects; a null or empty
           // result leaves updatedPlayList and musicSongsLists untouched.
           updatedPlayList.clear()
           updatedPlayList.addAll(it)

           for (item in it) {
               if (item.songId == 0L) {
                   updatedPlayList.remove(item)
                   continue
               }
               // Check if the file exists
               val path = item.path
               // A missing file also deletes the row from the database by song id, while a null
               // path skips this check and the row is kept.
               if (path != null && !File(path).exists()) {
                   MediaStorePlaylistDatabaseMigrated.getInstance(getApplication())
                       .playlistData.removeSongFromPlaylistUsingPath(item.songId)
                   updatedPlayList.remove(item)
                   continue
               }



               // musicSongsLists is never cleared here, so entries already in it stay ahead of
               // these.
               musicSongsLists.add(
                   item.let { it1 ->
                       MusicSongsList(
                           it1.songId,
                           it1.artistName,
                           it1.artistName,
                           it1.trackName,
                           it1.path,
                           it1.albumId,
                           it1.albumId,
                           null,
                           0
                           )
                   }
               )
           }

       }



       }



    }

    loadJob.await()
    withContext(Dispatchers.Main) {
        callback(musicSongsLists)
    }
  }
}
