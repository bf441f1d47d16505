/*
 * Declares the Room data-access operations for GameEntity rows: two inserts that replace
 * conflicting rows, and two reads returning every row newest timesTamp first, one as observable
 * LiveData and one as a blocking list.
 */
package com.example.game_lib.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface GameDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(@NotNull List<GameEntity> list);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull GameEntity gameEntity);

    @NotNull
    @Query("SELECT * FROM GameEntity ORDER BY timesTamp DESC")
    LiveData<List<GameEntity>> getAll();

    @NotNull
    @Query("SELECT * FROM GameEntity ORDER BY timesTamp DESC")
    List<GameEntity> getAllRecent();

}
