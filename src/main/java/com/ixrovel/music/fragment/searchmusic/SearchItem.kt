/*
 * A data class for one search row; every field except adapterType and isTitle may be null.
 */
package com.ixrovel.music.fragment.searchmusic

data class SearchItem(

    val adapterType: String,

    val songName:String?,

    val songId: Long?,
    val songCount:String?,
    val artistName: String?,

    val albumId:Long?,
   val isTitle:Boolean
)
