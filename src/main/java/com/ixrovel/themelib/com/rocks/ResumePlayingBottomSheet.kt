/*
 * Shows a bottom sheet asking whether to resume playing, with a "don't remind" checkbox.
 * newInstance stores the callback, onCreateView inflates the binding, onViewCreated wires the
 * clicks and onDestroyView drops the binding. Both buttons save the checkbox state as the
 * "Resume_playing" boolean preference and then dismiss. Cancel notifies the listener before
 * saving, while resume saves first and passes the flag.
 */
package com.ixrovel.themelib.com.rocks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixrovel.databinding.LayoutResumePlayingBottomSheetBinding
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.R

class ResumePlayingBottomSheet : BottomSheetDialogFragment() {
    private var _binding: LayoutResumePlayingBottomSheetBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!
    /**
     * Set only through newInstance and kept only in this field; when it is null, the ?. calls skip
     * the callbacks but the preference is still written.
     */
    private var listener: ResumePlayingListener? = null

    interface ResumePlayingListener {
        fun onResumeClicked(dontAskAgain: Boolean)
        fun onCancelClicked()
    }

    companion object {
        fun newInstance(listener: ResumePlayingListener): ResumePlayingBottomSheet {
            val fragment = ResumePlayingBottomSheet()
            fragment.listener = listener
            return fragment
        }
    }

    override fun getTheme(): Int {
        return R.style.MyBottomSheetStyle
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutResumePlayingBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
    }

    private fun setupClickListeners() {
        // The listeners keep the binding that was current when they were set up
        val binding = this.binding

        // Tapping the surrounding row flips the checkbox, so the whole row acts as the toggle.
        binding.dontRemindLayout.setOnClickListener {
            binding.dontRemindCheckBox.isChecked = !binding.dontRemindCheckBox.isChecked
        }

        binding.dontRemindCheckBox.setOnClickListener {
        }

        binding.cancelButton.setOnClickListener {
            // Read at click time, so it reflects the latest toggle.
            val dontAskAgain = binding.dontRemindCheckBox.isChecked
            listener?.onCancelClicked()
            AppThemePrefrences.SetBooleanSharedPreference(
                context,
                "Resume_playing",
                dontAskAgain
            )
            dismiss()

        }

        binding.yesButton.setOnClickListener {
            val dontAskAgain = binding.dontRemindCheckBox.isChecked
            AppThemePrefrences.SetBooleanSharedPreference(
                context,
                "Resume_playing",
                dontAskAgain
            )
            listener?.onResumeClicked(dontAskAgain)
            dismiss()
        }
    }

}
