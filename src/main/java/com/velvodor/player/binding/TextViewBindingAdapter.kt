/*
 * Data binding adapters that let layouts set a TextView's colour, text and text size.
 */
package com.velvodor.player.binding

import android.widget.TextView
import androidx.databinding.BindingAdapter

@BindingAdapter("setTextColor")
fun setTextColor(textView: TextView, color: Int) {
    // Expects a resolved colour int, not a colour resource id.
    textView.setTextColor(color)
}

@BindingAdapter("setTextViewText")
fun setText(textView: TextView, text: CharSequence?) {
    textView.setText(text)
}

@BindingAdapter("setTextViewTextSize")
fun setTextSize(textView: TextView, value: Float) {
    // This setter interprets the value in scaled pixels (sp).
    textView.textSize = value
}
