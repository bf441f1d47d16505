/*
 * Declares Room queries over mp3PlaylistTable, where each row is one song in a named playlist.
 * Writes can insert rows, delete them by name, by songId or by both, rename a playlist and relabel
 * a song. Reads return distinct names, a playlist's rows, counts and membership, and none of them
 * sorts its rows.
 */
package com.ixrovel.themelib.MediaPlaylist;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * DAO of the old playlist table (mp3PlaylistTable), implemented by MediaPlaylistDao_Impl. A
 * playlist is the set of rows sharing one playlistName; PlaylistLoader reads it to migrate the
 * rows into the migrated database.
 */
@Dao
public interface MediaPlaylistDao {

    /**
     * Rows that break a table constraint are skipped without an error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(MediaPlaylistDbModel... file);

    @Query("DELETE FROM mp3PlaylistTable WHERE playlistName = :playListName AND songId = :songId")
    void removeSongFromPlaylist(String playListName, long songId);

    /**
     * Deletes that songId from every playlist at once.
     */
    @Query("DELETE FROM mp3PlaylistTable WHERE  songId = :songId")
    void removeSongFromPlaylistUsingPath(long songId);

    @Query("DELETE FROM mp3PlaylistTable WHERE  playlistName = :playListName")
    void removePlaylist(String playListName);

    /**
     * Takes the old name first, which is the reverse of the migrated DAO's changePlaylistName.
     */
    @Query("UPDATE  mp3PlaylistTable  SET playlistName =:newName WHERE playlistName =:oldName")
    void changePlaylistName(String oldName, String newName);

    @Query("UPDATE  mp3PlaylistTable  SET artistName =:artistName , trackName=:trackname WHERE  songId = :aLong")
    void updatePlaylistData(Long aLong, String artistName, String trackname);

    /**
     * Room expands the list into one placeholder per id.
     */
    @Query("DELETE FROM mp3PlaylistTable WHERE playlistName = :playListName AND songId IN (:songId)")
    void removeMultipleSongs(String playListName, List<Long> songId);

    @Query("DELETE FROM mp3PlaylistTable")
    void deleteAllPlaylist();

    @Query("SELECT DISTINCT playlistName FROM mp3PlaylistTable")
    List<String> getPlaylistList();

    @Query("SELECT * FROM mp3PlaylistTable WHERE playlistName = :playListName")
    List<MediaPlaylistDbModel> getPlaylistFromDatabase(String playListName);

    /**
     * count(*)!=0 yields 1 or 0, which is read as true or false.
     */
    @Query("SELECT count(*)!=0 FROM mp3PlaylistTable WHERE playlistName = :playListName  AND songId = :songId1")
    boolean containsFilePathAndPlaylist(String playListName, long songId1);

    @Query("SELECT COUNT(*) FROM mp3PlaylistTable WHERE  playlistName = :playListName")
    int getPlaylistCount(String playListName);

    /**
     * The favourites playlist is the set of rows under this fixed name.
     */
    @Query("SELECT * FROM mp3PlaylistTable WHERE playlistName ='00_com.ixrovel.music.favorite.playlist_98_97'")
    List<MediaPlaylistDbModel> getFavoritelist();

    @Query("SELECT *  FROM mp3PlaylistTable")
    List<MediaPlaylistDbModel> getAllPlaylistList();

    /**
     * Runs the same query as getPlaylistFromDatabase.
     */
    @Query("SELECT * FROM mp3PlaylistTable WHERE playlistName = :playListName")
    List<MediaPlaylistDbModel> getPlaylistItemList(String playListName);
}
