/*
 * Room row in album_table keyed by originalName, holding an optional replacement name and an image
 * string.
 */
package com.ixrovel.themelib.AlbumDb

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "album_table")
data class Album  (
    @PrimaryKey val originalName: String,
    val changedName: String?,
    val albumImage: String?
)
