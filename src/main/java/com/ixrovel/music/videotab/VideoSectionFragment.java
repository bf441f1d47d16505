/*
 * onCreateView builds the three tabs in a fixed order (folders 0, videos 1, playlists 2), hands
 * them with the child fragment manager to the pager adapter, and links the tab strip to the pager.
 * currentTab maps the pager's position back to one of the adapter's three tab fragments. The two
 * callbacks use it to pass their arguments on to that tab only, so tabs not on screen get nothing.
 */
package com.ixrovel.music.videotab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrovel.music.R;
import com.ixrovel.music.fragment.SuggestedFragment;
import com.ixrovel.themelib.TabModel;

import java.util.ArrayList;

/**
 * Video page of the home pager: the video folders, all videos and video playlists tabs
 * (VideoSectionsPagerAdapter) under a tab strip. Results and permission answers that the home
 * hands to this page go on to the tab on screen.
 */
public class VideoSectionFragment extends Fragment {

    private ViewPager viewPager;
    private VideoSectionsPagerAdapter pagerAdapter;

    public interface OnFragmentInteractionListener {
    }

    public VideoSectionFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.ixrovel.R.layout.fragment_tab, container, false);
        viewPager = rootView.findViewById(com.ixrovel.themelib.R.id.viewpager);
        TabLayout tabLayout = rootView.findViewById(com.ixrovel.R.id.viewpagertab);

        ArrayList<TabModel> tabs = new ArrayList<>();
        tabs.add(new TabModel("0", getString(R.string.folders)));
        tabs.add(new TabModel("1", getString(R.string.videos_tab)));
        tabs.add(new TabModel("2", getString(R.string.playlists_tab)));

        // Stays null when the hosting activity does not implement the listener, and the adapter
        // gets whatever was found.
        SuggestedFragment.SuggestedItemClickListener itemClickListener = null;
        if (getActivity() instanceof SuggestedFragment.SuggestedItemClickListener) {
            itemClickListener = (SuggestedFragment.SuggestedItemClickListener) getActivity();
        }
        pagerAdapter = new VideoSectionsPagerAdapter(getChildFragmentManager(), tabs, itemClickListener);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 with 3 pages keeps every tab alive while off screen, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(tabs.size());
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    /** The tab on screen, or null before the pager has built it. */
    private Fragment currentTab() {
        if (viewPager == null || pagerAdapter == null || pagerAdapter.getCount() == 0) {
            return null;
        }
        int position = viewPager.getCurrentItem();
        // A fragment is returned only if the child fragment manager holds it and it is the
        // adapter's tab for the current position; at position 1, only the list tab matches.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment == pagerAdapter.folderFragment && position == 0
                    || fragment == pagerAdapter.listFragment && position == 1
                    || fragment == pagerAdapter.playlistFragment && position == 2) {
                return fragment;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, then the visible tab gets the same request code, result and data.
        super.onActivityResult(requestCode, resultCode, data);
        Fragment tab = currentTab();
        if (tab != null) {
            tab.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment tab = currentTab();
        if (tab != null) {
            tab.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
