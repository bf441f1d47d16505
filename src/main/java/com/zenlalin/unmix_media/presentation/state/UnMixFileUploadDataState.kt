/*
 * Holds one upload-init reply and its loading flag; the default, a null reply that is not loading,
 * is the idle state.
 */
package com.zenlalin.unmix_media.presentation.state

import com.zenlalin.unmix_media.domain.model.UploadFileResponse

/** Used by UnMixMediaViewModel, UploadFileFragment. */
class UnMixFileUploadDataState(
    data: UploadFileResponse? = null,
    loading: Boolean = false
) {
    val uploadFileResponse: UploadFileResponse? = data
    val isLoading: Boolean = loading
}
