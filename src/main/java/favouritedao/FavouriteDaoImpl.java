/*
 * Implements FavouriteDao with Room's helpers. Reads map cursor rows through StationRows.readAll.
 * Inserts bind a whole entity into StationRows.INSERT_OR_REPLACE, while deletes bind only the key
 * into StationRows.DELETE_BY_KEY. Each write runs in its own transaction, and each pair of
 * duplicate methods shares one implementation.
 */
package favouritedao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.ixrovel.database.StationRows;
import org.ixrovel.transistor.retrofit.StationDataBaseModel;

import java.util.List;

/**
 * Room-style implementation of FavouriteDao over the fmRadioData table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavouriteDaoImpl implements FavouriteDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<StationDataBaseModel> __insertionAdapterOfStation;

    private final EntityDeletionOrUpdateAdapter<StationDataBaseModel> __deletionAdapterOfStation;

    public FavouriteDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // The insert SQL and column bindings come from StationRows, which the station DAO uses as
        // well.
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
        // The deletion adapter binds only the entity's key, so the station's other field values do
        // not affect which row is removed.
        this.__deletionAdapterOfStation = new EntityDeletionOrUpdateAdapter<StationDataBaseModel>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return StationRows.DELETE_BY_KEY;
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final StationDataBaseModel entity) {
                StationRows.bindKey(statement, entity);
            }
        };
    }

    @Override
    public List<StationDataBaseModel> getFavourites() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM fmRadioData", 0);
        // Room's guard against this blocking read while a suspending transaction is open.
        __db.assertNotSuspendingTransaction();
        // The cursor is not copied into memory first and has no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            return StationRows.readAll(_cursor);
        } finally {
            // Closed and released in finally, so a failing read does not leak the cursor or the
            // pooled statement.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StationDataBaseModel> getAllFavourites() {
        return getFavourites();
    }

    @Override
    public void insert(final StationDataBaseModel station) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfStation.insert(station);
            __db.setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful was reached; otherwise the insert is rolled
            // back.
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final StationDataBaseModel station) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle deletes the matching row; a station with no stored row changes nothing.
            __deletionAdapterOfStation.handle(station);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteStation(final StationDataBaseModel station) {
        delete(station);
    }
}
