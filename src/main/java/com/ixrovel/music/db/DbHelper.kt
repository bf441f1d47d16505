/*
 * Delegates each read, insert and delete to the DAO of the CalmDataBase it is given, fetching the
 * DAO anew on every call; insertResults passes a whole list to the same-named DAO insert.
 */
package com.ixrovel.music.db

import com.example.myqr.db.entities.DbHelperI
import com.ixrovel.music.db.database.CalmDataBase
import com.ixrovel.themelib.SleepDataResponse.SleepItemDetails

class DbHelper(private var database: CalmDataBase) : DbHelperI {
    override fun insertResult(result: SleepItemDetails) {
        database.getCalmDao().insertCalmResult(result)
    }

    fun insertResults(result: List<SleepItemDetails>) {
        database.getCalmDao().insertCalmResult(result)
    }

    override fun getResultsByKey(no: String): List<SleepItemDetails>? {
        return database.getCalmDao().getResultFromKey(no)
    }

    fun getFavourite(pmKey: String): String? {
        return database.getCalmDao().getFavourite(pmKey)
    }

    override fun deleteByCatId(catid: String) {
        database.getCalmDao().deleteSleepSongResult(catid)
    }
}
