/*
 * Holds one song's metadata (ids, names, file path, thumbnail URI, duration), every field
 * nullable.
 */
package com.ixrovel.themelib.dbstorage

import android.net.Uri

data class MusicSongsList(
    val id:Long?,
    val artist:String?,
    val album:String?,
    val title:String?,
    val filePath:String?,
    val albumId:Long?,
    val artistId:Long?,
    val thubnail:Uri?,
    val duration:Int?

)
