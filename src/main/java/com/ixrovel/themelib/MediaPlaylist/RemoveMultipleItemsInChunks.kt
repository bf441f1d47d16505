/*
 * Removes song ids from a playlist in batches on the IO dispatcher, then reloads the playlist
 * through getPlaylistData if a name was given.
 */
package com.ixrovel.themelib.MediaPlaylist

import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaStorePlaylistDatabaseMigrated
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun PlaylistViewModel.removeMultipleItemsInChunks(
    playlistName: String?,
    ids: List<Long>
) {
    coroutineScope {
        async(Dispatchers.IO) {
            val playlistData = MediaStorePlaylistDatabaseMigrated.getInstance(getApplication()).playlistData
            // Sends at most 998 ids per call. For example, 2,500 ids become three calls of 998,
            // 998 and 504.
            val chunkSize = 998
            ids.chunked(chunkSize).forEach { chunk ->
                playlistData.removeMultipleSongs(playlistName, chunk)
            }
        }.await()
    }

    // This runs only after the await above, so the reload follows every batch; a null name skips
    // the reload.
    playlistName?.let { getPlaylistData(it) }
}
