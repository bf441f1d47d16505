/*
 * Queries the MediaStore album table, narrowed by a filter query parameter when one is given,
 * turns each row into an AlbumModel and posts the sorted list to allAlbumData. Rows arrive ordered
 * by ALBUM_KEY, then sortPreference 0 to 3 picks an artist or album-name comparator, and any other
 * value keeps the query order. Any exception is printed and logged, and nothing is posted.
 */
package com.ixrovel.themelib

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import com.ixrovel.adapter.AlbumModel
import java.util.Locale

internal suspend fun MusicViewModel.fetchAllAlbumDataTask(filter: String?, sortPreference: Int, activity: Context?) {
    Log.d("albumData", "fetch start: ")
    try {
        val columns = arrayOf(
            MediaStore.Audio.Albums._ID,
            MediaStore.Audio.Albums.ARTIST,
            MediaStore.Audio.Albums.ALBUM,
            MediaStore.Audio.Albums.ALBUM_ART,
            MediaStore.Audio.Albums.NUMBER_OF_SONGS
        )

        val baseUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI
        val uri = if (!TextUtils.isEmpty(filter))
            baseUri.buildUpon().appendQueryParameter("filter", Uri.encode(filter)).build()
        else
            baseUri

        // A null activity leaves cursor null, so an empty list is still posted.
        val cursor = uri?.let {
            activity?.contentResolver?.query(
                it,
                columns, null, null,
                MediaStore.Audio.Albums.ALBUM_KEY
            )
        }

        val albumList = mutableListOf<AlbumModel>()
        cursor?.let {
            // An empty result closes the cursor and skips the do-while, which would otherwise read
            // a row that is not there.
            if (!it.moveToFirst() || it.count <= 0) {
                it.close()
                return@let
            }
            do {
                val albumId =
                    it.getLong(it.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID))
                // albumArt receives the ALBUM title column; a null title or artist becomes
                // "unknown" in the model.
                val albumArt =
                    it.getString(it.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM))
                val art =
                    it.getString(it.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST))
                val numberOfSongs =
                    it.getInt(it.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS))
                albumList.add(
                    AlbumModel(
                        albumId, albumArt ?: "unknown",
                        art ?: "unknown", numberOfSongs
                    )
                )
            } while (it.moveToNext())

            it.close()
        }
        val comparator: Comparator<AlbumModel>? = when (sortPreference) {
            0 -> AlbumArtistComparator(this)
            // Preference 1 sorts by artist from Z to A, ignoring case; a missing name becomes
            // empty and so comes last.
            1 -> Comparator { lhs, rhs ->
                val leftArtist = safeString(lhs.artist?.lowercase(Locale.ROOT)) ?: ""
                val rightArtist = safeString(rhs.artist?.lowercase(Locale.ROOT)) ?: ""
                compareValues(rightArtist, leftArtist)
            }
            2 -> AlbumNameComparator(this)
            3 -> AlbumNameDescendingComparator(this)
            else -> null
        }

        // sortedWith returns a new list; with no comparator the list stays in ALBUM_KEY order.
        val sortedAlbums = comparator?.let { albumList.sortedWith(it) } ?: albumList

        Log.d("albumData", "postvalue ")
        // postValue lets this run off the main thread, and the ArrayList constructor hands
        // observers a copy of the list.
        allAlbumData.postValue(ArrayList(sortedAlbums))

    } catch (e: Exception) {
        e.printStackTrace()
        Log.d("albumData", "fetch exc: $e")
    }
}
