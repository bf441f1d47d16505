/*
 * Room database of GameEntity rows, built lazily once and cached for the process. getDatabase is
 * synchronized, so concurrent first calls create one instance, and queries may run on the main
 * thread.
 */
package com.example.game_lib.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [GameEntity::class], version = 1, exportSchema = false)
abstract class GameDatabase : RoomDatabase() {
    companion object {
        private const val DB_NAME = "GameDatabase_new"
        private var quotesDatabase: GameDatabase? = null

        @Synchronized
        fun getDatabase(context: Context): GameDatabase? {
            if (quotesDatabase == null) {
                // The application context keeps the cached instance from holding on to the calling
                // activity.
                quotesDatabase = Room.databaseBuilder(context.applicationContext, GameDatabase::class.java, DB_NAME)
                    .allowMainThreadQueries().build()
            }
            return quotesDatabase
        }
    }
    abstract fun gameDao() : GameDao
}
