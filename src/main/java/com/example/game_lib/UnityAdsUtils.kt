/*
 * Keeps a shared ads flag, where null counts as disabled, and grants consent at once.
 */
package com.example.game_lib

import androidx.appcompat.app.AppCompatActivity

var adsEnabled: Boolean? = null

fun isAdsEnabled(): Boolean = adsEnabled == true

fun requestConsent(appCompatActivity: AppCompatActivity, callback: (Boolean) -> Unit) {
    callback(true)
}
