package com.zenlalin.unmix_media.presentation.state

import com.zenlalin.unmix_media.domain.model.UnMixCreditsResponse

/** Used by UnMixMediaViewModel, GoogleAuthActivity, CreditScreenFragment, UploadFileFragment. */
data class UnMixDataState(
    val unMixDataItems: UnMixCreditsResponse = UnMixCreditsResponse(),
    val isLoading: Boolean = false
)
