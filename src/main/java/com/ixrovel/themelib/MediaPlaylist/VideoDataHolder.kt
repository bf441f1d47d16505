/*
 * Keeps one shared playlist model in the single enum instance, read and written through the
 * companion's data property and checked with hasData.
 */
package com.ixrovel.themelib.MediaPlaylist

import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated

enum class VideoDataHolder {
    INSTANCE;

    /**
     * Starts null, so hasData returns false until data is assigned, and again after data is set
     * back to null.
     */
    private var playlistData: MediaPlaylistDbModelMigrated? = null

    companion object {
        var data: MediaPlaylistDbModelMigrated?
            get() = INSTANCE.playlistData
            set(data) {
                INSTANCE.playlistData = data
            }

        fun hasData(): Boolean {
            return INSTANCE.playlistData != null
        }
    }
}
