/*
 * Declares the Room database that holds the playlist table at schema version 2 and hands out one
 * shared instance. getInstance builds it lazily with double-checked locking on LOCK, so concurrent
 * first callers still get a single database. Opening a version 1 file runs MIGRATION_1_2 first.
 */
package com.ixrovel.themelib.MediaPlaylistMigratedDb;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@Database(entities = {MediaPlaylistDbModelMigrated.class}, version = 2)
public abstract class MediaStorePlaylistDatabaseMigrated extends RoomDatabase {

    // Must equal the tableName in the entity's @Entity annotation, because the migration SQL is
    // built from this constant.
    public static final String TABLE_NAME_MIGRATED = "mp3PlaylistTableMigreated";
    public static final String DATABASE_NAME_MIGRATED = "mp3PlaylistDataMigreated";

    private static volatile MediaStorePlaylistDatabaseMigrated sInstance;
    private static final Object LOCK = new Object();

    public static MediaStorePlaylistDatabaseMigrated getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    // The application context keeps the singleton from holding a shorter-lived
                    // context; allowMainThreadQueries lets DAO calls run on the UI thread.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(),
                                    MediaStorePlaylistDatabaseMigrated.class,
                                    DATABASE_NAME_MIGRATED)
                            .allowMainThreadQueries()
                            .addMigrations(MIGRATION_1_2)
                            .build();
                }
            }
        }
        return sInstance;
    }

    public abstract MediaPlaylistDaoMigrated getPlaylistData();

    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Existing rows get null in the new nullable TEXT column, which matches the entity's
            // expected schema.
            database.execSQL("ALTER TABLE " + TABLE_NAME_MIGRATED + " ADD COLUMN image_path TEXT");
        }
    };

}
