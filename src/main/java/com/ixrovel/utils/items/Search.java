/*
 * Groups song, album and artist lists from one search into one object, keeping the list references
 * passed in.
 */
package com.ixrovel.utils.items;

import java.util.ArrayList;

public class Search {
    public final ArrayList songs;
    public final ArrayList albums;
    public final ArrayList artists;

    public Search(ArrayList<Song> songs, ArrayList<Album> albums, ArrayList<Artist> artists) {
        this.songs = songs;
        this.albums = albums;
        this.artists = artists;
    }
}
