package com.example.game_lib

import android.widget.Toast

suspend fun GamePlayActivity.showSlowConnectivityToast() {
    // Show toast for low progress values (below 15%) indicating slow connectivity.
    if (progressPercent in 0 until 15) {
        // Only values 0 to 14 show the toast, and negative values show nothing.
        Toast.makeText(
            this,
            "Slow Connectivity.\nCheck your internet connection.",
            Toast.LENGTH_LONG
        ).show()
    }
}
