/*
 * Declares the Room database that holds the single playlist table and hands out one shared
 * instance of it. getInstance builds that instance lazily, using double-checked locking on a
 * private lock, and callers get the DAO from the instance.
 */
package com.ixrovel.themelib.MediaPlaylist;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {MediaPlaylistDbModel.class}, version = 1)
public abstract class MediaStorePlaylistDatabase extends RoomDatabase {

    public static final String TABLE_NAME = "mp3PlaylistTable";
    public static final String DATABASE_NAME = "mp3PlaylistData";


    // For Singleton instantiation
    private static final Object LOCK = new Object();
    // Marked volatile so that a thread which sees a non-null value also sees the fully built
    // database.
    private static volatile MediaStorePlaylistDatabase sInstance;

    public static MediaStorePlaylistDatabase getInstance(Context context) {

        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    // Uses the application context, so the singleton keeps no shorter-lived
                    // context alive; allowMainThreadQueries lets the DAO's blocking methods run on
                    // the main thread.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(),
                            MediaStorePlaylistDatabase.class, MediaStorePlaylistDatabase.DATABASE_NAME)
                            .allowMainThreadQueries()
                            .build();
                }

            }
        }
        return sInstance;
    }

    /**
     * The only method needed.
     *
     * @return the DAO
     */
    public abstract MediaPlaylistDao getPlaylistData();


}
