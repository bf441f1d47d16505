/*
 * Declares the Room database for UnMixMediaEntity rows at schema version 1, without schema export;
 * Room generates the implementation that supplies the abstract DAO property.
 */
package com.zenlalin.unmix_media.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.zenlalin.unmix_media.data.local.entity.UnMixMediaEntity

@Database(
    entities = [UnMixMediaEntity::class],
    version = 1,
    exportSchema = false
)
abstract class UnMixMediaDatabase : RoomDatabase() {
    abstract val unMixMediaDao: UnMixMediaDao

    companion object {
        const val DB_NAME = "un_mix_media_db"

        @Volatile
        private var INSTANCE: UnMixMediaDatabase? = null

    }
}
