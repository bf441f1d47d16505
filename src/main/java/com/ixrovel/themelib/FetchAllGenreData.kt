/*
 * Reads genres from MediaStore, passes the text filter as a "filter" URI parameter, and picks the
 * selection from a MusicUtils flag. It builds one GenreModel per row with a song count fetched by
 * a separate query through the model. The list is then sorted by sortPreference and posted to
 * model.allGenreData.
 */
package com.ixrovel.themelib

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.genres.GenreModel
import com.ixrovel.themelib.ui.Crashlytics
import query.QueryProjection
import query.QuerySelection
import java.util.Locale

internal suspend fun fetchAllGenreDataTask(
    filter: String?,
    activity: Context?,
    model: MusicViewModel,
    sortPreference: Int,
) {
    try {
        var uri: Uri? = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI
        if (!TextUtils.isEmpty(filter) && uri != null) {
            // Uri.encode escapes the filter text so characters such as spaces or & stay inside the
            // parameter value.
            uri = uri.buildUpon().appendQueryParameter("filter", Uri.encode(filter)).build()
        }
        val params = if (MusicUtils.isFilterSelectionEnabled()) QuerySelection.genreFilteredSelection else QuerySelection.genreSelection
        // The filter is already applied through the URI; sorting happens below
        val cursor: Cursor? = activity?.contentResolver?.query(uri!!, QueryProjection.genreProjection, params, null, null)
        val genres = ArrayList<GenreModel>()
        try {
        // For an empty or null cursor nothing is added, and an empty list is posted.
        if (cursor != null && cursor.moveToFirst()) {
            if (cursor.count > 0) {
                do {
                    var name = cursor.getString(cursor.getColumnIndex("name"))
                    val id = cursor.getLong(cursor.getColumnIndex("_id"))
                    if (name == null)
                        name = "unknown"
                    val songCount =
                        model.getSongCountForGenre(activity!!.contentResolver, id)
                    val genre = GenreModel(name, id, songCount)
                    genres.add(genre)
                } while (cursor.moveToNext())
            }
        }
        } finally {
            // The finally block closes the cursor even when a song-count query throws.
            cursor?.close()
        }

        val genreModels = when (sortPreference) {
            // When safeString yields null, "zzz" in ascending order and "" in descending order
            // both push that genre toward the end.
            2 -> genres.sortedBy { (model.safeString(it.name?.lowercase(Locale.ROOT)) ?: "zzz") }
            3 -> genres.sortedByDescending { (model.safeString(it.name?.lowercase(Locale.ROOT)) ?: "") }
            4 -> genres.sortedBy { (it.count ?: 0) }
            5 -> genres.sortedByDescending { (it.count ?: 0) }
            else -> genres.toList()
        }

        model.allGenreData.postValue(ArrayList(genreModels))
    } catch (e: Exception) {
        Crashlytics.log("all genre data not fetched $e")
    }
}
