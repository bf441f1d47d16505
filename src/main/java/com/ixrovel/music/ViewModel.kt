/*
 * Keeps a GameAdapternew in LiveData and turns a back click into the activity's onBackPressed.
 */
package com.ixrovel.music

import android.app.Activity
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.ixrovel.music.hamburger.GameAdapternew

class ViewModel(val activity: Activity): androidx.lifecycle.ViewModel() {
    var liveData: MutableLiveData<GameAdapternew> = MutableLiveData<GameAdapternew>()

    fun onBackClick(view: View) {
        activity.onBackPressed()
    }

}
