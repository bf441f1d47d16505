/*
 * Pager adapter that turns an ordered list of TabModel entries into pages: each tab's key, "0" to
 * "10", picks a fragment type, and its value becomes the page title. Each known fragment is
 * created on the first getItem call for its key, wired to the listeners passed to the constructor,
 * kept in a field, and returned again on later calls. Unknown keys get a new, uncached
 * TrackFragment. Saved state keeps the adapter's bundle but drops the per-fragment states, and
 * restore errors are ignored.
 */
package com.ixrovel.music.hamburger.mainFragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.calmsleep.SleepFragment;
import com.ixrovel.music.folder.MusicFolderFragment;
import com.ixrovel.music.fragment.AlbumFragment;
import com.ixrovel.music.fragment.ArtistFragment;
import com.ixrovel.music.fragment.PlaylistBrowseFragment;
import com.ixrovel.music.fragment.SuggestedFragment;
import com.ixrovel.music.fragment.TrackFragment;
import com.ixrovel.music.fragment.WidgetPickerFragment;
import com.ixrovel.music.genres.GenereFragment;
import com.ixrovel.music.podcast.PodcastMainFragment;
import com.ixrovel.themelib.TabModel;

import java.util.ArrayList;

public class AppSectionsPagerAdapter extends FragmentStatePagerAdapter implements TrackFragment.NoSongFoundListener {
    /**
     * Raw list of TabModel in display order; position i in the pager is element i. Null gives zero
     * pages and empty titles.
     */
    public ArrayList tabs;
    public AlbumFragment albumFragment = null;
    public ArtistFragment artistFragment = null;
    public SuggestedFragment.SuggestedItemClickListener suggestedItemClickListener;
    public SuggestedFragment.SuggestedDefaultViewListener defaultViewListener;
    public GenereFragment genereFragment = null;
    public MusicUtils.UpdatePlaylistListener updatePlaylistListener;
    public MusicFolderFragment musicFolderFragment = null;

    public TrackFragment trackFragment = null;

    public TrackFragment filteredTrackFragment = null;

    public PlaylistBrowseFragment playlistBrowseFragment=null;

    public PodcastMainFragment podcastMainFragment = null;

    public SuggestedFragment suggestedFragment = null;

    public WidgetPickerFragment widgetPickerFragment = null;

    public SleepFragment sleepFragment = null;

    public AppSectionsPagerAdapter(FragmentManager fragmentManager, ArrayList<TabModel> tabs, SuggestedFragment.SuggestedDefaultViewListener defaultViewListener, SuggestedFragment.SuggestedItemClickListener itemClickListener, MusicUtils.UpdatePlaylistListener updatePlaylistListener) {
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT: only the visible page is moved to
        // the resumed state.
        super(fragmentManager, 1);
        this.tabs = tabs;
        this.updatePlaylistListener = updatePlaylistListener;
        this.suggestedItemClickListener = itemClickListener;
        this.defaultViewListener = defaultViewListener;
    }

