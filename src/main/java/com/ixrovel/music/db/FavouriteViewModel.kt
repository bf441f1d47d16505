/*
 * Loads the items returned by getAllFilterFavourite("Y") on an IO coroutine, sorts them by highest
 * modifyDate first, and sets the result on the Main thread. The result goes into one LiveData that
 * every call returns at once, before the load finishes.
 */
package com.ixrovel.music.db

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ixrovel.music.db.database.CalmDataBase
import com.ixrovel.themelib.SleepDataResponse.SleepItemDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FavouriteViewModel(application: Application) : AndroidViewModel(application) {
    private var favourites : MutableLiveData<List<SleepItemDetails>> = MutableLiveData()

    fun getAllFavourite(): MutableLiveData<List<SleepItemDetails>> {
        CoroutineScope(Job() + Dispatchers.IO).launch {
            val dataBase  = CalmDataBase.getDatabase(getApplication())
            val tempFavourite = dataBase?.getCalmDao()?.getAllFilterFavourite("Y")
            CoroutineScope(Job() + Dispatchers.Main).launch {
                // Sorting items with modifyDate 5, 9 and 7 gives 9, 7, 5; if the database or its
                // DAO is null, the value set becomes null.
                favourites.value = tempFavourite?.sortedByDescending { it.modifyDate }
            }
        }
        return favourites
    }
}
