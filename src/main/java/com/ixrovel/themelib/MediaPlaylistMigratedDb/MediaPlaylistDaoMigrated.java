/*
 * Declares Room queries over mp3PlaylistTableMigreated, where each row ties one song (songId,
 * artistName, trackName) to a playlistName, an image_path and an order. A playlist therefore
 * exists only as the set of rows that share a name. Playlist-level calls such as rename, thumbnail
 * change and removal rewrite or delete every row with that name. Song-level calls filter by
 * songId, either alone or together with a playlist name.
 */
package com.ixrovel.themelib.MediaPlaylistMigratedDb;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface MediaPlaylistDaoMigrated {


    /**
     * With IGNORE, a row whose key conflicts is skipped instead of failing the whole insert.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(MediaPlaylistDbModelMigrated... file);


    /**
     * Favorites are kept as an ordinary playlist stored under this fixed name.
     */
    @Query("SELECT * FROM mp3PlaylistTableMigreated WHERE playlistName ='00_com.ixrovel.music.favorite.playlist_98_97'")
    List<MediaPlaylistDbModelMigrated> getFavoritelist();

    /**
     * Matches on songId only, so the song is removed from every playlist that holds it.
     */
    @Query("DELETE FROM mp3PlaylistTableMigreated WHERE  songId = :songId")
    void removeSongFromPlaylistUsingPath(long songId);


    /**
     * Sorting by the order column keeps the user's saved arrangement, and rows with equal order
     * come back in no set order.
     */
    @Query("SELECT * FROM mp3PlaylistTableMigreated WHERE playlistName = :playlistName ORDER BY `order` ASC")
    List<MediaPlaylistDbModelMigrated> getPlaylistFromDatabase(String playlistName);


    /**
     * If newPlaylistName is already used, the two playlists become one, since rows are told apart
     * only by name.
     */
    @Query("UPDATE  mp3PlaylistTableMigreated  SET playlistName =:newPlaylistName WHERE playlistName =:playlistName")
    void changePlaylistName(String newPlaylistName, String playlistName);

    /**
     * Every row of the playlist gets the same image, which lets getPlaylistImage read it from any
     * one row.
     */
    @Query("UPDATE  mp3PlaylistTableMigreated  SET image_path =:uri WHERE playlistName =:playlistName")
    void changePlaylistThumbnail(String uri, String playlistName);

    @Query("DELETE FROM mp3PlaylistTableMigreated WHERE  playlistName = :playlistName")
    void removePlaylist(String playlistName);


    @Query("SELECT COUNT(*) FROM mp3PlaylistTableMigreated WHERE  playlistName = :playlistName")
    int getPlaylistCount(String playlistName);


    /**
     * playlistId is the id of a song row in that playlist, because the table has no separate
     * playlist key.
     */
    @Query("SELECT playlistName FROM mp3PlaylistTableMigreated WHERE id = :playlistId")
    String getPlaylistName(long playlistId);


    @Query("SELECT DISTINCT playlistName FROM mp3PlaylistTableMigreated")
    List<String> getPlaylistList();


    /**
     * Rows are matched by primary key, and the call returns how many rows changed. Rows absent
     * from the table are not inserted.
     */
    @Update
    int updateItems(ArrayList<MediaPlaylistDbModelMigrated> sideModels);


    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertList(ArrayList<MediaPlaylistDbModelMigrated> playlistDbModels);


    /**
     * True when the song already appears at least once in that playlist.
     */
    @Query("SELECT count(*)!=0 FROM mp3PlaylistTableMigreated WHERE playlistName = :playlistName  AND songId = :songId")
    boolean containsFilePathAndPlaylist(String playlistName, long songId);

    /**
     * Room expands mlist into one bound parameter per element.
     */
    @Query("DELETE FROM mp3PlaylistTableMigreated WHERE playlistName =:playlistName  AND songId  in (:mlist)")
    void removeMultipleSongs(String playlistName, List<Long> mlist);

    @Query("UPDATE  mp3PlaylistTableMigreated  SET image_path =:uri, playlistName =:newPlaylistName WHERE playlistName =:playlistName")
    void editPlaylist(String uri, String newPlaylistName, String playlistName);

    /**
     * Returns a value from one matching row, or null when the playlist has no rows.
     */
    @Query("SELECT image_path FROM mp3PlaylistTableMigreated WHERE playlistName = :playlistName")
    String getPlaylistImage(String playlistName);

    @Query("DELETE FROM mp3PlaylistTableMigreated WHERE playlistName IN (:playlistNames)")
    void removePlaylists(List<String> playlistNames);

    @Query("DELETE FROM mp3PlaylistTableMigreated WHERE playlistName = :playlistName AND songId = :songId")
    void removeSongFromPlaylist(String playlistName, long songId);

    /**
     * Updates the song's details in every playlist that contains it.
     */
    @Query("UPDATE  mp3PlaylistTableMigreated  SET artistName =:artistName , trackName=:trackName WHERE  songId = :songId")
    void updatePlaylistData(Long songId, String artistName , String trackName);

}
