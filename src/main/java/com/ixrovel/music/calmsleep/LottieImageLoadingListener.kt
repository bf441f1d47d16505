/*
 * Hides a Lottie loading animation once Glide delivers an image, by pausing it and setting its
 * view to GONE; a failed load leaves the animation running.
 */
package com.ixrovel.music.calmsleep

import android.graphics.drawable.Drawable
import android.view.View

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class LottieImageLoadingListener(private val lottieView: LottieAnimationView) : RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        lottieView.pauseAnimation()
        lottieView.visibility = View.GONE
        // Returning false in both callbacks lets Glide carry on with its own handling, setting the
        // drawable on the target or its error placeholder.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }
}
