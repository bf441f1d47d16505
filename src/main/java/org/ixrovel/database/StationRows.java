/*
 * Moves StationDataBaseModel objects in and out of fmRadioData. A DAO compiles INSERT_OR_REPLACE
 * or DELETE_BY_KEY into a statement, fills its placeholders with bind or bindKey, and runs it. For
 * reads, the DAO passes a query cursor to readAll, which turns each row back into a model. bind
 * and readAll cover the same 27 columns. A column added to the table therefore needs a new
 * placeholder, a bind call, an index lookup and a setter call. The private helpers carry SQL NULL
 * across as Java null in both directions.
 */
package org.ixrovel.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.ixrovel.transistor.retrofit.StationDataBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Column binding and row reading of the fmRadioData table, shared by the station DAOs of the
 * radio databases (all of them hold the same StationDataBaseModel table).
 */
public final class StationRows {

    /**
     * Placeholders are numbered 1 to 27 in this column order, which bind follows. OR REPLACE means
     * that a row clashing on the table's primary key or on a unique column is deleted and this row
     * is inserted in its place.
     */
    public static final String INSERT_OR_REPLACE = "INSERT OR REPLACE INTO `fmRadioData` (`id`,`changeuuid`,`stationuuid`,`name`,`url`,`urlResolved`,`homepage`,`favicon`,`tags`,`country`,`countrycode`,`state`,`language`,`votes`,`lastchangetime`,`codec`,`bitrate`,`hls`,`lastcheckok`,`lastchecktime`,`lastcheckoktime`,`lastlocalchecktime`,`clicktimestamp`,`clickcount`,`clicktrend`,`usedTime`,`favourite`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Its single placeholder is filled by bindKey, so rows are matched by stationuuid rather than
     * by id.
     */
    public static final String DELETE_BY_KEY = "DELETE FROM `fmRadioData` WHERE `stationuuid` = ?";

    private StationRows() {
    }

    /**
     * The statement must come from INSERT_OR_REPLACE, because each index here is tied to that
     * column list.
     */
    public static void bind(@NonNull SupportSQLiteStatement statement, @NonNull StationDataBaseModel entity) {
        // position is written as the id column, and readAll reads it back into position.
        statement.bindLong(1, entity.getPosition());
        bindText(statement, 2, entity.getChangeUuid());
        bindText(statement, 3, entity.getStationUuid());
        bindText(statement, 4, entity.getName());
        bindText(statement, 5, entity.getUrl());
        bindText(statement, 6, entity.getUrlResolved());
        bindText(statement, 7, entity.getHomepage());
        bindText(statement, 8, entity.getFavicon());
        bindText(statement, 9, entity.getTags());
        bindText(statement, 10, entity.getCountry());
        bindText(statement, 11, entity.getCountryCode());
        bindText(statement, 12, entity.getState());
        bindText(statement, 13, entity.getLanguage());
        bindInt(statement, 14, entity.getVotes());
        bindText(statement, 15, entity.getLastChangeTime());
        bindText(statement, 16, entity.getCodec());
        bindInt(statement, 17, entity.getBitrate());
        bindInt(statement, 18, entity.getHls());
        bindInt(statement, 19, entity.getLastCheckOk());
        bindText(statement, 20, entity.getLastCheckTime());
        bindText(statement, 21, entity.getLastCheckOkTime());
        bindText(statement, 22, entity.getLastLocalCheckTime());
        bindText(statement, 23, entity.getClickTimestamp());
        bindInt(statement, 24, entity.getClickCount());
        bindInt(statement, 25, entity.getClickTrend());
        // usedTime is a primitive long, so it is always bound as a number and never as NULL.
        statement.bindLong(26, entity.getUsedTime());
        bindText(statement, 27, entity.getFavourite());
    }

    /**
     * A null station uuid binds NULL, and a comparison with NULL is never true in SQL, so such a
     * delete removes no row.
     */
    public static void bindKey(@NonNull SupportSQLiteStatement statement, @NonNull StationDataBaseModel entity) {
        bindText(statement, 1, entity.getStationUuid());
    }

