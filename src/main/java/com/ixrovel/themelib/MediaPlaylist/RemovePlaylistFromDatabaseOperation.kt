/*
 * Removes the single song row described by a playlist model from its playlist without switching
 * dispatcher; a null model does nothing.
 */
package com.ixrovel.themelib.MediaPlaylist

import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaStorePlaylistDatabaseMigrated

fun PlaylistViewModel.removePlaylistFromDatabaseOperation(
    playListModel: MediaPlaylistDbModelMigrated?
) {
    playListModel?.let { model ->
        MediaStorePlaylistDatabaseMigrated.getInstance(getApplication()).playlistData.removeSongFromPlaylist(model.playlistName, model.songId)
    }
}
