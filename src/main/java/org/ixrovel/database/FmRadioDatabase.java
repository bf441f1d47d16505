/*
 * Declares the Room database over the station language and station tables and hands out one shared
 * instance, created on first use with double-checked locking.
 */
package org.ixrovel.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kk.StationLanguageEntity;

import ek.FavouriteDbLock;

import org.ixrovel.transistor.retrofit.StationDataBaseModel;

@Database(entities = { StationLanguageEntity.class, StationDataBaseModel.class}, version = 2, exportSchema = true)
public abstract class FmRadioDatabase extends RoomDatabase {
    static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE fmRadioData "
                    + " ADD COLUMN pub_year INTEGER");

        }
    };

    public abstract FavouriteDbLock getStationDao();
    private static volatile FmRadioDatabase instance = null;
    public static FmRadioDatabase getInstance(final Context ctx)
    {
        if (instance == null) {

            // Locks on the DAO class as a shared monitor; the second null check inside stops two
            // threads that both saw null from building two databases, and volatile makes the
            // finished instance visible to them.
            synchronized (FavouriteDbLock.class)
            {
                // The application context keeps the singleton from holding an activity; queries
                // may run on the main thread, and a version change with no registered migration
                // drops and recreates the tables, losing stored rows.
                if (instance == null)
                    instance = Room.databaseBuilder(ctx.getApplicationContext(), FmRadioDatabase.class, "fmStationLanguageDatabase").allowMainThreadQueries().
                            fallbackToDestructiveMigration().build();
            }
        }
        return instance;
    }
}
