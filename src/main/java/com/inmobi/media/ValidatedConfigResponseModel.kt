/*
 * Immutable pair of a config response code and its Config.
 */
package com.inmobi.media

import com.inmobi.media.core.config.models.Config

data class ValidatedConfigResponseModel(val configResponseCode: Int, val config: Config)
