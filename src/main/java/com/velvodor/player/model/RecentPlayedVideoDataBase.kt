/*
 * Room database holding the recent played video table, reached through one lazily built shared
 * instance.
 */
package com.velvodor.player.model

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.velvodor.player.RecentPlayedDao
import com.velvodor.player.RecentPlayedVideo

@Database(
    entities = [RecentPlayedVideo::class],
    version = 1,
    exportSchema = false
)

abstract class RecentPlayedVideoDataBase :  RoomDatabase(){
    abstract val recentPlayedDao : RecentPlayedDao
    companion object{
        private const val DB_NAME = "recent_played_videoDat_base.db"
        private var mRecentPlayedVideoDataBase: RecentPlayedVideoDataBase? = null
        /**
         * Synchronized, so concurrent first callers build only one instance, and the application
         * context keeps the shared instance from holding an activity. A version change without a
         * migration drops and recreates the tables, and queries may run on the main thread.
         */
        @Synchronized
        fun getInstance(context: Context): RecentPlayedVideoDataBase {
            if (mRecentPlayedVideoDataBase == null) {
                mRecentPlayedVideoDataBase = Room
                    .databaseBuilder(
                        context.applicationContext,
                        RecentPlayedVideoDataBase::class.java,
                        DB_NAME
                    ).fallbackToDestructiveMigration()
                    .allowMainThreadQueries().build()
            }
            return mRecentPlayedVideoDataBase!!
        }
    }
}
