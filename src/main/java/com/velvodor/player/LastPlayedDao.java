package com.velvodor.player;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixrovel.themelib.SleepDataResponse;

import java.util.List;

/**
 * Last played calm-sleep items; inserting an item that is already stored replaces it.
 */
@Dao
public interface LastPlayedDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SleepDataResponse.SleepItemDetails item);

    /** Most recently played first. */
    @Query("SELECT * FROM SleepItemDetails ORDER BY modifyDate DESC")
    List<SleepDataResponse.SleepItemDetails> getAll();
}
