package listeners

import org.ixrovel.transistor.retrofit.StationDataBaseModel

/**
 * Told when the user picks a station in a radio list.
 */
interface StationListener {
    fun onStationSelected(radioStationModel: StationDataBaseModel, position: Int)
}
