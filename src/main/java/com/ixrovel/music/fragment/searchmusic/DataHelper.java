/*
 * Builds MediaStore queries for the search screen. Albums are matched on album name, tracks and
 * videos on title, and artists on artist name. Each method turns an optional search text into a
 * LIKE selection with one bound %text% argument, or into no filter when the text is empty, and
 * returns the ContentResolver cursor. Failures are caught and logged to Crashlytics or printed,
 * and the method then returns null. Callers must handle a null cursor and close any cursor they
 * get.
 */
package com.ixrovel.music.fragment.searchmusic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ixrovel.themelib.ui.Crashlytics;

import query.QueryProjection;

public class DataHelper
{
    /**
     * Returns album rows with id, artist, album, art and song count, sorted by album name
     * ascending.
     */
    public static Cursor getAlbumCursor(String searchString, Context context)
    {
        try
        {
            String[] mCursorCols = new String[] {
                    MediaStore.Audio.Albums._ID,
                    MediaStore.Audio.Albums.ARTIST,
                    MediaStore.Audio.Albums.ALBUM,
                    MediaStore.Audio.Albums.ALBUM_ART,
                    MediaStore.Audio.Albums.NUMBER_OF_SONGS,
            };
            String whereclause = null;
            String[] whereval = null;

            // The text is normalized before matching: "  Dark   Side " becomes "dark side" and is
            // bound as "%dark side%" against the lower-cased album column, so letter case and
            // repeated spaces do not change the match.
            if (TextUtils.isEmpty(searchString) == false) {
                String q = searchString.trim();
                q = q.replaceAll("\\s+", " ");
                q = q.toLowerCase();

                whereclause = "LOWER(" + MediaStore.Audio.Albums.ALBUM + ") LIKE ?";
                whereval = new String[] { "%" + q + "%" };

            }

            String sortorder = MediaStore.Audio.Albums.ALBUM + " ASC";

            return context.getContentResolver().query(
                    MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    mCursorCols,
                    whereclause, whereval,
                    sortorder);
        }catch (Exception e)
        {
            // Any exception is wrapped with a message, logged, and turned into a null result.
            Crashlytics.logException(new Throwable("Failed to get album cursor",e));
            return null;
        }

    }

    /**
     * Adds a title filter to the caller's selection, and with an empty query uses the selection as
     * given. selectionArgs only ever holds the title pattern, so the caller's selection must not
     * contain ? placeholders of its own.
     */
    public static Cursor searchTracks(String query, Context context, String selection) {
        Cursor returnCursor = null;

        try {
            String selectionFinal = null;
            String[] selectionArgs = null;

            if (!TextUtils.isEmpty(query)) {
                if (selection != null) {
                    // Example: selection "is_music != 0" with query "love" gives "is_music != 0
                    // AND title LIKE ?" with the argument "%love%".
                    selectionFinal = selection + " AND " + MediaStore.Audio.Media.TITLE + " LIKE ?";
                } else {
                    selectionFinal = MediaStore.Audio.Media.TITLE + " LIKE ?";
                }
                selectionArgs = new String[]{
                        "%" + query + "%"
                };
            } else {
                selectionFinal = selection;
            }


            returnCursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    QueryProjection.trackProjection,
                    selectionFinal,
                    selectionArgs,
                    MediaStore.Audio.Media.TITLE + " ASC"

            );
        } catch (SQLiteException ex) {
            // SQLite errors log only their message, while other exceptions are logged in full. In
            // both cases returnCursor stays null.
            Crashlytics.log("ERROR getAllTrack: " + ex.getMessage());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        return returnCursor;
    }


    /**
     * Matches artist names case-insensitively by lower-casing both sides. Unlike the album search,
     * the text is not trimmed. Rows come back in ARTIST_KEY order.
     */
    public static Cursor getArtistCursor(String query, Context context) {
        try {
            String selectionFinal = null;
            String[] selectionArgs = null;
            if (!TextUtils.isEmpty(query)) {
                selectionFinal = "LOWER(" + MediaStore.Audio.Artists.ARTIST + ") LIKE ?";
                selectionArgs = new String[]{
                        "%" + query.toLowerCase() + "%"
                };
            }

            return context.getContentResolver().query(
                    MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                    QueryProjection.artistProjection,
                    selectionFinal,
                    selectionArgs,
                    MediaStore.Audio.Artists.ARTIST_KEY
            );
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("Failed to get artist cursor", e));
        }

        // Any exception is logged and ends up here as null.
        return null;
    }

    /**
     * Filters videos by title using the raw query, with no trim and no case change, so a
     * whitespace-only query still counts as a filter. Results are ordered oldest-added first.
     * Exceptions are only printed, and the method returns null.
     */
    public static Cursor searchVideos(String query, Context context) {
        try {

            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA};


            String[] selectionArgs = null;
            String selection = null;
            if (query != null && !query.isEmpty()) {

                selectionArgs = new String[]{
                        "%" + query + "%"
                };

                selection = MediaStore.Video.Media.TITLE + " LIKE ?";
            }
            return context.getContentResolver().query(
                    uri,
                    projection,
                    selection,
                    selectionArgs,
                    MediaStore.Video.Media.DATE_ADDED + " ASC");


        } catch (Exception e) {
            e.printStackTrace();

        }

        return null;
    }
}
