/*
 * Binds the activity's game RecyclerView to the database's game list and sets whether randomGame
 * starts visible. Each emission of the observed list rebuilds the adapter and replaces the scroll
 * listener; visibility and the random-game dialog are handled once per call.
 */
package com.example.game_lib

import com.example.game_lib.database.GameEntity

import android.view.View
import com.example.game_lib.database.GameDatabase
import androidx.recyclerview.widget.LinearLayoutManager

fun syncGameJsonData(
    db: GameDatabase?,
    activity: GameActivity,
    showBannerConfig: Boolean
) {
    db?.gameDao()?.getAll()?.observe(activity) { list ->
        setupGameList(activity, showBannerConfig, list)
    }

    val data = activity.gameDataList

    // Visible only with a non-empty gameDataList, the banner config on and the device online;
    // otherwise GONE.
    if (!data.isNullOrEmpty() && showBannerConfig && GameThemeUtils.isDeviceOnline()) {
        activity.binding?.randomGame?.visibility = View.VISIBLE
    } else {
        activity.binding?.randomGame?.visibility = View.GONE
    }

    activity.showDialogForRandomGame()
}

private fun setupGameList(
    activity: GameActivity,
    showBannerConfig: Boolean,
    newItems: List<GameEntity>?
) {
    if (activity.gameList != null && newItems != null) {
        activity.binding?.gameRv?.layoutManager = LinearLayoutManager(activity)

        activity.adapter = GameAdapter(
            activity,
            activity.gameList!!,
            newItems,
            activity.isNightMode,
            activity,
            activity.nativeAds,
            activity.gameBannerView
        )
    }

    // Runs even when no new adapter was built, so the previous adapter stays attached.
    activity.binding?.gameRv?.adapter = activity.adapter

    // Clearing first keeps exactly one BannerScrollListener instead of adding another on every
    // emission.
    activity.binding?.gameRv?.clearOnScrollListeners()
    activity.binding?.gameRv?.addOnScrollListener(
        BannerScrollListener(showBannerConfig, activity)
    )
}
