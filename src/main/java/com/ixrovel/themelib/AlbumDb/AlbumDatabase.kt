/*
 * Room database holding Album rows; the companion builds it once on first request and hands every
 * later caller the same cached instance.
 */
package com.ixrovel.themelib.AlbumDb

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [Album::class], version = 2, exportSchema = false)
@TypeConverters(AlbumConverter::class)
abstract class AlbumDatabase : RoomDatabase() {

    abstract fun albumDao(): AlbumDao

    companion object {

        private var INSTANCE: AlbumDatabase? = null
        private const val ALBUM_DB_NAME = "album_database"

        /**
         * Synchronized so that two threads calling at once cannot each build a separate database.
         */
        @Synchronized
        fun getDatabase(context: Context): AlbumDatabase? {
            if (INSTANCE == null) {
                // Uses the application context so the cached instance keeps no Activity alive;
                // main-thread queries are allowed, so DAO calls may block the UI thread.
                INSTANCE = Room.databaseBuilder(context.applicationContext,
                    AlbumDatabase::class.java, ALBUM_DB_NAME)
                    .allowMainThreadQueries()
                    .build()
            }
            return INSTANCE
        }

    }

}
