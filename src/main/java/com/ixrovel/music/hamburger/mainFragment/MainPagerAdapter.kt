package com.ixrovel.music.hamburger.mainFragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixrovel.music.videotab.VideoSectionFragment
import com.ixrovel.themelib.com.rocks.activity.FavPlaylistDetailFragment

/**
 * Each page's first fragment is the one built with the adapter, so a getter called before the
 * page is created refers to it; a later build of the page makes a new fragment and records it.
 * The getters return the page fragment currently held by the host's child fragment manager, else
 * the last one recorded.
 */
class MainPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

   private val hostManager: FragmentManager = fragment.childFragmentManager
   private var tabFragment = TabFragment()
   private var videoFragment = VideoSectionFragment()
   private var playlistFragment = FavPlaylistDetailFragment.newInstance("00_com.ixrovel.music.favorite.playlist_98_97")
   private val builtPages = HashSet<Int>()

   private inline fun <reified T : Fragment> current(position: Int, fallback: T): T =
       (hostManager.findFragmentByTag("f${getItemId(position)}") as? T) ?: fallback

    override fun createFragment(position: Int): Fragment {
        // Any position above 1 maps to the playlist page. getItemCount limits positions to 0..2.
        val first = builtPages.add(position)
        return when(position){
            0-> (if (first) tabFragment else TabFragment()).also { tabFragment = it }
            1-> (if (first) videoFragment else VideoSectionFragment()).also { videoFragment = it }
            else -> (if (first) playlistFragment else FavPlaylistDetailFragment.newInstance("00_com.ixrovel.music.favorite.playlist_98_97")).also { playlistFragment = it }
        }
    }

    fun getPlaylistFragment() : FavPlaylistDetailFragment{
        return current(2, playlistFragment as FavPlaylistDetailFragment)
    }

    fun getTabFragment() : TabFragment{
        return current(0, tabFragment)
    }

    fun getVideoFragment() : VideoSectionFragment{
        return current(1, videoFragment)
    }

    override fun getItemCount(): Int {
   return 3
    }
}
