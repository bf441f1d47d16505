/*
 * Shows a dialog whose bound view model loads and edits subtitle settings for the given TextView;
 * the dialog closes on its cancel button or on a touch outside.
 */
package com.velvodor.player.subtitle

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.velvodor.player.databinding.SubtitleCustomizeLayoutCommonBinding
import com.ixrovel.themelib.R

object SubtitleCustomizationDialog {
    fun showCustomizationDialog(activity: FragmentActivity,mSubtitleView : TextView)
    {

        val dialog = Dialog(activity)
        lateinit var binding: SubtitleCustomizeLayoutCommonBinding
        binding = SubtitleCustomizeLayoutCommonBinding.inflate(activity.layoutInflater)
        dialog.setTitle("Subtitle Customization")
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawableResource(R.drawable.rectangle_border_semitranparent_bg_corner)

        dialog.show()

        // The view model is kept per activity, so only the first call creates it through the
        // factory with this TextView, and later calls reuse that instance. loadSettings runs after
        // show, once the binding has its model.
        binding.setViewModel(ViewModelProviders.of(activity, SubtitleCustomizeVMFactory(mSubtitleView))
            .get(SubtitleCustomizationVM::class.java))
        binding.viewModel?.loadSettings()

        binding.cancelButton.setOnClickListener {
            dismissDialog(dialog,it)
        }

    }

    private fun dismissDialog(dialog : Dialog,it : View)
    {
        dialog.dismiss()
    }

}
