/*
 * Holds one LiveData of last-played calm-sleep items and refills it from the last-played Room
 * table whenever getAllFavourite is called. The read runs on an IO coroutine, so the returned
 * LiveData gets its value later through postValue.
 */
package dataclass

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.velvodor.player.LastPlayedDataBase
import com.ixrovel.themelib.SleepDataResponse.SleepItemDetails

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The calm-sleep items saved by insertSleepItem (Conifg.kt), newest first.
 */
class LastPlayedViewModel(application: Application) : AndroidViewModel(application) {

    private val lastPlayed: MutableLiveData<List<SleepItemDetails>> = MutableLiveData()

    fun getAllFavourite(): MutableLiveData<List<SleepItemDetails>> {
        CoroutineScope(Job() + Dispatchers.IO).launch {
            val items = LastPlayedDataBase.getAppDatabase(getApplication()).getLastPlayedDao().getAll()
            // A null result from the DAO is posted as an empty list, so observers get an empty
            // list rather than null here.
            lastPlayed.postValue(items ?: emptyList())
        }
        return lastPlayed
    }
}