    /**
     * Reads from the cursor's current position to its end. The caller keeps ownership of the
     * cursor and must close it. A cursor with no rows gives an empty list.
     */
    public static List<StationDataBaseModel> readAll(@NonNull Cursor cursor) {
        // Each index is looked up once, by name, before the loop. The query may therefore return
        // the columns in any order or add extra ones, but a missing column throws before any row
        // is read.
        final int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int changeUuid = CursorUtil.getColumnIndexOrThrow(cursor, "changeuuid");
        final int stationUuid = CursorUtil.getColumnIndexOrThrow(cursor, "stationuuid");
        final int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int url = CursorUtil.getColumnIndexOrThrow(cursor, "url");
        final int urlResolved = CursorUtil.getColumnIndexOrThrow(cursor, "urlResolved");
        final int homepage = CursorUtil.getColumnIndexOrThrow(cursor, "homepage");
        final int favicon = CursorUtil.getColumnIndexOrThrow(cursor, "favicon");
        final int tags = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
        final int country = CursorUtil.getColumnIndexOrThrow(cursor, "country");
        final int countryCode = CursorUtil.getColumnIndexOrThrow(cursor, "countrycode");
        final int state = CursorUtil.getColumnIndexOrThrow(cursor, "state");
        final int language = CursorUtil.getColumnIndexOrThrow(cursor, "language");
        final int votes = CursorUtil.getColumnIndexOrThrow(cursor, "votes");
        final int lastChangeTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastchangetime");
        final int codec = CursorUtil.getColumnIndexOrThrow(cursor, "codec");
        final int bitrate = CursorUtil.getColumnIndexOrThrow(cursor, "bitrate");
        final int hls = CursorUtil.getColumnIndexOrThrow(cursor, "hls");
        final int lastCheckOk = CursorUtil.getColumnIndexOrThrow(cursor, "lastcheckok");
        final int lastCheckTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastchecktime");
        final int lastCheckOkTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastcheckoktime");
        final int lastLocalCheckTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastlocalchecktime");
        final int clickTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "clicktimestamp");
        final int clickCount = CursorUtil.getColumnIndexOrThrow(cursor, "clickcount");
        final int clickTrend = CursorUtil.getColumnIndexOrThrow(cursor, "clicktrend");
        final int usedTime = CursorUtil.getColumnIndexOrThrow(cursor, "usedTime");
        final int favourite = CursorUtil.getColumnIndexOrThrow(cursor, "favourite");
        // getCount sizes the list for every row. If the cursor has already been moved, fewer rows
        // are added and the list simply has spare capacity.
        final List<StationDataBaseModel> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            final StationDataBaseModel item = new StationDataBaseModel();
            item.setPosition(cursor.getInt(id));
            item.setChangeUuid(text(cursor, changeUuid));
            item.setStationUuid(text(cursor, stationUuid));
            item.setName(text(cursor, name));
            item.setUrl(text(cursor, url));
            item.setUrlResolved(text(cursor, urlResolved));
            item.setHomepage(text(cursor, homepage));
            item.setFavicon(text(cursor, favicon));
            item.setTags(text(cursor, tags));
            item.setCountry(text(cursor, country));
            item.setCountryCode(text(cursor, countryCode));
            item.setState(text(cursor, state));
            item.setLanguage(text(cursor, language));
            // votes goes through integer, so a stored 12 comes back as 12 and a NULL comes back as
            // null rather than 0.
            item.setVotes(integer(cursor, votes));
            item.setLastChangeTime(text(cursor, lastChangeTime));
            item.setCodec(text(cursor, codec));
            item.setBitrate(integer(cursor, bitrate));
            item.setHls(integer(cursor, hls));
            item.setLastCheckOk(integer(cursor, lastCheckOk));
            item.setLastCheckTime(text(cursor, lastCheckTime));
            item.setLastCheckOkTime(text(cursor, lastCheckOkTime));
            item.setLastLocalCheckTime(text(cursor, lastLocalCheckTime));
            item.setClickTimestamp(text(cursor, clickTimestamp));
            item.setClickCount(integer(cursor, clickCount));
            item.setClickTrend(integer(cursor, clickTrend));
            item.setUsedTime(cursor.getLong(usedTime));
            item.setFavourite(text(cursor, favourite));
            result.add(item);
        }
        return result;
    }

    /**
     * Nullable text is bound as SQL NULL, so bindString is never given null.
     */
    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * The Integer is unboxed only after the null check, so a null field binds NULL instead of
     * throwing; a value of 128 binds as the long 128.
     */
    private static void bindInt(SupportSQLiteStatement statement, int index, Integer value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value);
        }
    }

    /**
     * Checks isNull first, so a NULL column yields null.
     */
    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * Checks isNull first because getInt on a NULL column does not give null; a NULL bitrate, for
     * example, is read as null rather than as a number.
     */
    private static Integer integer(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }
}
