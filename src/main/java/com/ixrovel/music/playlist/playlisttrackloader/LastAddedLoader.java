/*
 * Queries the media store for music rows with a non-empty title, sorted by DATE_ADDED descending,
 * using TopTracksLoader's columns so both playlists share one row shape.
 */
package com.ixrovel.music.playlist.playlisttrackloader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Cursor of the automatic "Last added" playlist: every music file, newest first.
 */
public class LastAddedLoader {

    public static Cursor getCursor(Context context) {
        // A null context gives a null cursor.
        if (context == null) return null;
        String where = MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.TITLE + " != ''";
        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, TopTracksLoader.COLUMNS,
                where, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
    }
}
