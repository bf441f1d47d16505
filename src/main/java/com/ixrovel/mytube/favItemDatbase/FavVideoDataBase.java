package com.ixrovel.mytube.favItemDatbase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ixrovel.mytube.ytubevideomodel.YtubeVideoItem;

/**
 * Recently played and favourite YouTube videos. Queries run on the caller's thread, as the
 * player service and screens call it directly.
 */
@Database(entities = {YtubeVideoItem.class}, version = 1, exportSchema = false)
public abstract class FavVideoDataBase extends RoomDatabase {

    public abstract VideoDao getVideoDao();

    private static FavVideoDataBase instance;

    public static synchronized FavVideoDataBase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), FavVideoDataBase.class, "fav_video_database")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }
}
