/*
 * Declares the favourite-station queries; FavouriteDaoImpl implements each one, with
 * getAllFavourites and deleteStation delegating to getFavourites and delete.
 */
package favouritedao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import org.ixrovel.transistor.retrofit.StationDataBaseModel;

import java.util.List;

/**
 * DAO of the favourite stations (FmFavouriteDatabase, table fmRadioData).
 */
@Dao
public interface FavouriteDao {

    @Query("SELECT * FROM fmRadioData")
    List<StationDataBaseModel> getFavourites();

    @Query("SELECT * FROM fmRadioData")
    List<StationDataBaseModel> getAllFavourites();

    /**
     * REPLACE: inserting a station whose key already exists overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StationDataBaseModel station);

    /**
     * Room deletes by primary key.
     */
    @Delete
    void delete(StationDataBaseModel station);

    @Delete
    void deleteStation(StationDataBaseModel station);
}
