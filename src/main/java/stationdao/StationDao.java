package stationdao;

import androidx.room.Dao;

/**
 * DAO of FmCountryStationsDatabase (table fmRadioData). No caller queries it yet.
 */
@Dao
public interface StationDao {
}
