/*
 * Factory that builds SubtitleCustomizationVM around the given subtitle TextView, whatever model
 * class is requested.
 */
package com.velvodor.player.subtitle

import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SubtitleCustomizeVMFactory(private val subtitleView : TextView?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SubtitleCustomizationVM(subtitleView) as T
    }
}
