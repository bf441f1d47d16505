/*
 * Declares the Room queries on the SleepItemDetails table. The inserts overwrite any row that has
 * the same primary key, which the table schema sets as streamUrl. Rows can be deleted all at once,
 * by streamId or by category, and read by streamUrl, streamId, category or favourite value.
 */
package com.ixrovel.music.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixrovel.themelib.SleepDataResponse.SleepItemDetails;

import java.util.List;

/**
 * Calm-sleep items saved per category, with their favourite flag; CalmDao_Impl carries out each
 * query below.
 */
@Dao
public interface CalmDao {
    /**
     * A stored row with the same streamUrl is replaced by every column of the new object,
     * favourite included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCalmResult(SleepItemDetails sleepItemDetails);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCalmResult(List<SleepItemDetails> sleepItemDetails);

    @Query("DELETE FROM SleepItemDetails")
    void deleteAllScannedResult();

    /**
     * Returns the number of deleted rows, which is zero when no row has that streamId.
     */
    @Query("DELETE FROM sleepitemdetails WHERE streamId = :key")
    int deleteQrResult(int key);

    @Query("DELETE FROM sleepitemdetails WHERE category = :key")
    void deleteSleepSongResult(String key);

    @Query("SELECT * FROM SleepItemDetails")
    List<SleepItemDetails> getAll();

    /**
     * Returns null when no row has that streamUrl.
     */
    @Query("SELECT favourite FROM SleepItemDetails WHERE streamUrl =:key")
    String getFavourite(String key);

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM SleepItemDetails WHERE streamUrl = :streamUrl")
    SleepItemDetails getCalmResult(String streamUrl);

    @Query("SELECT * FROM SleepItemDetails WHERE favourite =:key")
    List<SleepItemDetails> getAllFilterFavourite(String key);

    @Query("SELECT * FROM SleepItemDetails WHERE category = :key  ")
    List<SleepItemDetails> getResultFromKey(String key);

    @Query("SELECT * FROM SleepItemDetails WHERE streamId = :streamId")
    SleepItemDetails getCalmResult(int streamId);
}
