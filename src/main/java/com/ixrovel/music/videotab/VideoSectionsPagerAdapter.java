/*
 * Supplies the fragments for the video section's tabs, choosing each one by the key of the
 * TabModel at that position rather than by the position itself. Keys "0", "1" and "2" map to a
 * folder view, a list view and the playlist view. Each is kept in a public field, so later calls
 * for the same key return the same instance. saveState drops the saved fragment states, and
 * restoreState ignores any failure while restoring.
 */
package com.ixrovel.music.videotab;

import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixrovel.music.fragment.SuggestedFragment;
import com.ixrovel.music.fragments.VideoFolderFragment;
import com.ixrovel.music.fragments.VideoListFragment;
import com.ixrovel.music.videoplaylist.PlaylistFragment;
import com.ixrovel.themelib.TabModel;

import java.io.File;
import java.util.ArrayList;

public class VideoSectionsPagerAdapter extends FragmentStatePagerAdapter {


    /**
     * Holds TabModel items; getCount and getPageTitle treat a null list as having no tabs.
     */
    public ArrayList tabs = null;
    public VideoFolderFragment folderFragment = null;
    public VideoListFragment listFragment = null;
    /**
     * Created up front, while the folder and list fragments are built on first request.
     */
    public PlaylistFragment playlistFragment = new PlaylistFragment();
    public final SuggestedFragment.SuggestedItemClickListener itemClickListener;

    public VideoSectionsPagerAdapter(FragmentManager fm, ArrayList<TabModel> tabs,SuggestedFragment.SuggestedItemClickListener itemClickListener) {
        super(fm);
        this.tabs = tabs;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        if (tabs == null) {
            return 0;
        }
        return tabs.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        // Any key other than "0", "1" or "2" takes the default branch.
        final String tabKey = ((TabModel) tabs.get(position)).getKey();

        // The external storage root path is the starting folder for both the folder and the list
        // fragments.
        File file = Environment.getExternalStorageDirectory();

        String path = file.getPath();

        switch (tabKey) {
            case "0":
                // The assignment inside the conditional stores the new fragment, so it is built
                // only once.
                return (folderFragment == null) ? folderFragment = VideoFolderFragment.newInstance(1, path,itemClickListener) : folderFragment;
            case "1":
                return (listFragment == null) ? listFragment = VideoListFragment.newInstance(1, path,"",null,true) : listFragment;
            case "2":
                return (playlistFragment == null) ? playlistFragment=new PlaylistFragment() : playlistFragment;
             default:
                // Builds a new folder fragment on each call and overwrites the cached one.
                return folderFragment = VideoFolderFragment.newInstance(1, path,itemClickListener);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (null != tabs) {
            return ((TabModel) tabs.get(position)).getValue();
        } else {
            return "";
        }
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        // Any exception from restoring is caught and ignored, so the adapter continues without the
        // restored state.
        try {
            super.restoreState(state, loader);
        } catch (Exception e){
        }
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        Bundle state = (Bundle) super.saveState();
        if (state != null) {
            // FragmentStatePagerAdapter keeps the saved fragment states under "states"; nulling it
            // stops them being stored.
            state.putParcelableArray("states", null);
        }
        return state;
    }

}
