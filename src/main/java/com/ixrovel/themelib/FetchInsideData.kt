/*
 * Loads songs from the device's MediaStore for one query type and hands them to a callback as a
 * list of MusicSongsList objects. A when block picks the content URI, sort order and where clause,
 * or, for top tracks and recent songs, takes a ready cursor from TopTracksLoader. The cursor is
 * then read row by row into song objects, so each row must carry the id, artist, album, title,
 * data, album id, artist id and duration columns. The cursor is closed in every case, and an
 * exception before the callback means the callback never runs.
 */
package com.ixrovel.themelib

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.playlist.playlisttrackloader.TopTracksLoader
import com.ixrovel.themelib.dbstorage.MusicSongsList
import query.QueryType

internal suspend fun fetchInsideData(
    selection: String?,
    queryType: QueryType,
    filter: String?,
    genericId: Long,
    context: Context,
    cursorCols: Array<String>?,
    callback: (ArrayList<Any>) -> Unit
) {
    // Declared outside the try so the finally block can close whichever cursor was obtained.
    var cursor: Cursor? = null
    try {

        // Kept as is for any query type the when block does not handle, which also keeps the
        // caller's selection and no sort order.
        var mediaUri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI
        var sortOrder: String? = null
        var whereClause: String? = selection
        // Set only by the TOP_TRACK and RECENT_ADD branches.
        var defaultCursor: Cursor? = null

        when (queryType) {

            QueryType.PLAYLIST -> {
                mediaUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI
                sortOrder = MediaStore.Audio.Playlists.NAME

                // A null or empty filter leaves the URI unchanged; otherwise the encoded filter is
                // attached as a filter query parameter.
                if (!TextUtils.isEmpty(filter)) {
                    mediaUri = mediaUri.buildUpon()
                        .appendQueryParameter("filter", Uri.encode(filter))
                        .build()
                }
            }

            QueryType.GENERE_DATA -> {
                // genericId is read as the genre id here and as the playlist id in PLAYLIST_DATA.
                mediaUri =
                    MediaStore.Audio.Genres.Members.getContentUri("external", genericId)
                sortOrder = MediaStore.Audio.Genres.Members.TITLE + " ASC"

                if (!TextUtils.isEmpty(filter)) {
                    mediaUri = mediaUri.buildUpon()
                        .appendQueryParameter("filter", Uri.encode(filter))
                        .build()
                }
            }

            QueryType.PLAYLIST_DATA -> {
                mediaUri = MediaStore.Audio.Playlists.Members.getContentUri(
                    "external",
                    genericId
                )
                // Members come back in the playlist's own play order rather than by title.
                sortOrder = MediaStore.Audio.Playlists.Members.PLAY_ORDER

                if (!TextUtils.isEmpty(filter)) {
                    mediaUri = mediaUri.buildUpon()
                        .appendQueryParameter("filter", Uri.encode(filter))
                        .build()
                }
            }

            QueryType.LAST_ADDED -> {
                mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                sortOrder = MediaStore.Audio.AudioColumns.DATE_ADDED + " DESC"

                if (!TextUtils.isEmpty(filter)) {
                    mediaUri = mediaUri.buildUpon()
                        .appendQueryParameter("filter", Uri.encode(filter))
                        .build()
                }

                // Replaces any caller selection with music only, non-empty title and added in the
                // last 28 days; DATE_ADDED holds seconds, so the current milliseconds are divided
                // by 1000 and 4*7*24*60*60 = 2,419,200 seconds are subtracted.
                whereClause =
                    (MediaStore.Audio.Media.IS_MUSIC + "=1" +
                            " AND " + MediaStore.Audio.AudioColumns.TITLE + " != ''" +
                            " AND " + MediaStore.Audio.Media.DATE_ADDED + ">" +
                            (System.currentTimeMillis() / 1000 - 4 * 7 * 24 * 60 * 60))
            }

            QueryType.TOP_TRACK -> {
                defaultCursor =
                    TopTracksLoader.getCursor(context, TopTracksLoader.QueryType.TopTracks)
            }

            QueryType.RECENT_ADD -> {
                defaultCursor =
                    TopTracksLoader.getCursor(context, TopTracksLoader.QueryType.RecentSongs)
            }

            else -> {
                // ignore other query types
            }
        }

        // Cursors from TopTracksLoader are used as they are, with no filter or sort applied here,
        // and this function still closes them in finally.
        if (queryType == QueryType.TOP_TRACK || queryType == QueryType.RECENT_ADD) {
            cursor = defaultCursor
        } else {
            try {
                // A query that throws is ignored and leaves cursor null, which gives an empty list
                // below.
                cursor = context.contentResolver.query(
                    mediaUri,
                    cursorCols,
                    whereClause,
                    null,
                    sortOrder
                )
            } catch (ignored: Exception) {
            }
        }

        val songs = ArrayList<Any>()

        // moveToFirst is false for an empty result, so a null or empty cursor skips the loop and
        // the callback still receives an empty list.
        if (cursor != null && cursor.moveToFirst() && cursor.count > 0) {
            do {
                val songId = cursor.getLong(
                    cursor.getColumnIndex(MediaStore.Audio.Media._ID)
                )
                val artist = cursor.getString(
                    cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)
                )
                val album = cursor.getString(
                    cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM)
                )
                val songName = cursor.getString(
                    cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE)
                )
                val filePath = cursor.getString(
                    cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA)
                )
                val albumId = cursor.getLong(
                    cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)
                )
                val artistId = cursor.getLong(
                    cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID)
                )
                // The duration is narrowed to Int to match the MusicSongsList field.
                val duration = cursor.getLong(
                    cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)
                ).toInt()

                // Appends albumId as the last path segment of MusicUtils.albumArtUri, so album 42 gives that
                // base followed by /42.
                val albumArtUri = ContentUris.withAppendedId(
                    MusicUtils.albumArtUri, albumId
                )

                songs.add(
                    MusicSongsList(
                        id = songId,
                        artist = artist,
                        album = album,
                        title = songName,
                        filePath = filePath,
                        albumId = albumId,
                        artistId = artistId,
                        thubnail = albumArtUri,
                        duration = duration
                    )
                )
            } while (cursor.moveToNext())
        }

        Log.d("auto_playlist_id", "musicviewModel: ${songs.size} ")
        // Reached only when nothing above threw; the outer catch discards any exception without
        // calling back.
        callback(songs)

    } catch (ignored: Exception) {
    } finally {
        // Runs on success and on failure alike, so the cursor is released either way.
        cursor?.close()
    }
}
