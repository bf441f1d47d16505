/*
 * Stamps a sleep item's modifyDate with the current epoch millis and inserts it through the
 * last-played DAO. This runs in a new IO-dispatcher coroutine, so the call returns at once and
 * never reports the result.
 */
package dataclass

import android.content.Context

import com.velvodor.player.LastPlayedDataBase
import com.ixrovel.themelib.SleepDataResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun Context.insertSleepItem(sleepItemDetails: SleepDataResponse.SleepItemDetails) {
    CoroutineScope(Job() + Dispatchers.IO).launch {
        val database = LastPlayedDataBase.getAppDatabase(this@insertSleepItem)
        val lastPlayedDao = database.getLastPlayedDao()
        sleepItemDetails.modifyDate = System.currentTimeMillis().toString()
        lastPlayedDao.insert(sleepItemDetails)
    }
}
