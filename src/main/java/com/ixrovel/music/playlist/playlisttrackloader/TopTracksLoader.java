/*
 * Play counts live in a private SharedPreferences file, where each key is a song id as text and
 * each value an int count; songPlayed increments one entry. getCursor either queries the media
 * store directly for recent songs or, for top tracks, ranks those counts, fetches the matching
 * media rows in one IN query and rebuilds them in rank order in a MatrixCursor. Both cursors use
 * COLUMNS, so _ID is column 0 in either case.
 */
package com.ixrovel.music.playlist.playlisttrackloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cursors of the automatic playlists: "My Top Tracks" (songs by how often they were started, most
 * first) and recently added songs (newest first). Play counts are counted by the playback service
 * through {@link #songPlayed}.
 */
public class TopTracksLoader {

    public enum QueryType {
        TopTracks,
        RecentSongs
    }

    /** How many songs the top-tracks list holds. */
    public static final int TOP_TRACKS_LIMIT = 100;
    /** Recently added = added within the last four weeks (DATE_ADDED is in seconds). */
    public static final long RECENT_SECONDS = 4L * 7 * 24 * 60 * 60;

    private static final String PREFS = "song_play_count";

    public static final String[] COLUMNS = new String[]{
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.DURATION};

    /** Counts one start of the song with this MediaStore id. */
    public static void songPlayed(Context context, long songId) {
        if (context == null || songId < 0) return;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = String.valueOf(songId);
        // Read, add one, write: a song with a stored count of 2 is stored as 3, and apply writes
        // to disk in the background.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    public static Cursor getCursor(Context context, QueryType type) {
        if (type == QueryType.RecentSongs) {
            String where = MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.TITLE + " != '' AND "
                    + MediaStore.Audio.Media.DATE_ADDED + ">?";
            // DATE_ADDED is in seconds, so the clock is divided by 1000 first; at 3,000,000 s the
            // cutoff is 3,000,000 − 2,419,200 = 580,800.
            String[] args = {String.valueOf(System.currentTimeMillis() / 1000 - RECENT_SECONDS)};
            return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS, where, args,
                    MediaStore.Audio.Media.DATE_ADDED + " DESC");
        }
        return topTracks(context);
    }

    private static Cursor topTracks(Context context) {
        Map<String, ?> counts = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getAll();
        List<Map.Entry<String, ?>> played = new ArrayList<>(counts.entrySet());
        // Highest count first, so counts 5, 9, 2 sort to 9, 5, 2, and only the first 100 are kept
        // below.
        played.sort((a, b) -> Integer.compare((Integer) b.getValue(), (Integer) a.getValue()));
        if (played.size() > TOP_TRACKS_LIMIT) played = played.subList(0, TOP_TRACKS_LIMIT);
        MatrixCursor result = new MatrixCursor(COLUMNS);
        if (played.isEmpty()) return result;
        StringBuilder placeholders = new StringBuilder();
        String[] ids = new String[played.size()];
        for (int i = 0; i < ids.length; i++) {
            // Builds one placeholder per id, so three ids give "?,?,?" and the ids go in as bound
            // arguments.
            placeholders.append(i > 0 ? ",?" : "?");
            ids[i] = String.valueOf(Long.parseLong(played.get(i).getKey()));
        }
        Map<Long, Object[]> rows = new HashMap<>();
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                MediaStore.Audio.Media._ID + " IN (" + placeholders + ")", ids, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    Object[] row = new Object[COLUMNS.length];
                    for (int i = 0; i < COLUMNS.length; i++) {
                        int t = c.getType(i);
                        // Values are copied out as Long, null or String because the source cursor
                        // is closed before the MatrixCursor is read.
                        row[i] = t == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i)
                                : t == Cursor.FIELD_TYPE_NULL ? null : c.getString(i);
                    }
                    // Indexed by _ID, column 0 of COLUMNS, because the IN query returns rows in
                    // the provider's order rather than by play count.
                    rows.put(c.getLong(0), row);
                }
            } finally {
                c.close();
            }
        }
        // Songs deleted since they were played have no row and drop out.
        for (Map.Entry<String, ?> e : played) {
            Object[] row = rows.get(Long.parseLong(e.getKey()));
            if (row != null) result.addRow(row);
        }
        return result;
    }
}
