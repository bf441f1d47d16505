package com.zenlalin.unmix_media.presentation.state

import com.zenlalin.unmix_media.domain.model.SeparateFileResponse

/** Used by UnMixMediaViewModel, SongSeparationFragment. */
data class SeparatedFileDataState(
    val separateFileData: SeparateFileResponse = SeparateFileResponse(emptyList()),
    val separateFileUrl: List<String>? = null,
    val isLoading: Boolean = false
)
