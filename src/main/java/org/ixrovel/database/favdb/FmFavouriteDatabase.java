/*
 * Declares the Room database for favourites, a separate file holding the same StationDataBaseModel
 * table and read through FavouriteDao. getInstance builds one shared instance per process with
 * double-checked locking.
 */
package org.ixrovel.database.favdb;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import dblock.FavouriteDbLock;

import favouritedao.FavouriteDao;

import org.ixrovel.transistor.retrofit.StationDataBaseModel;

@Database(entities = {StationDataBaseModel.class}, version = 2, exportSchema = true)
public abstract class FmFavouriteDatabase extends RoomDatabase {

    public abstract FavouriteDao getFavouriteDao();

    private static volatile FmFavouriteDatabase instance;

    public static FmFavouriteDatabase getInstance(Context context) {
        if (instance == null) {
            // The monitor is the FavouriteDbLock class object, so other code that synchronizes on
            // that class is serialized with this creation. A version change with no migration
            // drops and recreates the table, and its rows are lost.
            synchronized (FavouriteDbLock.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(
                            context.getApplicationContext(),
                            FmFavouriteDatabase.class,
                            "fm_Fav_Database"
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
