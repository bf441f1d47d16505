/*
 * Provides one lazily built Room database per process that holds the sleep item table. It upgrades
 * version 1 stores by adding five text columns. Callers get the instance through getDatabase, then
 * use getCalmDao for queries.
 */
package com.ixrovel.music.db.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ixrovel.music.db.dao.CalmDao
import com.ixrovel.themelib.SleepDataResponse

@Database(entities = [SleepDataResponse.SleepItemDetails::class], exportSchema = false, version = 2)
abstract class CalmDataBase : RoomDatabase() {

    abstract fun getCalmDao(): CalmDao

    companion object {
        private const val DB_NAME = "CalmDataBase"

        /**
         * Cached instance, read and written only inside the synchronized getDatabase, so
         * concurrent first calls build it once.
         */
        private var calmdatabasevar: CalmDataBase? = null

        /**
         * Upgrades a version 1 file to version 2; the added columns are nullable TEXT, so existing
         * rows read them as null.
         */
        private val migration_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE sleepitemdetails ADD COLUMN favourite TEXT ")
                database.execSQL("ALTER TABLE sleepitemdetails ADD COLUMN field_1 TEXT ")
                database.execSQL("ALTER TABLE sleepitemdetails ADD COLUMN field_2 TEXT ")
                database.execSQL("ALTER TABLE sleepitemdetails ADD COLUMN field_3 TEXT")
                database.execSQL("ALTER TABLE sleepitemdetails ADD COLUMN modifyDate TEXT ")
            }
        }

        @Synchronized
        fun getDatabase(context: Context): CalmDataBase {
            if (calmdatabasevar == null) {
                // Using the application context keeps the long-lived singleton from holding on to
                // an Activity.
                val applicationContext = context.applicationContext
                // Room runs migration_1_2 for a 1 to 2 upgrade and recreates the tables for any
                // version path without a registered migration.
                calmdatabasevar = Room.databaseBuilder(applicationContext, CalmDataBase::class.java, DB_NAME)
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .addMigrations(migration_1_2)
                    .build()
            }
            return calmdatabasevar as CalmDataBase
        }
    }
}
