/*
 * Data binding adapters that let layouts attach a SeekBar change listener and set the bar's
 * progress.
 */
package com.velvodor.player.binding

import android.annotation.SuppressLint
import android.widget.SeekBar
import androidx.databinding.BindingAdapter

@SuppressLint("NewApi")
@BindingAdapter("setOnSeekBarChangeListener")
fun setOnSeekBarChangeListener(seekBar: SeekBar, listener: SeekBar.OnSeekBarChangeListener) {
    seekBar.setOnSeekBarChangeListener(listener)
}

@BindingAdapter("setProgress")
fun setProgress(seekBar: SeekBar, value: Int) {
    // SeekBar clamps values outside its min and max range.
    seekBar.progress = value
}
