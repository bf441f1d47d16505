/*
 * Mutable album record whose fields are all nullable; toString replaces the data-class default
 * with lowercase labels.
 */
package com.ixrovel.adapter

data class AlbumModel(
    var albumId: Long? = null,
    var albumName: String? = null,
    var artist: String? = null,
    var songCount: Int? = null
) {
    override fun toString(): String {
        return "AlbumModel(albumid=$albumId, albumname=$albumName, artist=$artist, songcount=$songCount)"
    }
}
