/*
 * Glide listener that shows the random-game dialog with the loaded drawable and only logs on
 * failure, so no dialog appears when the icon cannot load.
 */
package com.example.game_lib

import android.graphics.drawable.Drawable
import android.util.Log
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class GameActivityRandomGameImageListener(
    private val activity: GameActivity,
    private val data: GameDialogData
) : RequestListener<Drawable?> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable?>,
        isFirstResource: Boolean
    ): Boolean {
        Log.d("glide_tag", "onLoadFailed: $e")
        // Returning false here and in onResourceReady leaves Glide's normal handling of the target
        // in place.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable?>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        activity.showDialogOnResourceReady(resource, data)
        return false
    }
}
