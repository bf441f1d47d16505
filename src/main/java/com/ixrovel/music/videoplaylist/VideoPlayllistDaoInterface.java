/*
 * Room data access for videoPlaylistTable, where each row links one video file path to a playlist
 * name and carries a favorite flag, an order and a playlist image. A playlist exists only as its
 * rows, so it is created, renamed, counted and deleted through the rows that share its
 * playlistName. Favorites are the rows with isFavorite set, spread across those same rows.
 * renamePath is the one method with a body: in one transaction it reads a row with getByFilePath,
 * then removes it with deleteItem and writes a copy under the new path with insertItem.
 */
package com.ixrovel.music.videoplaylist;

import android.util.Log;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Dao
public interface VideoPlayllistDaoInterface
{

    // Insert operation

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(PlaylistDbModel... item);

    /**
     * Insert skips any item that conflicts with an existing row, but this replaces the conflicting
     * row; renamePath writes its renamed copy through this method.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItem(PlaylistDbModel model);


    /**
     * GROUP BY gives one row per playlist name, and SQLite takes the other columns from one row of
     * each group; LOWER sorts names without regard to case.
     */
    @Query("SELECT  * FROM videoPlaylistTable GROUP BY playlistName ORDER BY LOWER(playlistName) ASC")
    List<PlaylistDbModel> getPlaylistName();


    @Delete
    void deleteItem(PlaylistDbModel id);

    @Query("DELETE FROM videoPlaylistTable WHERE playlistName = :playlistName")
    void deletePlaylist(String playlistName);

    @Query("DELETE FROM videoPlaylistTable WHERE playlistName IN (:playlistNames)")
    void deletePlaylists(List<String> playlistNames);

    /**
     * Returns how many rows were removed, counting the path's rows in every playlist and in
     * favorites.
     */
    @Query("DELETE FROM videoPlaylistTable WHERE file_path = :filePath")
    int deleteVideoEverywhere(String filePath);

    @Query("SELECT file_path FROM videoPlaylistTable ORDER BY file_name ASC")
    List<String> allVideoPath();

    @Query("SELECT * FROM videoPlaylistTable WHERE file_path = :oldPath LIMIT 1")
    PlaylistDbModel getByFilePath(String oldPath);

    /**
     * Overload that removes the path from every playlist; the two-argument form below removes it
     * from one playlist only.
     */
    @Query("DELETE FROM videoPlaylistTable WHERE file_path= :filePath ")
    void deleteVideo(String filePath);

    @Query("DELETE FROM videoPlaylistTable WHERE playlistName = :playlistName AND file_path = :filePath")
    void deleteVideo(String playlistName, String filePath);

    /**
     * Only rows flagged as favorite are removed, so rows for the same paths that are not flagged
     * stay.
     */
    @Query("DELETE FROM videoPlaylistTable WHERE isFavorite='1' AND file_path IN (:filePaths)")
    void deleteVideosFromFav(List<String> filePaths);

    @Query("DELETE FROM videoPlaylistTable WHERE playlistName = :playlistName AND file_path IN (:filePaths)")
    void deleteVideosFromPlaylist(List<String> filePaths, String playlistName);


    // Favorites
    @Query("SELECT * FROM videoPlaylistTable WHERE isFavorite='1' GROUP BY file_path ORDER BY `order` ASC")
    List<PlaylistDbModel> getFavVideoDetails();

    /**
     * DISTINCT counts a path once even if several of its rows are flagged, and empty paths are
     * left out.
     */
    @Query("SELECT COUNT(DISTINCT file_path) FROM videoPlaylistTable WHERE isFavorite='1' AND file_path != '' ORDER BY `order` ASC")
    int getFavVideoCount();


    @Query("SELECT COUNT(DISTINCT playlistName) FROM videoPlaylistTable")
    int playlistCount();


    /**
     * Counts rows, so a path added twice to the same playlist counts twice.
     */
    @Query("SELECT COUNT(*) FROM videoPlaylistTable WHERE playlistName = :playlistName")
    int videoCount(String playlistName);


