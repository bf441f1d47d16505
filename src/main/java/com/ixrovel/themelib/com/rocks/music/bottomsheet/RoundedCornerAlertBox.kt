package com.ixrovel.themelib.com.rocks.music.bottomsheet

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import com.ixrovel.themelib.R

/**
 * Dialog with no title bar showing a black, rounded message box with white text; the dismiss
 * button closes it.
 */
class RoundedCornerAlertBox(context: Context) : Dialog(context,R.style.BootomSheetDialogTheme) {
    init {
        // Remove the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Set the content view of the dialog
        setContentView(com.ixrovel.R.layout.rounded_corner_alert_box)

        // Each styling step uses a safe call, so if the layout lacks an id that step is skipped
        // silently.
        val alertBox = findViewById<LinearLayout>(com.ixrovel.R.id.alert_box)
        alertBox?.setBackgroundColor(Color.BLACK)

        // This drawable replaces the plain black background set above so the corners are rounded;
        // radius and padding are in pixels, not dp.
        val shape = GradientDrawable()
        shape.setColor(Color.BLACK)
        shape.setCornerRadius(40f) // Set the corner radius here

        // Set the background
        alertBox?.background = shape

        // Set padding for the dialog box
        alertBox?.setPadding(20, 20, 20, 20)

        // Set text color and dismiss button
        findViewById<TextView>(R.id.alert_message)?.setTextColor(Color.WHITE)
        val dismissButton = findViewById<TextView>(R.id.dismiss_button)
        dismissButton?.setTextColor(Color.WHITE)
        dismissButton?.setOnClickListener { dismiss() }
    }
}
