/*
 * Mutable holder for one artist's ids, name, and track and album counts; every field may be null.
 */
package com.ixrovel.music.fragment

class ArtistModel(
    var artistId: Long? = null,
    var albumId: Long? = null,
    var artistName: String? = null,
    var numberOfTracks: Int? = null,
    var numberOfAlbums: Int? = null
)
