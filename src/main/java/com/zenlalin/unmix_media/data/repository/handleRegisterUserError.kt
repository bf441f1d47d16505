/*
 * Handles a failed registration response by showing a short generic toast. It then logs the HTTP
 * code, as a string, and the message under RESIGRATION_API through the repository.
 */
package com.zenlalin.unmix_media.data.repository

import android.content.Context
import android.widget.Toast
import com.zenlalin.unmix_media.domain.model.RegistrationResponse
import retrofit2.Response

fun handleRegisterUserError(
    context: Context,
    impl: UnMixMediaRepositoryImpl,
    response: Response<RegistrationResponse>
) {
    Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show()
    impl.logApiEventOf(context, "RESIGRATION_API", response.code().toString(), response.message())
}
