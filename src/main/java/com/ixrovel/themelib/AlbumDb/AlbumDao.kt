package com.ixrovel.themelib.AlbumDb

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Used by (AlbumDatabase.albumDao, NewUtils): the album renames and custom album
 * images the user saved, keyed by the album's original name.
 */
@Dao
interface AlbumDao {
    @Query("SELECT * FROM album_table WHERE originalName = :originalName")
    fun getAlbum(originalName: String): Album?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateAlbum(album: Album)
}
