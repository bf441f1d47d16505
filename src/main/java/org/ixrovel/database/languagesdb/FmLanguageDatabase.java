/*
 * Keeps one process-wide Room database for the language and station tables, built lazily on the
 * first getInstance call from the application context and reached through its DAO.
 */
package org.ixrovel.database.languagesdb;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import hk.FmLanguageDao;

import kk.LanguageDataModel;

import org.ixrovel.transistor.retrofit.StationDataBaseModel;

@Database(entities = {LanguageDataModel.class, StationDataBaseModel.class}, version = 2,exportSchema = true)
public abstract class FmLanguageDatabase extends RoomDatabase {

    public abstract FmLanguageDao getDao();

    private static volatile FmLanguageDatabase instance;
    private static final Object lock = new Object();

    public static FmLanguageDatabase getInstance(Context context){
        if(instance==null){
            synchronized(lock){
                if(instance==null){
                    // Main-thread queries are allowed, and if no migration path to version 2
                    // exists the tables are dropped and recreated, so their rows are lost.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            FmLanguageDatabase.class,"fmAllLanguagesDatabase").allowMainThreadQueries().fallbackToDestructiveMigration().build();

                }
            }
        }
        return instance;
    }
}
