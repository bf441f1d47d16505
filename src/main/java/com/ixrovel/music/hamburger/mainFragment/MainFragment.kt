/*
 * Hosts a three-page ViewPager2 fed by MainPagerAdapter, keeps the selected page in charge of the
 * options menu and of the host activity's tab state, and forwards activity and permission results
 * to whichever page is showing. The pager and its adapter are both created in onViewCreated, so
 * before that selectPage and the forwarding methods do nothing. Every page change, whether from a
 * swipe or from selectPage, passes through the page-change callback registered there, which is
 * where menu ownership and activity tabs are switched.
 */
package com.ixrovel.music.hamburger.mainFragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.ixrovel.R
import com.ixrovel.music.hamburger.BaseActivity

class MainFragment : Fragment() {

    /**
     * Both fields stay null until onViewCreated, and every use of them goes through a safe call.
     */
    var viewPager: ViewPager2? = null
    var pagerAdapter : MainPagerAdapter ?= null

    /**
     * When the position differs from the current one, moving the pager fires onPageSelected in the
     * callback below, which updates the menu owner and activity tabs for the new page.
     */
    fun selectPage(position : Int){
        viewPager?.setCurrentItem(position)
        viewPager?.setCurrentItem(position,true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Page 0 gets the tab fragment, 1 the video section and anything else the playlist; if
        // viewPager is still null neither comparison matches, but pagerAdapter is null then as
        // well, so nothing is forwarded.
        if(viewPager?.currentItem == 0){
            pagerAdapter?.getTabFragment()?.onActivityResult(requestCode, resultCode, data)
        }else if(viewPager?.currentItem == 1) {
            pagerAdapter?.getVideoFragment()?.onActivityResult(requestCode, resultCode, data)
        }else{
            pagerAdapter?.getPlaylistFragment()?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Uses the same routing as onActivityResult, so only the visible page receives the
        // permission result.
        if(viewPager?.currentItem == 0){
            pagerAdapter?.getTabFragment()?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }else if(viewPager?.currentItem == 1) {
            pagerAdapter?.getVideoFragment()?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }else{
            pagerAdapter?.getPlaylistFragment()?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.main_view_pager)
        pagerAdapter = MainPagerAdapter(this)
        viewPager?.adapter = pagerAdapter
        // With three pages, a limit of 3 keeps all of them created whichever page is selected, so
        // the adapter's getters can find each one in the child fragment manager.
        viewPager?.offscreenPageLimit = 3
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Asks the activity to rebuild its options menu for the newly selected page.
                activity?.invalidateOptionsMenu()
                Log.d("current_frag_1", "onPageSelected: " + position)
                // Only the visible page contributes to the options menu
                when (position) {
                    0 -> {
                        // The activity-tab calls run only when the host is a BaseActivity; with
                        // any other host only the menu flags change.
                        if(activity is BaseActivity)
                        (activity as BaseActivity).hideVideoTab()
                        pagerAdapter?.getTabFragment()?.setHasOptionsMenu(true)
                        pagerAdapter?.getVideoFragment()?.setHasOptionsMenu(false)
                        pagerAdapter?.getPlaylistFragment()?.setHasOptionsMenu(false)
                    }
                    1 -> {
                        if(activity is BaseActivity){
                            (activity as BaseActivity).showVideoTabState()
                        }
                        pagerAdapter?.getTabFragment()?.setHasOptionsMenu(false)
                        pagerAdapter?.getVideoFragment()?.setHasOptionsMenu(true)
                        pagerAdapter?.getPlaylistFragment()?.setHasOptionsMenu(false)
                    }
                    2 -> {
                        if(activity is BaseActivity){
                            (activity as BaseActivity).showPlaylistTab()
                        }
                        pagerAdapter?.getTabFragment()?.setHasOptionsMenu(false)
                        pagerAdapter?.getVideoFragment()?.setHasOptionsMenu(false)
                        pagerAdapter?.getPlaylistFragment()?.setHasOptionsMenu(true)
                    }
                }
            }
        })
    }

}
