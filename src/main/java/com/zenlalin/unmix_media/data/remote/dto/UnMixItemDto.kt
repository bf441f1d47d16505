/*
 * Moshi-mapped API item (id, name, email, avatar) that is also an AppData; unMixMediaType has no
 * @Json annotation, and toEntity keeps only id and that type for the Room row.
 */
package com.zenlalin.unmix_media.data.remote.dto

import androidx.annotation.Keep
import com.zenlalin.unmix_media.data.local.entity.UnMixMediaEntity
import com.zenlalin.unmix_media.domain.model.AppData
import com.squareup.moshi.Json

@Keep
data class UnMixItemDto(
    @Json(name = "id")
    val id: Int = 0,
    @Json(name = "name")
    val name: String = "",
    @Json(name = "email")
    val email: String = "",
    @Json(name = "avatar")
    val avatar: String = "",
    var unMixMediaType: String = ""
):AppData() {

    fun toEntity(): UnMixMediaEntity {
        return UnMixMediaEntity(id, unMixMediaType)
    }

}
