/*
 * Runs the premium action by calling createBottomSheetMp3Extractor with the activity and video
 * path.
 */
package com.ixrovel.themelib

import android.app.Activity

fun AudioExtractManager.runPremiumAction(activity: Activity, videoPath: String) {
    createBottomSheetMp3Extractor(activity, videoPath)
}
