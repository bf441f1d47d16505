/*
 * Reacts to the end of the success animation in the extraction bottom sheet by hiding the Lottie
 * view and showing the close button, the saved file's name and the file-info row. Each view is
 * looked up in manager.view at that moment, so if that view is null only the animation is hidden.
 */
package com.ixrovel.themelib

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.airbnb.lottie.LottieAnimationView
import java.io.File

class BottomSheetSuccessAnimatorListener(
    private val lottieView: LottieAnimationView,
    private val manager: AudioExtractManager,
    private val outputPath: String
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        lottieView.visibility = View.GONE
        manager.view?.findViewById<AppCompatImageView>(R.id.img_close)?.visibility = View.VISIBLE
        manager.view?.findViewById<TextView>(R.id.tv_saved_location)?.text = File(outputPath).name
        manager.view?.findViewById<LinearLayout>(R.id.ll_file_info)?.visibility = View.VISIBLE
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
