/*
 * Room row keyed by id, holding a media type string; because every field has a default, the class
 * gets a no-argument constructor.
 */
package com.zenlalin.unmix_media.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class UnMixMediaEntity(
    @PrimaryKey
    var id: Int = 0,
    var unMixMediaType: String = ""
)
