/*
 * Gson model holding the single "Bucket_name" value from a JSON response.
 */
package com.zenlalin.unmix_media.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BucketNameResponse(@SerializedName("Bucket_name")var Bucket_name: String = "")
