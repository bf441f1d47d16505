/*
 * Supplies one shared Room database for the recently_played table, built on first request.
 * getDatabase only forwards to getInstance, which reads the volatile INSTANCE without locking and
 * checks it again under synchronized, so threads racing on first use get the same instance.
 */
package com.ixrovel.music.fragment.podcast.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import kotlin.jvm.JvmStatic

@Database(
    entities = [RecentlyPlayedEpisode::class],
    version = 2,
    exportSchema = true
)
abstract class PodcastDatabase : RoomDatabase() {

    abstract fun recentlyPlayedDao(): RecentlyPlayedDao

    companion object {
        @Volatile
        private var INSTANCE: PodcastDatabase? = null

        @JvmStatic
        fun getDatabase(context: Context): PodcastDatabase {
            return getInstance(context)
        }

        fun getInstance(context: Context): PodcastDatabase {
            return INSTANCE ?: synchronized(this) {
                // Passing applicationContext keeps the cached database from holding on to a
                // short-lived caller context.
                val instance = INSTANCE ?:
                    Room.databaseBuilder(
                        context.applicationContext,
                        PodcastDatabase::class.java,
                        "podcast_database"
                    )
                        .build()
                INSTANCE = instance
                instance
            }
        }

    }
}
