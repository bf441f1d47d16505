/*
 * Shows or hides the sub-player bar and refreshes the activity's station display from a station
 * held in a Ref.
 */
package org.ixrovel.newui

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.ixrovel.themelib.ThemeUtils
import kotlin.jvm.internal.Ref
import org.ixrovel.transistor.IdRes
import org.ixrovel.transistor.player.RadioService
import org.ixrovel.transistor.retrofit.StationDataBaseModel

internal fun updateRecentStation(showSubPlayer: Ref.BooleanRef, act: FmRadioBaseActivity, stationModel: Ref.ObjectRef<StationDataBaseModel?>, isPlayer: Ref.BooleanRef) {
    // The bar is hidden here, but the stream check below can show it again.
    if(!showSubPlayer.element) {
        act.findViewById<LinearLayout>(IdRes.sub_player)?.apply {  visibility = View.GONE }
    }
    // A stored stream URL, where null and empty both count as none, makes the bar follow whether
    // RadioService is running; without one the bar is always hidden.
    if(!TextUtils.isEmpty(FmRadioBaseActivity.getStreamUrl(act))) {
        if (ThemeUtils.isServiceRunning(act, RadioService::class.java)) {
            act.findViewById<LinearLayout>(IdRes.sub_player)?.apply { visibility = View.VISIBLE }
        }
        else
           act.findViewById<LinearLayout>(IdRes.sub_player)?.apply { visibility = View.GONE }
        // Safe calls give null when the Ref holds no station, and that skips the UI update.
        val url = stationModel.element?.urlResolved
        val language = stationModel.element?.language
        val name = stationModel.element?.name
        // All three fields must be present, or updateStationUi is not called.
        if (url != null && language != null && name != null) {
            act.updateStationUi(url, name, language, isPlayer.element)
        }
    } else {
        act.findViewById<LinearLayout>(IdRes.sub_player)?.apply {  visibility = View.GONE }
    }
}
