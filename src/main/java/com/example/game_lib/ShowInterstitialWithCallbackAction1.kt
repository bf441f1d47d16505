/*
 * Invokes the given callback immediately and shows nothing itself.
 */
package com.example.game_lib

fun showInterstitialWithCallbackAction1(callback: () -> Unit) {
    callback()
}
