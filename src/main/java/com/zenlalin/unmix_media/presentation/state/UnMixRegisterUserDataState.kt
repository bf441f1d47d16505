/*
 * Holds the registration reply and loading flag. The default reply is RegistrationResponse(0, "",
 * 0) rather than null, so readers need no null check.
 */
package com.zenlalin.unmix_media.presentation.state

import com.zenlalin.unmix_media.domain.model.RegistrationResponse

/** Used by UnMixMediaViewModel, GoogleAuthActivity. */
class UnMixRegisterUserDataState(
    data: RegistrationResponse = RegistrationResponse(0, "", 0),
    loading: Boolean = false
) {
    val registrationResponse: RegistrationResponse = data
    val isLoading: Boolean = loading
}
