/*
 * Suspending sync that can first copy recent games into a separate recent database, then on the
 * main thread observes the game table and sets randomGame visibility. Each emission rebuilds the
 * adapter, swaps in a FetchGameScrollListener and shows the random-game dialog, so the dialog can
 * appear on every list update, unlike syncGameJsonData.
 */
package com.example.game_lib

import com.example.game_lib.database.GameEntity

import android.view.View
import com.example.game_lib.database.GameDatabase
import com.example.game_lib.database.GameRecentDatabase
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun syncGameZopRecent(
    activity: GameActivity,
    isAddRecent: Boolean,
    showBannerConfig: Boolean
) {
    val db = GameDatabase.getDatabase(activity)

    // Sync recent games first
    if (!activity.isOnlineMode && !isAddRecent) {
        // Runs only when the activity is not in online mode and isAddRecent is false, on the
        // caller's dispatcher before the switch to Main.
        try {
            val recentDao = GameRecentDatabase.getRecentDatabase(activity)?.gameDao()
            if (recentDao != null) {
                val recentData = db?.gameDao()?.getAllRecent() ?: emptyList()
                recentDao.insertAll(recentData)
            }

            // Set even when the recent database could not be opened; an exception anywhere above
            // leaves it unset with nothing logged.
            GameAppThemePrefrences.saveBoolean(
                activity,
                "Check_Recent",
                true
            )
        } catch (e: Exception) {

        }
    }

    // Set up the RecyclerView on the main thread
    withContext(Dispatchers.Main) {
        // LiveData observers must be registered on the main thread, which is why this sits inside
        // withContext(Dispatchers.Main).
        db?.gameDao()?.getAll()?.observe(activity) { list ->
            setupRecyclerView(activity, showBannerConfig, list)
        }

        val data = activity.gameDataList

        if (!data.isNullOrEmpty() && showBannerConfig && GameThemeUtils.isDeviceOnline()) {
            activity.binding?.randomGame?.visibility = View.VISIBLE
        } else {
            activity.binding?.randomGame?.visibility = View.GONE
        }
    }
}
private fun setupRecyclerView(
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
    activity.binding?.gameRv?.adapter = activity.adapter

    activity.binding?.gameRv?.clearOnScrollListeners()
    activity.binding?.gameRv?.addOnScrollListener(
        FetchGameScrollListener(showBannerConfig, activity)
    )

    activity.showDialogForRandomGame()
}
