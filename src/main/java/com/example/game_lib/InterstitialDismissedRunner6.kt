package com.example.game_lib

/**
 * Invokes onDismissed at once in the calling coroutine, without suspending.
 */
suspend fun runInterstitialDismissed6(onDismissed: () -> Unit) {
    onDismissed()
}
