/*
 * Holds one row of the playlist table: a song reference (song id, album id, track and artist
 * names, file path) tagged with the playlist it belongs to, plus an order value, an extra int and
 * an image path. Room maps each field to a column of mp3PlaylistTableMigreated, reading public
 * fields directly and private ones through their getters and setters. The constructors let callers
 * fill different subsets of fields before a row is inserted.
 */
package com.ixrovel.themelib.MediaPlaylistMigratedDb;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "mp3PlaylistTableMigreated")
public class MediaPlaylistDbModelMigrated {

    /**
     * The id is a primitive long, so an unset id is 0; with autoGenerate, Room treats 0 as unset
     * and lets SQLite assign the next id on insert.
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

    @ColumnInfo(name = "path")
    public String path;

    /**
     * The column name order is an SQL keyword, so the table SQL quotes every column name in
     * backticks; because the field is private, Room reads and writes it through getOrder and
     * setOrder.
     */
    @ColumnInfo(name = "order")
    private int order;

    @ColumnInfo(name = "extra")
    private int extra;

    /**
     * Stored in the image_path column, which the version 1 to 2 migration adds, so rows written
     * before that migration read back null here.
     */
    @ColumnInfo(name = "image_path")
    private String imagePath;

    @ColumnInfo(name = "albumId")
    public long albumId;

    @ColumnInfo(name = "trackName")
    public String trackName;

    @Ignore
    public MediaPlaylistDbModelMigrated() {
    }



    @Ignore
    public MediaPlaylistDbModelMigrated(long songId, long albumId, String artistName, String trackName) {
        this.playlistName = playlistName;
        this.songId = songId;
        this.artistName = artistName;
        this.albumId = albumId;
        this.trackName = trackName;
    }

    /**
     * These constructors differ only in how many fields they fill; any field not passed keeps its
     * Java default (null or 0) until a setter assigns it.
     */
    @Ignore
    public MediaPlaylistDbModelMigrated(long songId, long albumId, String artistName, String trackName, String playlistName) {
        this.songId = songId;
        this.artistName = artistName;
        this.albumId = albumId;
        this.trackName = trackName;
        this.playlistName = playlistName;
    }


    @Ignore
    public MediaPlaylistDbModelMigrated(long songId, long albumId, String artistName, String trackName, String path,
                                        String playlistName) {
        this.songId = songId;
        this.artistName = artistName;
        this.albumId = albumId;
        this.trackName = trackName;
        this.playlistName = playlistName;
        this.path = path;
    }

    @Ignore
    public MediaPlaylistDbModelMigrated(long songId, long albumId, String artistName, String trackName, String path,
                                        String playlistName, String imagePath) {
        this.songId = songId;
        this.artistName = artistName;
        this.albumId = albumId;
        this.trackName = trackName;
        this.playlistName = playlistName;
        this.path = path;
        this.imagePath = imagePath;
    }

    /**
     * Copies the song, artist, album, track and path from another row but leaves the playlist name
     * blank; id, order, extra and imagePath are not copied and start at their defaults.
     */
    public MediaPlaylistDbModelMigrated(MediaPlaylistDbModelMigrated migrate) {
        this.songId = migrate.songId;
        this.artistName = migrate.artistName;
        this.albumId = migrate.albumId;
        this.trackName = migrate.trackName;
        this.playlistName = "";
        this.path = migrate.path;
    }


    public long getAlbumId() {
        return albumId;
    }

    public String getArtistName() {
        return artistName;
    }

    public int getExtra() {
        return extra;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getOrder() {
        return order;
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

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setOrder(int order) {
        this.order = order;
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


    public MediaPlaylistDbModelMigrated(String playlistName, long songId) {
        this.playlistName = playlistName;
        this.songId = songId;
    }
}
