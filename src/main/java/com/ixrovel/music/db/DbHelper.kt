package com.ixrovel.music.db

import com.example.myqr.db.entities.DbHelperI
import com.ixrovel.music.db.database.CalmDataBase
import com.ixrovel.themelib.SleepDataResponse.SleepItemDetails

class DbHelper(private var database: CalmDataBase) : DbHelperI {
    override fun insertResult(result: SleepItemDetails) {
        database.calmDao.insertCalmResult(result)
    }

    /**
     * Same DAO insert as insertResult, but takes the whole list in one call.
     */
    fun insertResults(result: List<SleepItemDetails>) {
        database.calmDao.insertCalmResult(result)
    }

    override fun getResultsByKey(no: String): List<SleepItemDetails>? {
        return database.calmDao.getResultFromKey(no)
    }

    fun getFavourite2(pmKey: String): String? {
        return database.calmDao.getFavourite(pmKey)
    }

    override fun deleteByCatId(catid: String) {
        database.calmDao.deleteSleepSongResult(catid)
    }
}