    @Query("SELECT * FROM videoPlaylistTable WHERE playlistName = :playlistName ORDER BY `order` ASC")
    List<PlaylistDbModel> videoList(String playlistName);

    /**
     * Rows are matched by primary key; the return value is the number of rows changed.
     */
    @Update
    int updateItems(ArrayList<PlaylistDbModel> dataFormDB);

    /**
     * Clears the flag on every row of the path in all playlists, and stamps each of them with the
     * given time.
     */
    @Query("UPDATE videoPlaylistTable SET isFavorite = 0, favTimeStamp =:favTimeStamp WHERE file_path = :filePath")
    void removeFromFavorites(String filePath,Long favTimeStamp);

    /**
     * count(*)!=0 yields 1 or 0, which Room maps to true or false.
     */
    @Query("SELECT count(*)!=0 FROM videoPlaylistTable WHERE file_path = :filePath ")
    boolean containsFilesPath(String filePath);

    @Query("SELECT count(*)!=0 FROM videoPlaylistTable WHERE playlistName = :playlistName ")
    boolean containsPlaylist(String playlistName);

    @Query("SELECT count(*)!=0 FROM videoPlaylistTable WHERE file_path = :filePath  AND playlistName = :playlist")
    boolean containsFilePathAndPlaylist(String filePath,String playlist);


    @Query("SELECT count(*)!=0 FROM videoPlaylistTable WHERE file_path = :path  AND isFavorite='1'")
    boolean checkIsFav(String path);


    @Query("UPDATE videoPlaylistTable SET isFavorite =:isFavorite,favTimeStamp=:favTimeStamp WHERE file_path = :filePath")
    void updateIsFav(String filePath, Boolean isFavorite, Long favTimeStamp);

    /**
     * Sets the flag on every row of the playlist and returns how many rows changed.
     */
    @Query("UPDATE videoPlaylistTable SET isFavorite =:isFavorite,favTimeStamp=:favTimeStamp WHERE playlistName = :playlistName")
    int updateFavForPlaylist(String playlistName,boolean isFavorite,Long favTimeStamp);

    @Query("UPDATE videoPlaylistTable SET playlistImage = :newImage WHERE playlistName = :playlistName")
    @Transaction
    int updatePlaylistImage(String newImage,String playlistName);


    /**
     * If newName is already used, the renamed rows join that playlist.
     */
    @Query("UPDATE videoPlaylistTable SET playlistName = :newName WHERE playlistName = :playlistName")
    void updatePlaylistName(String newName,String playlistName);

    /**
     * The transaction makes the read, delete and insert apply together. Only the single row
     * returned by getByFilePath is replaced.
     */
    @Transaction
    default void renamePath(String oldPath, String newPath) {
        PlaylistDbModel oldItem = getByFilePath(oldPath);
        // With no row for oldPath, nothing is changed.
        if (oldItem != null) {
            Log.d("have_in_db", "renamePath: oldItem "+oldItem);

            // Both time arguments take the current time, and the other fields are copied from the
            // old row, with the file path and name taken from newPath.
            PlaylistDbModel newItem = new PlaylistDbModel(oldItem.getVideoFile(),
                    oldItem.isFavorite, System.currentTimeMillis(),
                    System.currentTimeMillis(), oldItem.playlistName,oldItem.playlistImage);
            // The path and name are set again from newPath; for "/storage/Movies/a.mp4" the name
            // becomes "a.mp4".
            newItem.file_path = newPath;
            newItem.file_name = new File(newPath).getName();
            // Copying order keeps the video at the same position in its playlist.
            newItem.order = oldItem.order;

            // The old row is removed by its key before the copy is inserted.
            deleteItem(oldItem);
            Log.d("have_in_db", "renamePath: newItem "+newItem);
            insertItem(newItem);

        }
    }


    /**
     * Renames the playlist and sets its image in one statement, returning the number of rows
     * changed.
     */
    @Query("UPDATE videoPlaylistTable SET playlistName = :newName, playlistImage = :newImage WHERE playlistName = :playlistName")
    int updatePlaylist(String newName, String newImage,String playlistName);

}
