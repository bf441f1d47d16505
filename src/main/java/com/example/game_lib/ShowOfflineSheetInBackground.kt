/*
 * Suspend wrapper that shows the offline bottom sheet, themed by the activity's current night-mode
 * setting.
 */
package com.example.game_lib

import com.example.game_lib.GameThemeUtils.isNightMode
import com.example.game_lib.GameThemeUtils.showOfflineBottomSheet

suspend fun showOfflineSheetInBackground(activity: GameActivity) {
    showOfflineBottomSheet(activity, isNightMode(activity))
}
