/*
 * Opens a second store of GameEntity rows in its own file, built once and cached for the process.
 * The instance is a GameDatabase, so its gameDao reaches this file, not the one GameDatabase
 * opens.
 */
package com.example.game_lib.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [GameEntity::class], version = 1, exportSchema = false)
abstract class GameRecentDatabase : RoomDatabase() {
    abstract fun gameDao() : GameDao
    companion object {
        private const val DB_RECENT_NAME = "GameRecentDatabase_new"
        /**
         * Kept apart from GameDatabase's cache, so both files can be open at once.
         */
        private var quotesDatabase: GameDatabase? = null

        @Synchronized
        fun getRecentDatabase(context: Context): GameDatabase? {
            if (quotesDatabase == null) {
                quotesDatabase = Room.databaseBuilder(context.applicationContext, GameDatabase::class.java, DB_RECENT_NAME)
                    .allowMainThreadQueries().build()
            }
            return quotesDatabase
        }
    }
}
