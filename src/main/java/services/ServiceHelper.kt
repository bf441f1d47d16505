package services

import android.content.Context
import org.ixrovel.FmUtils

/**
 * Called when the radio home starts RadioService: the radio helpers (sleep timer, station share)
 * get the application context the first time.
 */
object ServiceHelper {
    @JvmStatic
    fun onServiceStarted(context: Context) {
        if (!FmUtils.isInitialized()) {
            FmUtils.initialize(context.applicationContext)
        }
    }
}
