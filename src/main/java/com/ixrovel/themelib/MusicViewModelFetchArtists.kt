/*
 * Queries the MediaStore artist table, narrowed by a filter parameter when one is given, builds an
 * ArtistModel per row with an album count from getAlbumCountForArtist, and posts the sorted list
 * to allArtistData. A failure while querying or reading rows returns without posting, and failures
 * while sorting or posting are swallowed. sortPreference 0, 1, 4, 5, 6 and 7 choose name,
 * track-count or album-count order; other values keep ARTIST_KEY order.
 */
package com.ixrovel.themelib

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.ixrovel.music.fragment.ArtistModel
import java.util.Locale

internal suspend fun MusicViewModel.fetchAllArtistDataTask(activity: Context?,sortPreference: Int,filter: String?) {
        val projection = arrayOf(
            MediaStore.Audio.Artists._ID,
            MediaStore.Audio.Artists.ARTIST,
            MediaStore.Audio.Artists.NUMBER_OF_TRACKS
        )
        val artistList = mutableListOf<ArtistModel>()
        try {
            // A null context or resolver returns at once, so nothing is posted.
            val context = activity ?: return
            val resolver = context.contentResolver ?: return
            val baseUri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI
            val searchUri = if (!filter.isNullOrEmpty())
                baseUri.buildUpon().appendQueryParameter("filter", Uri.encode(filter)).build()
            else baseUri
            val cursor = resolver.query(
                searchUri,
                projection,
                null,
                null,
                MediaStore.Audio.Artists.ARTIST_KEY
            )
            // use closes the cursor even if a row read throws; a null cursor skips to sorting an
            // empty list.
            cursor?.use {
                val idxMediaId = it.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID)
                // idxAudioId reads the same _ID column as idxMediaId, so mediaId and artistId
                // always hold equal values.
                val idxAudioId = it.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID)
                val idxArtist = it.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST)
                val idxTracks = it.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_TRACKS)
                // The cursor starts before the first row, so moveToNext visits each row and does
                // nothing on an empty result.
                while (it.moveToNext()) {
                    val artistId = it.getLong(idxMediaId)
                    val mediaId = it.getLong(idxAudioId)
                    val name = it.getString(idxArtist) ?: "Unknown Artist"
                    val tracks = it.getInt(idxTracks)

                    // Query albums for this artist
                    val numberOfAlbums = getAlbumCountForArtist(resolver, artistId)

                    // An extra album-count query runs for each artist row before the model is
                    // added.
                    artistList.add(
                        ArtistModel(mediaId, artistId, name, tracks, numberOfAlbums)
                    )
                }
            }
        } catch (e: Throwable) {
            // Any Throwable drops the partly built list and posts nothing.
            return
        }

        try {
            val comparator: Comparator<ArtistModel>? =
                when (sortPreference) {
                    // Preference 0 is case-insensitive A to Z; a missing name becomes "zzz" and
                    // sorts after most names.
                    0 -> Comparator { lhs, rhs ->
                        val leftName = safeString(lhs.artistName?.lowercase(Locale.ROOT)) ?: "zzz"
                        val rightName = safeString(rhs.artistName?.lowercase(Locale.ROOT)) ?: "zzz"
                        compareValues(leftName, rightName)
                    }
                    // Preference 1 reverses the name order; a missing name becomes empty so it
                    // comes last.
                    1 -> Comparator { lhs, rhs ->
                        val leftName = safeString(lhs.artistName?.lowercase(Locale.ROOT)) ?: ""
                        val rightName = safeString(rhs.artistName?.lowercase(Locale.ROOT)) ?: ""
                        compareValues(rightName, leftName)
                    }
                    // Preferences 4 and 5 compare track counts with null read as 0; for example
                    // counts 3, null, 7 sort as null, 3, 7 under 4 and as 7, 3, null under 5.
                    4 -> Comparator { lhs, rhs ->
                        val xLhs = lhs.numberOfTracks ?: 0
                        val xRhs = rhs.numberOfTracks ?: 0
                        xLhs.compareTo(xRhs)
                    }
                    5 -> Comparator { lhs, rhs ->
                        val xLhs = lhs.numberOfTracks ?: 0
                        val xRhs = rhs.numberOfTracks ?: 0
                        xRhs.compareTo(xLhs)
                    }
                    // Preferences 6 and 7 order the same way by album count; 2 and 3 have no
                    // branch here and keep the query order.
                    6 -> Comparator { lhs, rhs ->
                        val xLhs = lhs.numberOfAlbums ?: 0
                        val xRhs = rhs.numberOfAlbums ?: 0
                        xLhs.compareTo(xRhs)
                    }
                    7 -> Comparator { lhs, rhs ->
                        val xLhs = lhs.numberOfAlbums ?: 0
                        val xRhs = rhs.numberOfAlbums ?: 0
                        xRhs.compareTo(xLhs)
                    }
                    else -> null
                }

            // With no comparator, artistList is posted in the order the rows were read.
            val sortedList = comparator?.let { artistList.sortedWith(it) } ?: artistList

            // postValue allows posting from a background thread, and observers receive an
            // ArrayList copy.
            allArtistData.postValue(ArrayList(sortedList))

        } catch (e: Throwable) {

        }
    }
