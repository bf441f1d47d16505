/*
 * Implements the station DAO by hand with Room's helpers. Both reads go through query, which runs
 * a fixed SQL string and maps rows with StationRows.readAll. Both inserts end in one transactional
 * insert through an insertion adapter whose SQL and bindings come from StationRows.
 */
package ek;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.ixrovel.database.StationRows;
import org.ixrovel.transistor.retrofit.StationDataBaseModel;

import java.util.List;

/**
 * Room-style implementation of FavouriteDbLock over the fmRadioData table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StationDaoImpl implements FavouriteDbLock {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<StationDataBaseModel> __insertionAdapterOfStation;

    public StationDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // The adapter runs StationRows.INSERT_OR_REPLACE and fills it for each entity with
        // StationRows.bind.
        this.__insertionAdapterOfStation = new EntityInsertionAdapter<StationDataBaseModel>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return StationRows.INSERT_OR_REPLACE;
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final StationDataBaseModel entity) {
                StationRows.bind(statement, entity);
            }
        };
    }

    @Override
    public List<StationDataBaseModel> getRecentStations() {
        // Oldest played first; RecentFragment reverses this for its recent list.
        return query("SELECT * FROM fmRadioData WHERE usedTime > 0 ORDER BY usedTime ASC");
    }

    @Override
    public List<StationDataBaseModel> getAllStations() {
        return query("SELECT * FROM fmRadioData");
    }

    @Override
    public void insertStation(final StationDataBaseModel station) {
        // Room's check that this blocking call is not made while a suspending transaction is open.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfStation.insert(station);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction in finally commits only if setTransactionSuccessful ran, so a failed
            // insert is rolled back.
            __db.endTransaction();
        }
    }

    @Override
    public void insert(final StationDataBaseModel station) {
        insertStation(station);
    }

    private List<StationDataBaseModel> query(final String sql) {
        // Zero bind arguments, since neither query has placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            return StationRows.readAll(_cursor);
        } finally {
            // The cursor is closed and the statement returned to Room's pool even when reading
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
