/*
 * Sorts albums by artist name without regard to case, by lowercasing with Locale.ROOT.
 * MusicViewModel.safeString turns blank, missing or placeholder artists into "unknown" before the
 * comparison.
 */
package com.ixrovel.themelib

import com.ixrovel.adapter.AlbumModel

import java.util.Locale

class AlbumArtistComparator(private val viewModel: MusicViewModel) : Comparator<AlbumModel> {
    override fun compare(o1: AlbumModel, o2: AlbumModel): Int {
        val artist1 = viewModel.safeString(o1.artist?.lowercase(Locale.ROOT)) ?: "zzz"
        val artist2 = viewModel.safeString(o2.artist?.lowercase(Locale.ROOT)) ?: "zzz"
        return compareValues(artist1, artist2)
    }
}
