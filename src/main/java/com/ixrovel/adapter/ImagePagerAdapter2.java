/*
 * Supplies a ViewPager2 with one ScreenSlidePageFragment per item, where the items are the music
 * service's queue whenever MusicUtils.service is non-null and otherwise the list passed in. Each
 * created page receives the same activity, listener, mode, image map and color extractor.
 * refreshItems and reloadItems swap in the current queue and redraw every page.
 */
package com.ixrovel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ixrovel.BannerAdListener;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.themelib.OnExtractColorFromBitmap;

import imagedb.ImageModal;

import java.util.HashMap;
import java.util.List;

public class ImagePagerAdapter2 extends FragmentStateAdapter {
    /**
     * Items are handed by reference to every page fragment, and getItemCount reads their size, so
     * a null list gives zero pages.
     */
    private List items;
    private Activity activity;
    private BannerAdListener bannerAdListener;
    private OnExtractColorFromBitmap colorExtractor;
    private int mode = 0;
    HashMap<Long, ImageModal> imageModals;
    private LayoutInflater inflater;
    /**
     * Holds only the fragment from the latest createFragment call; earlier pages are not tracked
     * here.
     */
    private ScreenSlidePageFragment fragment;

    public ImagePagerAdapter2(FragmentActivity activity, List<Object> items, BannerAdListener bannerAdListener,
                              int mode, HashMap<Long, ImageModal> imageModals, OnExtractColorFromBitmap colorExtractor) {
        super(activity);
        this.activity = activity;
        this.mode = mode;
        this.items = items;
        this.bannerAdListener = bannerAdListener;
        this.imageModals = imageModals;
        this.colorExtractor = colorExtractor;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The playing queue of the music service replaces the given items when the service is bound
        if (MusicUtils.service != null) {
            this.items = MusicUtils.service.getQueue();
        }
    }

    @NonNull
    @Override
    public ScreenSlidePageFragment createFragment(int position) {
        // Each call builds a new fragment and overwrites the stored reference, so
        // updateFragmentItems reaches just this last one.
        this.fragment = new ScreenSlidePageFragment(activity, position, items, bannerAdListener, mode, imageModals,colorExtractor);
        return fragment;
    }
    public void refreshItems() {
        if (MusicUtils.service != null) {
            this.items = MusicUtils.service.getQueue();
            notifyDataSetChanged();
        }
    }
    /**
     * Does the same as refreshItems: without a bound service the list and the pages stay
     * unchanged.
     */
    public void reloadItems() {
        if (MusicUtils.service != null) {
            this.items = MusicUtils.service.getQueue();
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
    /**
     * Has no effect until createFragment has run at least once.
     */
    public void updateFragmentItems(List newsongs){
        if (fragment!=null)
            fragment.setSongs(newsongs);
    }
}
