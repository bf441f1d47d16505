package com.zenlalin.unmix_media.utils

/**
 * Used by (UnMixMediaRepositoryImpl, UnMixMediaViewModel, SeparationFileCollector,
 * UploadFileCallback): the result of one unMix request, carrying the payload and/or a message.
 */
sealed class Resource<T>(val data: T? = null, val message: String? = null) {
    class Success<T>(data: T?) : Resource<T>(data)
    class Error<T>(message: String?, data: T? = null) : Resource<T>(data, message)
    class Loading<T>(data: T? = null) : Resource<T>(data)
}
