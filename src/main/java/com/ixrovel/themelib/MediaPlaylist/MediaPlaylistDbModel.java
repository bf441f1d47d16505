/*
 * Holds one row of the playlist table: a song placed in a named playlist, with its artist, album
 * id, track name and file path, keyed by a generated id. The DAO builds rows through the
 * (playlistName, songId) constructor and then writes the other fields directly, which is why they
 * are public. The @Ignore constructors let other code build rows; the getters and setters wrap the
 * same fields.
 */
package com.ixrovel.themelib.MediaPlaylist;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = MediaStorePlaylistDatabase.TABLE_NAME)
public class MediaPlaylistDbModel {

    /**
     * Left at 0 on new rows; the DAO's insert maps 0 to NULL so that SQLite assigns the key.
     */
    @NonNull
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "playlistName")
    public String playlistName;

    @ColumnInfo(name = "songId")
    public long songId;

    @ColumnInfo(name = "artistName")
    public String artistName;

    @ColumnInfo(name = "albumId")
    public long albumId;

    @ColumnInfo(name = "trackName")
    public String trackName;

    @ColumnInfo(name = "path")
    public String path;



    /**
     * Copies the song fields into a new row, leaving id at 0 and not taking the source's playlist
     * name. Inserting the copy therefore adds a new row instead of colliding with the source's
     * key.
     */
    public MediaPlaylistDbModel(MediaPlaylistDbModel mPlaylistData)
    {
        this.songId = mPlaylistData.songId;
        this.artistName = mPlaylistData.artistName;
        this.albumId = mPlaylistData.albumId;
        this.trackName = mPlaylistData.trackName;
        this.playlistName = "";
        this.path = mPlaylistData.path;
    }


    public MediaPlaylistDbModel(String playlistName, long songId)
    {
        this.playlistName = playlistName;
        this.songId = songId;
    }

    /**
     * Fills every column except id, which stays 0 until the insert assigns a key.
     */
    @Ignore
    public MediaPlaylistDbModel(long songId, long albumId, String artist, String trackName, String path, String playlistName) {
        this.songId = songId;
        this.artistName = artist;
        this.albumId = albumId;
        this.trackName = trackName;
        this.playlistName = playlistName;
        this.path = path;
    }

    /**
     * Path is not set here and stays null.
     */
    @Ignore
    public MediaPlaylistDbModel(long songId,  long albumId, String artist,String trackName, String playlistName)
    {
        this.songId = songId;
        this.artistName = artist;
        this.albumId = albumId;
        this.trackName = trackName;
        this.playlistName = playlistName;
    }

    @Ignore
    public MediaPlaylistDbModel(long songId,long albumId,String artist,String trackname)
    {
        this.songId = songId;
        this.artistName = artist;
        this.albumId = albumId;
        this.trackName = trackname;
        this.playlistName = playlistName;
    }

    public long getAlbumId() {
        return albumId;
    }



    public String getArtistName() {
        return artistName;
    }
    public String getPath() {
        return path;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public long getSongId() {
        return songId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }
    public void setPath(String path) {
        this.path = path;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

}
