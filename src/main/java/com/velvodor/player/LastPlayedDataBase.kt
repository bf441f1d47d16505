/*
 * Room database with one table of SleepDataResponse.SleepItemDetails rows, read and written
 * through getLastPlayedDao; getAppDatabase lazily builds one instance and caches it.
 */
package com.velvodor.player

import android.annotation.SuppressLint
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ixrovel.themelib.SleepDataResponse

@Database(entities = [SleepDataResponse.SleepItemDetails::class], version = 1, exportSchema = false)

abstract class LastPlayedDataBase: RoomDatabase() {

    abstract fun getLastPlayedDao(): LastPlayedDao

    companion object{
        private const val DB_NAME="last_played_dataBase_clam.db"
        private var INSTANCE: LastPlayedDataBase?=null
        @JvmStatic
        @SuppressLint("StaticFieldLeak")
        @Synchronized
        fun getAppDatabase(context: Context): LastPlayedDataBase{

            // The method is synchronized, so concurrent first calls build only one instance and
            // later calls reuse it.
            if (INSTANCE == null){
                // Built from the application context, so the cached instance keeps no Activity
                // alive; main-thread queries are permitted.
                INSTANCE= Room.databaseBuilder(context.applicationContext,
                    LastPlayedDataBase::class.java, DB_NAME).allowMainThreadQueries()
                    .build()
            }
            return INSTANCE as LastPlayedDataBase

        }
    }

}
