/*
 * Holds the fields of a single track. The empty constructor leaves every field at its default so
 * callers can fill them one by one. The full constructor takes its arguments in a different order
 * from the field declarations (favorite, albumId, path, artistId, duration), so positional calls
 * must follow that order.
 */
package com.ixrovel.utils.items;

public class Song {

    public long id;
    public String title;
    public String album;
    public String artist;
    public String path;
    public boolean favorite;
    public long artistId;
    public long albumId;
    public long duration;

    public Song(){}

    public Song(long id, String title, String album, String artist, boolean favorite, long albumId, String path, long artistId, long duration) {
        this.id = id;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.favorite = favorite;
        this.artistId = artistId;
        this.albumId = albumId;
        this.path = path;
        this.duration = duration;
    }
}
