/*
 * Defines the single-entity Room database for playlist rows and hands out one shared instance.
 */
package com.ixrovel.music.videoplaylist;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {PlaylistDbModel.class}, version = 1, exportSchema = true)
 abstract public class VideoPlaylistDatabase extends RoomDatabase {



    public abstract VideoPlayllistDaoInterface videoPlayllistDaoInterface();
    private static volatile VideoPlaylistDatabase INSTANCE;
    // Double-checked locking on the volatile INSTANCE builds the database at most once. The
    // application context keeps the singleton from holding an Activity, and allowMainThreadQueries
    // lets DAO calls run on the UI thread.
    public static VideoPlaylistDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (VideoPlayllistDaoInterface.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            VideoPlaylistDatabase.class, "videoPlaylistDatabase")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;

    }
}
