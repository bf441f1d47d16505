package hk;

import androidx.room.Dao;

/**
 * DAO of FmLanguageDatabase (tables fmLanguageTable and fmRadioData). No caller queries it yet.
 */
@Dao
public interface FmLanguageDao {
}
