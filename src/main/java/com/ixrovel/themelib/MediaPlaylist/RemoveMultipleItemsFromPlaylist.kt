/*
 * Removes the given song ids from a playlist, one database call per id on the IO dispatcher, and
 * waits for all of them. It then reloads the playlist through getPlaylistData when the name is
 * non-null.
 */
package com.ixrovel.themelib.MediaPlaylist

import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaStorePlaylistDatabaseMigrated
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun PlaylistViewModel.removeMultipleItemsFromPlaylist(
    playlistName: String?,
    ids: LongArray
)
{
    coroutineScope {
        async(Dispatchers.IO) {
            for (i in ids.indices) {
                MediaStorePlaylistDatabaseMigrated.getInstance(getApplication()).playlistData.removeSongFromPlaylist(playlistName, ids[i])
            }

        }.await()
    }

    playlistName?.let {
        getPlaylistData(it)
    }
}
