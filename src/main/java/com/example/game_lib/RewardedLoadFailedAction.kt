package com.example.game_lib

fun rewardedLoadFailedAction(
    callback: (Boolean) -> Unit,  // Ensure this is a callback function with a Boolean parameter
    activity: GamePlayActivity
) {
    // The caller sees false before the activity is told of failure.
    callback(false)
    GamePlayActivity.sendRewardFailedFromAd(activity)
}
