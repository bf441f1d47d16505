/*
 * Reloads the view model's lists in a fixed order: songs, artists, albums, genres, folders, then
 * playlists. An exception from any step skips the steps after it.
 */
package com.ixrovel.themelib

import android.content.Context

internal suspend fun refreshAllDataTask(
    sortBy: String?,
    model: MusicViewModel,
    activity: Context?,
    filter: String?,
    sortByInt: Int?
) {
    try {
        // A null sortBy reuses the model's current sortedBy.
        if (sortBy == null) {
            model.fetchAllSongsData(activity, model.sortedBy, filter)
        } else {
            model.fetchAllSongsData(activity, sortBy, filter)
        }
        model.fetchAllArtistData(activity, filter, sortByInt ?: 0)
        model.fetchAllAlbumData(activity, filter, sortByInt ?: 2)
        model.fetchAllGenreData(activity, filter, sortByInt ?: 2)
        model.fetchAllFolderData(activity, filter, sortByInt ?: 2)
        // An empty filter reaches the playlist load as null.
        if (filter.equals("")) {
            model.fetchAllplaylistData(true, null)
        } else {
            model.fetchAllplaylistData(true, filter)
        }
    } catch (ignored: Exception) {
    }
}
