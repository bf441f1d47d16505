/*
 * Shows a two-button dialog as soon as the object is constructed and passes each button click to
 * the listener. Construction inflates the layout, builds an AlertDialog, then
 * setupDummyDialogStuff attaches the view, wires the buttons and shows the dialog, but only while
 * the activity is still alive. The watch-ad button dismisses the dialog after notifying the
 * listener, while the go-premium button leaves it open.
 */
package com.ixrovel.themelib

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.Window
import androidx.appcompat.app.AlertDialog

@SuppressLint
class Mp3ExtractorDialog(val activity: Activity,val listener: WatchAdDialogListener) {

    interface WatchAdDialogListener{
        fun onWatchAdClicked(activity: Activity)
        fun onGoPremiumClicked(activity: Activity)
    }

    private val view: View = activity.layoutInflater.inflate(R.layout.mp3_extractor_dialog, null)

     init {
         val dialogTheme = R.style.DeleteDialogTheme
         val isNightMode = ThemeUtils.checkNightMode(activity)
         val dialogThemeNightMode = if (isNightMode) R.style.DeleteDialogTheme else dialogTheme

         val builder: AlertDialog.Builder = AlertDialog.Builder(activity,dialogThemeNightMode)
         val dialog: AlertDialog = builder.create()
         view.let {
             setupDummyDialogStuff(activity, it, dialog, function = {
             })
         }
    }

    fun setupDummyDialogStuff(
        activity: Activity,
        view: View,
        dialog: AlertDialog,
        function: (() -> Unit)? = null
    ) {
        try {
            // Showing a dialog on a destroyed or finishing activity can throw, so in that case
            // nothing is set up.
            if (!activity.isDestroyed && !activity.isFinishing) {
                dialog.setView(view)
                // The title feature is requested before show, because window features cannot be
                // requested after the dialog's content is created.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

                val watchOnlyOrCancel = view.findViewById<View>(R.id.negative_click)
                watchOnlyOrCancel.setOnClickListener {
                    listener.onWatchAdClicked(this@Mp3ExtractorDialog.activity)
                    dialog.dismiss()
                }

                val goPremium = view.findViewById<View>(R.id.positive_click)
                goPremium.setOnClickListener {
                    listener.onGoPremiumClicked(this@Mp3ExtractorDialog.activity)
                }

                dialog.setCanceledOnTouchOutside(true)
                dialog.show()
                // The callback runs only after the dialog has been shown; init passes an empty
                // lambda.
                function?.invoke()
            }
        }catch (ignored:Exception){

        }
    }

}
