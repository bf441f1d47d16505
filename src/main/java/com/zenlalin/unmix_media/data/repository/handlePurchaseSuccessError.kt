/*
 * Handles a failed purchase response by showing a short generic toast. It then logs the HTTP code,
 * as a string, and the message under PURCHASE_API through the repository.
 */
package com.zenlalin.unmix_media.data.repository

import android.content.Context
import android.widget.Toast
import com.zenlalin.unmix_media.domain.model.UnMixCreditsResponse
import retrofit2.Response

fun handlePurchaseSuccessError(
    context: Context,
    impl: UnMixMediaRepositoryImpl,
    response: Response<UnMixCreditsResponse>
) {
    Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show()
    impl.logApiEventOf(context, "PURCHASE_API", response.code().toString(), response.message())
}
