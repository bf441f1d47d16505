package com.ixrovel.themelib.com.rocks.music.bottomsheet

/**
 * Result of a sheet to the screen that opened it ("dismiss" when the queue emptied,
 * "new_data" on every dismissal).
 */
interface OnDialogResultListener {
    fun onResult(result: String)
}
