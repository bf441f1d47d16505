package com.velvodor.player;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.ixrovel.themelib.SleepDataResponse;

/**
 * Last played calm-sleep items; inserting an item that is already stored replaces it.
 */
@Dao
public interface LastPlayedDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SleepDataResponse.SleepItemDetails item);
}
