package com.ixrovel.music.hamburger.mainFragment

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixrovel.music.videotab.VideoSectionFragment
import com.ixrovel.themelib.com.rocks.activity.FavPlaylistDetailFragment

/**
 * Each page's fragment is built once with the adapter. createFragment returns these same
 * instances, so the getters refer to the objects it handed out.
 */
class MainPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

   private val tabFragment = TabFragment()
   private val videoFragment = VideoSectionFragment()
   private val playlistFragment = FavPlaylistDetailFragment.newInstance("00_com.ixrovel.music.favorite.playlist_98_97")

    override fun createFragment(position: Int): Fragment {
        // Any position above 1 maps to the playlist page. getItemCount limits positions to 0..2.
        return when(position){
            0-> tabFragment
            1-> videoFragment
            else -> playlistFragment
        }
    }

    fun getPlaylistFragment() : FavPlaylistDetailFragment{
        return playlistFragment as FavPlaylistDetailFragment
    }

    fun getTabFragment() : TabFragment{
        return tabFragment
    }

    fun getVideoFragment() : VideoSectionFragment{
        return videoFragment
    }

    override fun getItemCount(): Int {
   return 3
    }
}
