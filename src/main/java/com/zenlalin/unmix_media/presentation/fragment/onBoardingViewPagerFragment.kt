/*
 * Shows one page of an onboarding pager. newInstance stores the page index in the fragment's
 * arguments, and onCreate reads it back. onViewCreated then fills in the image and texts for pages
 * 0 to 2 through view binding. The binding is held only from onCreateView until onDestroyView.
 */
package com.zenlalin.unmix_media.presentation.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenlalin.unmix_media.R
import com.zenlalin.unmix_media.databinding.FragmentOnBoardingViewPagerBinding

class onBoardingViewPagerFragment : Fragment() {
    /**
     * Stays at -1 when no arguments are set. No branch in onViewCreated matches -1, so the layout
     * keeps its defaults.
     */
    private var position: Int = -1

    private var binding: FragmentOnBoardingViewPagerBinding? = null

    companion object {
        /**
         * Putting the index in the arguments lets it survive when the system recreates the
         * fragment, because the framework restores the arguments.
         */
        fun newInstance(position: Int) = onBoardingViewPagerFragment().apply {
            arguments = Bundle().apply {
                putInt("ARG_PARAM1", position)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            position = it.getInt("ARG_PARAM1")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {

        binding = FragmentOnBoardingViewPagerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("POSITION_NO", " fragment $position")

        // Only page 0 sets newText1 and newText2. Pages 1 and 2 leave those views as they were
        // inflated.
        when (position) {
            0 -> {
                binding?.mainImage?.setImageResource(R.drawable.boarding1)
                binding?.subHeaderText?.text =
                    "Extract vocals, instruments, and more with advanced AI technology"
                binding?.headerText?.text =
                    "Separate and Create with AI"
                binding?.newText1?.text = "Extract vocals and instruments\nfrom any audio or video file"
                binding?.newText2?.text = "Separate and Create with AI"
            }

            1 -> {
                binding?.mainImage?.setImageResource(R.drawable.boarding2)
                binding?.subHeaderText?.text =
                    "Remove vocals or isolate beats for your next karaoke session."
                binding?.headerText?.text =
                    "Mix isolated tracks"
            }

            2 -> {
                binding?.mainImage?.setImageResource(R.drawable.boarding3)
                binding?.subHeaderText?.text =
                    "Easily save your separated tracks and share them with the world."
                binding?.headerText?.text =
                    "Save and Share Instantly in Hi-Quality"
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view references while the fragment instance lives on
        // without a view.
        binding = null
    }

}