    @Override
    public int getCount() {
        ArrayList arrayList = this.tabs;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public Fragment getItem(int i) {
        // Needs a non-null tabs list and an index within its size; otherwise get throws.
        String key = ((TabModel) this.tabs.get(i)).getKey();
        // 65535 marks "no match" and falls to the default branch. Each hashCode case only narrows
        // the choice, and equals confirms it. For example, "10" hashes to 49*31+48 = 1567, and key
        // "7" leads to c = 7.
        char c=65535;
        switch(key.hashCode()){
            case 48:
                if(key.equals("0")){
                    c=0;
                    break;
                }
                break;
            case 49:
                if(key.equals("1")){
                    c=1;
                    break;
                }
                break;
            case 50:
                if(key.equals("2")){
                    c=2;
                    break;
                }
                break;
            case 51:
                if(key.equals("3")){
                    c=3;
                    break;
                }
                break;
            case 52:
                if(key.equals("4")){
                    c=4;
                    break;
                }
                break;
            case 53:
                if(key.equals("5")){
                    c=5;
                    break;
                }
                break;
            case 54:
                if(key.equals("6")){
                    c=6;
                    break;
                }
                break;
            case 55:
                if(key.equals("7")){
                    c=7;
                    break;
                }
                break;
            case 56:
                if(key.equals("8")){
                    c=8;
                    break;
                }
                break;
            case 57:
                if(key.equals("9")){
                    c=9;
                    break;
                }
                break;
            case 1567:
                if(key.equals("10")){
                    c=10;
                    break;
                }
                break;
        }
        // c picks the page: 0 suggested, 1 tracks, 2 playlists, 3 artists, 4 albums, 5 genres, 6
        // folders, 7 widget picker, 8 sleep, 9 short-songs track list, 10 podcasts.
        switch (c){
            case 0:
                if(this.suggestedFragment==null){
                    SuggestedFragment suggestedFragment = new SuggestedFragment();
                    this.suggestedFragment = suggestedFragment;
                    suggestedFragment.defaultViewListener = this.defaultViewListener;
                    suggestedFragment.itemClickListener = this.suggestedItemClickListener;
                }
                return this.suggestedFragment;
            case 1:
                if(this.trackFragment==null){
                    TrackFragment trackFragment = new TrackFragment();
                    this.trackFragment = trackFragment;
                    // The adapter registers itself as the fragment's no-song listener, through the
                    // interface it implements.
                    trackFragment.noSongListener = this;
                    trackFragment.suggestedClickListener = this.suggestedItemClickListener;
                    trackFragment.playlistListener = this.updatePlaylistListener;
                }
                return this.trackFragment;
            case 2:
                if(this.playlistBrowseFragment==null){
                    this.playlistBrowseFragment = PlaylistBrowseFragment.newInstance();
                }
                return this.playlistBrowseFragment;
            case 3:
                if(this.artistFragment==null){
                    this.artistFragment = new ArtistFragment();
                    this.artistFragment.playlistListener = this.updatePlaylistListener;
                }
                return this.artistFragment;
            case 4:
                if(this.albumFragment==null){
                    this.albumFragment = new AlbumFragment();
                }
                return this.albumFragment;
            case 5:
                if(this.genereFragment==null){
                    this.genereFragment = GenereFragment.newInstance();
                }
                return this.genereFragment;
            case 6:
                if(this.musicFolderFragment==null){
                    this.musicFolderFragment = MusicFolderFragment.newInstance();
                }
                return this.musicFolderFragment;
            case 7:
                if(this.widgetPickerFragment==null){
                    this.widgetPickerFragment = WidgetPickerFragment.Companion.newInstance();
                }
                return this.widgetPickerFragment;
            case 8:
                if(this.sleepFragment==null){
                    this.sleepFragment = SleepFragment.Companion.newInstance();
                }
                return this.sleepFragment;
            case 9:
                // A second TrackFragment with shortSongsMode on, kept in its own field so it
                // exists alongside the regular track list on key "1".
                if(this.filteredTrackFragment==null){
                    this.filteredTrackFragment = new TrackFragment();
                    TrackFragment filteredTrackFragment = this.filteredTrackFragment;
                    filteredTrackFragment.noSongListener = this;
                    filteredTrackFragment.shortSongsMode = true;
                    filteredTrackFragment.suggestedClickListener = this.suggestedItemClickListener;
                    filteredTrackFragment.playlistListener = this.updatePlaylistListener;
                }

                return this.filteredTrackFragment;
            case 10:
                if(podcastMainFragment== null){
                    this.podcastMainFragment=new PodcastMainFragment();
                }
                return podcastMainFragment;
            default:
                // Not stored in any field, so every call for an unknown key builds a fresh
                // instance.
                return new TrackFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int i) {
        ArrayList arrayList = this.tabs;
        if (arrayList != null) {
            // The page title is the tab's value, at the same position as getItem.
            return ((TabModel) arrayList.get(i)).getValue();
        }
        return "";
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        try {
            super.restoreState(parcelable, classLoader);
        } catch (Exception ignored) {
        }
    }

    @Override
    public Parcelable saveState() {
        // The rest of the bundle is kept; only the "states" array is cleared, so fragments are not
        // recreated from their saved state.
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // Discard the saved fragment states
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }
}
