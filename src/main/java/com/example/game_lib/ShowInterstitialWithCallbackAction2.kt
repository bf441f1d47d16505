/*
 * Calls the supplied callback at once, on the caller's thread.
 */
package com.example.game_lib

fun showInterstitialWithCallbackAction2(callback: () -> Unit) {
    callback()
}
