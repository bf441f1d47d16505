/*
 * Removes one playlist record through the view model on the IO dispatcher, then has the view model
 * reload data for the name in a shared mutable reference.
 */
package com.ixrovel.themelib.MediaPlaylist

import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlin.jvm.internal.Ref

class PlaylistViewModelRemoveCoroutine(
    private val playlistName: Ref.ObjectRef<String>,
    private val viewModel: PlaylistViewModel,
    private val playListModel: MediaPlaylistDbModelMigrated
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Run the removal off the main thread and wait for it before reloading the playlist
        coroutineScope.async(Dispatchers.IO) {
            viewModel.removePlaylistFromDatabaseOperation(playListModel)
        }.await()
        // A null name skips the reload, and the reference is read only after the removal finishes.
        playlistName.element?.let { viewModel.getPlaylistData(it) }
        return
    }
}
