/*
 * Implements FmLanguageDao, which declares no methods, by keeping the RoomDatabase passed to its
 * constructor.
 */
package hk;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

/**
 * Room-style implementation of FmLanguageDao.
 */
public final class FmLanguageDao_Impl implements FmLanguageDao {
    private final RoomDatabase __db;

    public FmLanguageDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
    }
}
