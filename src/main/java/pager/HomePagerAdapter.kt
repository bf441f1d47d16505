/*
 * Serves three fixed page fragments to a ViewPager: a station list and two RecentFragment
 * instances told apart by a boolean argument, recent plays or favourites. The fragments are built
 * once with the adapter, and getItem hands back that same instance for a position each time; only
 * the page on screen is resumed.
 */
package pager

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import fragments.RadioListFragment
import fragments.RecentFragment

/**
 * Pages of the radio home: the saved country's stations, recently played and favourites.
 */
class HomePagerAdapter(private val activity: Activity?, fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Indexed alongside fragments; a page with no title here makes getPageTitle throw.
     */
    private val titles = arrayOf("Stations", "Recent", "Favourites")

    /** The page fragments, in page order, once created. */
    val fragments: MutableList<Fragment> = mutableListOf(
        RadioListFragment(),
        RecentFragment().apply { arguments = Bundle().apply { putBoolean("ARG_LOAD_RECENT_PLAYED", true) } },
        RecentFragment().apply { arguments = Bundle().apply { putBoolean("ARG_LOAD_FAV_PLAYED", true) } }
    )

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
