/*
 * Supplies two HotAppFragment pages: page 0 is created with true and page 1 with false, and they
 * are titled from string resources. getCount fixes the count at 2. getItemPosition returns
 * POSITION_NONE, so a data-set change rebuilds every page. Exceptions from restoring saved state
 * are discarded.
 */
package com.ixrovel.themelibrary.hotapp

import android.content.Context
import android.os.Parcelable
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.ixrovel.music.R
import com.ixrovel.music.hotapp.HotAppFragment

class HotAppPagerAdapter(
    private val context: Context,
    fm: FragmentManager
) :
    FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> HotAppFragment.newInstance(true)
            1 -> HotAppFragment.newInstance(false)
            else -> HotAppFragment.newInstance(true)
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        // The array has two entries, so any position above 1 throws an index exception.
        return pageTitles()[position]
    }

    /** Tab titles: page 0 lists apps, page 1 games. */
    private fun pageTitles(): Array<String> {
        return arrayOf(context.getString(R.string.hot_apps_tab), context.getString(R.string.hot_games_tab))
    }

    override fun getCount(): Int {
        return 2
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Fragment {
        // The cast holds because getItem always returns a Fragment.
        return super.instantiateItem(container, position) as Fragment
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            super.restoreState(state, loader)
        } catch (e: Exception) {
        }

    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE;
    }
}
