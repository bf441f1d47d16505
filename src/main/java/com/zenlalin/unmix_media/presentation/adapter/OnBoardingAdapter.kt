package com.zenlalin.unmix_media.presentation.adapter

import android.annotation.SuppressLint
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zenlalin.unmix_media.presentation.fragment.onBoardingViewPagerFragment

/**
 * Adapter for managing onboarding screens in a ViewPager.
 */
@SuppressLint()
internal class OnBoardingAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Returns the total number of pages.
     * A single onboarding screen.
     */
    override fun getCount(): Int = 1

    /**
     * Fetches the corresponding fragment for the given position.
     */
    override fun getItem(position: Int): Fragment {


        Log.d("POSITION_NO", " OnBoardingAdapter $position")
        // Both branches build the same fragment, differing only by the position passed in.
        return when (position) {
            0 -> onBoardingViewPagerFragment.newInstance(position)
            else -> onBoardingViewPagerFragment.newInstance(position)
        }
    }

    companion object {
    }
}
