package com.example.myqr.db.entities

import com.ixrovel.themelib.SleepDataResponse.SleepItemDetails

/**
 * Storage of calm-sleep items, implemented by com.ixrovel.music.db.DbHelper over the Room CalmDao.
 */
interface DbHelperI {
    fun insertResult(result: SleepItemDetails)

    fun getResultsByKey(no: String): List<SleepItemDetails>?

    fun deleteByCatId(catid: String)
}
