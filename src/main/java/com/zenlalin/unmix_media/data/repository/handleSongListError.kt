/*
 * Handles a failed song-list response by showing a short generic toast. It then logs the HTTP
 * code, as a string, and the message under GET_SONG_API through the repository.
 */
package com.zenlalin.unmix_media.data.repository

import android.content.Context
import android.widget.Toast
import com.zenlalin.unmix_media.domain.model.SongListResponse
import retrofit2.Response

fun handleSongListError(
    context: Context,
    impl: UnMixMediaRepositoryImpl,
    response: Response<SongListResponse>
) {
    Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show()
    impl.logApiEventOf(context, "GET_SONG_API", response.code().toString(), response.message())
}
