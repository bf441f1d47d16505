/*
 * Callback reporting whether songs were added, optionally with the first song path and the
 * playlist name.
 */
package com.ixrovel.themelib.com.rocks.music.bottomsheet

interface PlaylistAddCallback {
    fun onResult(success: Boolean, firstSongPath: String? = null, playlistName: String? = null)
}
