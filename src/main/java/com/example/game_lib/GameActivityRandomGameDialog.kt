/*
 * Loads a dialog data's banner icon with Glide, and through the listener shows the dialog once the
 * image is ready; null data does nothing.
 */
package com.example.game_lib

import android.util.Log
import com.bumptech.glide.Glide

internal class GameActivityRandomGameDialog(
    private val data: GameDialogData?,
    private val activity: GameActivity
) {
    fun run() {
        if (data == null) return

        Glide.with(activity).load(data.bannerIcon)
            .listener(
                GameActivityRandomGameImageListener(activity, data)
            )
            .submit()
        Log.d("glide_tag", "showDialogForRandomGame: ")
    }
}
