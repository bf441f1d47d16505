/*
 * Looks up album and genre text for an audio path, first from the MediaStore audio table and, when
 * no row is found, from the file's embedded tags. Both extension functions follow the same steps:
 * match by row ID for content URIs or by file path otherwise, read one column, then fall back to
 * MediaMetadataRetriever. Errors in either step are logged or swallowed, and the result is null
 * when nothing is found.
 */
package com.ixrovel.themelib

import android.content.Context
import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import android.util.Log

class ThemeLibUtils {

    companion object {

        fun Context.getAlbumName(path: String): String? {

            val projection = arrayOf(MediaStore.Audio.Media.ALBUM)
            val baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            val selection = if (path.startsWith("content://")) "${MediaStore.Audio.Media._ID} = ?"
            else "${MediaStore.Audio.Media.DATA} = ?"
            val selectionArg = if (path.startsWith("content://")) arrayOf(
                path.substringAfterLast("/")
            ) else arrayOf(path)
            try {
                val cursor = contentResolver.query(baseUri, projection, selection, selectionArg, null)
                cursor?.use {
                    // Only the first matching row is read; once a row is found it is returned even
                    // when its column is null, and the retriever fallback is skipped.
                    if (it.moveToFirst()) return it.getString(it.getColumnIndex(MediaStore.Audio.Media.ALBUM))
                }
            } catch (ex: Exception) {
                Log.d("df", ex.toString())
            }

            return try {
                val mediaMetadataRetriever = MediaMetadataRetriever()
                try {
                    // Any exception from setDataSource or extraction reaches the outer catch and
                    // becomes null, and finally releases the retriever before that happens.
                    mediaMetadataRetriever.setDataSource(path)
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)
                } finally {
                    mediaMetadataRetriever.release()
                }
            } catch (e: Exception) {
                null
            }
        }


        fun Context.getGenre(path: String): String? {

            // The GENRE column constant was added to MediaStore in API 30; if the query rejects
            // it, the catch below moves on to the embedded tag.
            val projection = arrayOf(MediaStore.Audio.Media.GENRE)
            val baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            val selection = if (path.startsWith("content://")) "${MediaStore.Audio.Media._ID} = ?"
            else "${MediaStore.Audio.Media.DATA} = ?"
            val selectionArg = if (path.startsWith("content://")) arrayOf(
                path.substringAfterLast("/")
            ) else arrayOf(path)
            try {
                val cursor = contentResolver.query(baseUri, projection, selection, selectionArg, null)
                cursor?.use {
                    if (it.moveToFirst()) return it.getString(it.getColumnIndex(MediaStore.Audio.Media.GENRE))
                }
            } catch (ex: Exception) {
                Log.d("df", ex.toString())
            }

            return try {
                val mediaMetadataRetriever = MediaMetadataRetriever()
                try {
                    mediaMetadataRetriever.setDataSource(path)
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE)
                } finally {
                    mediaMetadataRetriever.release()
                }
            } catch (e: Exception) {
                null
            }
        }

    }

}
