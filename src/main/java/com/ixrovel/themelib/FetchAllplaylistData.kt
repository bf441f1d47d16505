/*
 * Loads playlists through PlaylistLoader, with default ones included per defaultIncluded, keeps
 * those whose name contains filter ignoring case, and posts them to model.allplaylistData.
 */
package com.ixrovel.themelib

import com.velvodor.player.activity.PlayerBaseApplication
import com.ixrovel.music.playlist.Playlist
import com.ixrovel.music.playlist.PlaylistLoader
import com.ixrovel.themelib.ui.Crashlytics

internal suspend fun fetchAllplaylistDataTask(
    defaultIncluded: Boolean,
    filter: String?,
    model: MusicViewModel,
) {
    try {
        val playlists = PlaylistLoader.getPlaylists(
            PlayerBaseApplication.getInstance(),
            defaultIncluded
        ) as List<Playlist?>?
        if (!playlists.isNullOrEmpty() && playlists is ArrayList) {
            // A null filter keeps every entry; null entries are dropped only when a filter is
            // given.
            val filtered = filter?.let {
                playlists.filter { playlist -> playlist != null && playlist.name.contains(it, ignoreCase = true) }
            } ?: playlists
            model.allplaylistData.postValue(ArrayList(filtered))
        }
    } catch (e: Exception) {
        Crashlytics.log("all playlist data not fetched $e")
    }
}
