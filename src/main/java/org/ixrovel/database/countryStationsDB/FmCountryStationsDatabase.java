/*
 * Declares the Room database that keeps StationDataBaseModel rows in its own file and exposes them
 * through StationDao. getInstance builds one shared instance per process, using double-checked
 * locking on a private lock object.
 */
package org.ixrovel.database.countryStationsDB;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import stationdao.StationDao;

import org.ixrovel.transistor.retrofit.StationDataBaseModel;

@Database(entities = {StationDataBaseModel.class}, version = 2, exportSchema = true)
public abstract class FmCountryStationsDatabase extends RoomDatabase {

    public abstract StationDao getStationDao();

    private static volatile FmCountryStationsDatabase instance;
    private static final Object lock = new Object();

    public static FmCountryStationsDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // The application context keeps the singleton from holding on to an Activity.
                    // If the schema version changes and no migration is registered, Room drops and
                    // recreates the tables, so the stored stations are lost and the open does not
                    // fail.
                    instance = Room.databaseBuilder(
                        context.getApplicationContext(),
                        FmCountryStationsDatabase.class,
                        "fm_Country_Stations_Database"
                    )
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
                }
            }
        }
        return instance;
    }

}
