package com.zenlalin.unmix_media.presentation.state

import com.zenlalin.unmix_media.domain.model.SongListResponse

/** Used by UnMixMediaViewModel and the song list screen. */
data class SongListDataState(
    val songListItems: SongListResponse = SongListResponse(),
    val isLoading: Boolean = false
)
