package ek;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import org.ixrovel.transistor.retrofit.StationDataBaseModel;

import java.util.List;

/**
 * Station DAO of FmRadioDatabase (played stations, stamped with usedTime when they play). The
 * database also locks on this class while it creates its single instance.
 */
@Dao
public interface FavouriteDbLock {

    /** Played stations, oldest first, so the last one is the station played most recently. */
    @Query("SELECT * FROM fmRadioData WHERE usedTime > 0 ORDER BY usedTime ASC")
    List<StationDataBaseModel> getRecentStations();

    @Query("SELECT * FROM fmRadioData")
    List<StationDataBaseModel> getAllStations();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertStation(StationDataBaseModel station);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StationDataBaseModel station);
}
