package com.example.game_lib

suspend fun showOfflineSheetInBackground(activity: GameActivity) {
    // Suspending wrapper; the sheet follows the activity's night mode.
    showOfflineBottomSheet(activity, isNightMode(activity))
}
