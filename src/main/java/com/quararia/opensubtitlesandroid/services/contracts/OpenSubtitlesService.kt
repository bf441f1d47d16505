package com.quararia.opensubtitlesandroid.services.contracts

import android.content.Context
import android.net.Uri
import com.quararia.opensubtitlesandroid.models.OpenSubtitleItem

/**
 * Searches OpenSubtitles with a REST search URL and downloads a chosen result.
 */
interface OpenSubtitlesService {
    fun searchSubtitles(userAgent: String, url: String): Array<OpenSubtitleItem>

    fun downloadSubtitle(context: Context, subtitleItem: OpenSubtitleItem, destinationUri: Uri)
}
