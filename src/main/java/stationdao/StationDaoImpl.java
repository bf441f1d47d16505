/*
 * Holds the RoomDatabase passed in; StationDao declares no methods, so nothing here runs queries.
 */
package stationdao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

/**
 * Room-style implementation of StationDao.
 */
public final class StationDaoImpl implements StationDao {
    private final RoomDatabase __db;

    public StationDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
    }
}
