/*
 * Searches for subtitles and downloads subtitle files over HTTP. searchSubtitles sends a blocking
 * GET with the given User-Agent and decodes the body into an array of items; Result.get() throws
 * if the request or the decoding fails. downloadSubtitle streams a gzip-compressed file from an
 * item's download link into a content Uri.
 */
package com.quararia.opensubtitlesandroid.services

import android.content.Context
import android.net.Uri
import com.github.kittinunf.fuel.httpGet
import com.quararia.opensubtitlesandroid.models.OpenSubtitleItem
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream

class OpenSubtitlesService : com.quararia.opensubtitlesandroid.services.contracts.OpenSubtitlesService {
    override fun searchSubtitles(
        userAgent: String,
        url: String
    ): Array<OpenSubtitleItem> {
        return url
            .httpGet()
            .header("User-Agent" to userAgent)
            .responseObject(OpenSubtitleItem.CREATOR)
            .third
            .get()
    }

    override fun downloadSubtitle(context: Context, subtitleItem: OpenSubtitleItem, destinationUri: Uri) {
        val url = URL(subtitleItem.subDownloadLink)
        val connection: HttpURLConnection =
            url.openConnection() as HttpURLConnection
        try {
            // GZIPInputStream reads the gzip header as it is constructed, so a body that is not
            // gzip throws here, and the finally block still disconnects.
            val inputStream = GZIPInputStream(connection.inputStream)
            inputStream.use {
                val outputStream = context.contentResolver.openOutputStream(destinationUri)
                    ?: throw RuntimeException("Failed to open output stream for Uri: $destinationUri")

                outputStream.use {
                    inputStream.copyTo(outputStream)
                }
            }
        } finally {
            connection.disconnect()
        }

    }

    companion object
}
