/*
 * Runs a two-step feedback form. Step one lists four features for the user to select, and step two
 * shows a free-text box with a submit button. The isSubmit flag records which step is showing: the
 * next/submit button advances from step one to step two, and controlBackPress goes back a step or
 * exits. Each feature tap is forwarded through callBackAdapter to infoData, and the entered text
 * goes to submitDone along with an analytics event. The binding exists only between onCreateView
 * and onDestroyView, so every view access uses safe calls.
 */
package com.ixrovel.themelib.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.R
import com.ixrovel.themelib.databinding.FragmentGuideFlowBinding

class GuideFlowFragment(
    private val submitDone: (String) -> Unit, private val infoData: (PagerItemData) -> Unit
) : Fragment() {

    private var mBinding: FragmentGuideFlowBinding? = null
    /**
     * False while step one is shown, and true once the next button has switched to step two.
     */
    var isSubmit = false


    /**
     * Handles back press: returns from the submit step to the first step,
     * otherwise forwards the back press to the activity
     */
    fun controlBackPress() {

        // This branch reverses the view changes the next button makes, so the two blocks must be
        // kept matching when either changes.
        if (isSubmit) {
            mBinding?.viewFirst?.setBackgroundResource(R.drawable.selected_view_bg)
            mBinding?.viewSecond?.setBackgroundResource(R.drawable.unselected_view_bg)
            mBinding?.improveTxt?.text = getString(R.string.what_could_be_improved)
            mBinding?.pageCount?.text = "1/2"
            mBinding?.nextSubmit?.text = getString(R.string.next)
            mBinding?.guideRv?.visibility = View.VISIBLE
            mBinding?.feedbackTxt?.visibility = View.GONE
            mBinding?.feedbackEditTextThought?.visibility = View.GONE
            isSubmit = false
        } else {
            activity?.onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentGuideFlowBinding.inflate(layoutInflater, container, false)
        return mBinding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once this is null, any later listener or back-press call touches no views, because every
        // access goes through a safe call.
        mBinding = null
    }


    /**
     * Builds the guide items and attaches the adapter
     */
    private fun loadDataAndAdapter() {
        val pagerItems = ArrayList<PagerItemData>()

        // The param is a fixed English label, separate from the localized title, so it does not
        // change with the device language.
        pagerItems.add(
            PagerItemData(
                title = getString(R.string.playback_speed),
                img = R.drawable.playback_pg, param = "Playback speed"
            )
        )
        pagerItems.add(
            PagerItemData(
                title = getString(R.string.pip_mode),
                img = R.drawable.fb_pip_mode, param = "PIP mode"
            )
        )
        pagerItems.add(
            PagerItemData(
                title = getString(R.string.subtitle),
                img = R.drawable.subtitle_pg, param = "Subtitle"
            )
        )
        pagerItems.add(
            PagerItemData(
                title = getString(R.string.dual_audio),
                img = R.drawable.fb_dual_audio, param = "Dual audio"
            )
        )

        mBinding?.guideRv?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Passing true selects the guide layout. The method reference routes every card toggle to
        // infoData.
        val adapter = FeedbackViewPagerAdapter(
            pagerItems, true, ::callBackAdapter
        )
        mBinding?.guideRv?.adapter = adapter

    }

    /**
     * Receives the item after the adapter has already flipped its isSelected flag.
     */
    internal fun callBackAdapter(infoItemData: PagerItemData) {
        infoData(infoItemData)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadDataAndAdapter()

        // With isSubmit false, the first tap only switches views to step two. The next tap finds
        // isSubmit true and submits. Each further tap on step two submits again.
        mBinding?.nextSubmit?.setOnClickListener {
            if (isSubmit) {
                val thoughts = mBinding?.feedbackEditTextThought?.text?.toString()
                // A missing binding or empty text field is submitted as an empty string.
                submitDone(thoughts ?: "")
                NewFirebaseAnalyticsUtils.sendEventUsingParameter(
                    activity,
                    "GuideFragment",
                    "guide_scr_submit",
                    "guide_scr_submit"
                )
            } else {
                mBinding?.viewSecond?.setBackgroundResource(R.drawable.selected_view_bg)
                mBinding?.improveTxt?.text = getString(R.string.any_additional_thoughts)
                mBinding?.pageCount?.text = "2/2"
                mBinding?.nextSubmit?.text = getString(R.string.submit)
                mBinding?.guideRv?.visibility = View.GONE
                mBinding?.feedbackTxt?.visibility = View.VISIBLE
                mBinding?.feedbackEditTextThought?.visibility = View.VISIBLE

            }
            // This runs after both branches, so leaving step one always arms the submit path.
            isSubmit = true

        }


        /*-----------backBtn-------------*/
        mBinding?.backBtn?.setOnClickListener {
            // Unlike controlBackPress, this goes straight to the activity's back handling, even on
            // step two.
            activity?.onBackPressed()
        }
    }


}
