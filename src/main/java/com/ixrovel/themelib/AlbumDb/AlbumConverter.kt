/*
 * Room type converters that turn a byte array into a UTF-8 string and back, passing null through
 * unchanged.
 */
package com.ixrovel.themelib.AlbumDb

import androidx.room.TypeConverter

class AlbumConverter {
    @TypeConverter
    fun fromByteArray(value: ByteArray?): String? {
        return value?.let { String(it) }
    }

    @TypeConverter
    fun toByteArray(value: String?): ByteArray? {
        return value?.toByteArray()
    }
}
