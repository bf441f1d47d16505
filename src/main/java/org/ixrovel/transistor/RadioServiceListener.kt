package org.ixrovel.transistor

import org.ixrovel.transistor.retrofit.StationDataBaseModel

/**
 * The radio host as seen from playback: the station changed (next/previous or a new pick), the
 * mini player needs a refresh, or the status bar colour must follow the theme.
 */
interface RadioServiceListener {
    fun onStationChanged(radioStationModel: StationDataBaseModel, position: Int)

    fun refreshSubPlayer()

    fun updateStatusBarColor()
}
