/*
 * Wraps a caller-supplied UnMixMediaApiService, exposing it as a public property.
 */
package com.zenlalin.unmix_media.data.repository

import com.zenlalin.unmix_media.data.remote.api.UnMixMediaApiService

class UnMixGetCreditRepositoryImpl(
    val api: UnMixMediaApiService
) {

}
