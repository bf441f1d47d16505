/*
 * Hosts the music home screen as a tab strip over a ViewPager whose pages come from a stored tab
 * list, which is loaded on a background CoroutineThread once read-audio permission is held. The
 * starting page depends on suggestedFirst, the remember-last-tab preference, a notification launch
 * and a remote config flag read in onCreate. After that, each page change is saved to preferences
 * and reported to analytics. The options menu opens settings, refresh, search, theme, equalizer,
 * ad-free and a network stream dialog; that dialog's URL either opens the video player or, with
 * its checkbox set, is handed to a player service as a video id. A local broadcast shows or hides
 * the tab strip, and activity results are passed on to the child page fragments.
 */
package com.ixrovel.music.hamburger.mainFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvodor.player.exoplayer.ExoPlayerActivity;
import com.velvodor.player.helper.ExoPlayerDataHolder;
import com.velvodor.player.videodata.VideoUtils;
import com.ixrovel.Constants;
import com.ixrovel.CoroutineThread;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.Setting.SettingsActivity;
import com.ixrovel.music.fragment.PlaylistBrowseFragment;
import com.ixrovel.music.fragment.SuggestedFragment;
import com.ixrovel.music.fragment.searchmusic.MusicSearchActivity;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.BridgeBaseFragment;
import com.ixrovel.themelib.Connectivity;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.TabModel;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.ixrovel.utils.AppUtils;
import com.ixrovel.utils.MusicLibPrefrences;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The fragment listens for its own permission results, the suggested page's default-view click,
 * playlist updates and page changes. It registers itself as the page change listener only after
 * the adapter is set and the first page is chosen.
 */
public class TabFragment extends BridgeBaseFragment implements EasyPermissions.PermissionCallbacks, SuggestedFragment.SuggestedDefaultViewListener, MusicUtils.UpdatePlaylistListener, ViewPager.OnPageChangeListener {

    /** Set by the home screen when it was opened from unMix (intent extra UNMIX). */
    public static boolean showUnmix = false;


    public View rootView;

    /**
     * Null until onCreateView runs. getCurrentTabPosition reports -1 in that state.
     */
    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * Null until the background tab-list load finishes. onPlaylistUpdated, refreshCurrentTab and
     * scrollToPodcastTab check for null so they can be called before the pages exist.
     */
    public AppSectionsPagerAdapter pagerAdapter;
    /**
     * Replaced in onPageSelected with the adapter's item for the newly selected index.
     */
    public Fragment currentFragment;

    /**
     * Handed to each pager adapter this fragment builds, and may still be null at that point. The
     * theme menu action fills it from the host activity when the activity implements the
     * interface.
     */
    public SuggestedFragment.SuggestedItemClickListener suggestedItemClickListener;

    /**
     * Static, so it is shared by every instance. When true, the initial load in onActivityCreated
     * opens index 1 directly and skips the last-open-tab logic.
     */
    public static boolean suggestedFirst;

    /**
     * Rebuilt each time createNetworkStreamDialog runs. The button handlers and playNetworkStream
     * always act on the most recently built dialog and its views.
     */
    public AlertDialog networkStreamDialog;

    public TextView errorMessageView;
    public EditText urlEditText;

    /**
     * Starts as true, so index 1 is the default page when the device is offline or the remote
     * config value is never read. The background task in onCreate may overwrite it before
     * performLastOpenTab reads it.
     */
    public Boolean showSuggestedByDefault = true;

    /**
     * Maps a tab title to the page index passed to the search screen. It starts empty and is
     * swapped in whole by the onCreate background task, and volatile lets the UI thread see that
     * swap. Until then, search lookups fall back to 0.
     */
    public volatile Map tabPositions = new HashMap();

    /**
     * Receives local broadcasts for TAB_VISIBILITY_ACTION, which is registered in onViewCreated
     * and unregistered in onDestroy. It reads the string extra "action", compared ignoring case:
     * "setTabLayoutVisibilityGone" hides the strip, "setTabLayoutVisibility" shows it, and any
     * other value or a missing extra is ignored.
     */
    public final BroadcastReceiver visibilityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getStringExtra("action");
                if (action != null) {
                    if (action.equalsIgnoreCase("setTabLayoutVisibilityGone")) {
                        setTabLayoutVisible(false);
                    } else if (action.equalsIgnoreCase("setTabLayoutVisibility")) {
                        setTabLayoutVisible(true);
                    }
                }
            }
        }
    };


    private void checkInternetThenPlay() {

        // When offline, only a centered error toast is shown and the dialog stays open, so the
        // user can retry without retyping the URL.
        if (!Connectivity.isConnected(getContext())) {
            Toast toast = Toasty.error(getContext(), getContext().getResources().getString(com.ixrovel.themelib.R.string.no_internet_connect), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();

        } else {
            playNetworkStream();
        }
    }


    /* playNetworkStream() used to play online network stream*/
    private void playNetworkStream() {

        String url = urlEditText.getText().toString();

        // An empty or invalid URL shows the inline error and returns before the dialog is
        // dismissed. The TextWatcher hides the error again as soon as the text is edited.
        if (TextUtils.isEmpty(url) || !ThemeUtils.isValidUrl(url)) {
            errorMessageView.setVisibility(View.VISIBLE);
            return;
        }

        errorMessageView.setVisibility(View.GONE);
        networkStreamDialog.dismiss();

        // Wraps the URL in a single VideoFileInfo, using it as both name and path, with a zero
        // creation time. The player gets it both through ExoPlayerDataHolder and as the IDLIST
        // extra, with start index 0 and duration 0.
        VideoFileInfo video = new VideoFileInfo();
        video.file_name = url;
        video.file_path = url;
        video.createdTime = 0L;
        video.isDirectory = false;
        video.setFindDuplicate(false);

        ArrayList<VideoFileInfo> videoList = new ArrayList<>();
        videoList.add(video);

        ExoPlayerDataHolder.setData(videoList);


        NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(getContext(), "TotalVideoPlayed",
                "coming_from", "Network_Stream_Option",
                "action", "played");

        Intent intent = new Intent(getActivity(), ExoPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("IDLIST", videoList);
        intent.putExtra("POS", 0);
        intent.putExtra("DURATION", 0L);
        startActivity(intent);
        // The URL is stored only after the player has been launched. The next dialog pre-fills it
        // when the clipboard holds no valid URL.
        ThemeUtils.SetSharedPreference(getContext(), "url", url);
    }


    private void openPremiumScreen() {

        if (Connectivity.isConnected(getContext())) {
            // Starts the premium screen through an implicit intent action string instead of a
            // class reference. This runs only when the device is online; offline, the shared
            // offline status sheet is shown instead, provided the fragment is still attached.
            Intent intent = new Intent("com.ixrovel.music.premium.PremiumPackScreenNot");
            startActivity(intent);
        } else {
            if (getActivity() != null) {
                Constants.showOfflineStatusSheet(getActivity());
            }
        }
    }


    /**
     * Sends an "hp_event" with the menu action name and an online/offline mode. Any exception is
     * swallowed so analytics can never interrupt menu handling.
     */
    private void sendHomeAnalytics(String event) {

        try {
            if (ThemeUtils.getActivityIsAlive(getActivity())) {

                String mode = ThemeUtils.isDeviceOnline(getContext()) ? "online" : "offline";
                NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(getActivity(), "hp_event",
                        "action", event,
                        "mode", mode);

            }
        } catch (Exception ignored) {
        }

    }


    public void scrollToPodcastTab() {
        if (pagerAdapter == null || viewPager == null) return;

        // Looks up the podcasts tab index in the background by comparing each tab's value to the
        // localized podcasts title, ignoring case. If several tabs match, the last one wins; if
        // none match, the position stays 0. For example, a list of [For You, Tracks, Podcasts]
        // scrolls to index 2.
        new CoroutineThread() {
            int position = 0;
            @Override
            public void doInBackground() {
                ArrayList<TabModel> tabList = AppUtils.getTabList(getContext());
                String podCastTab = getString(com.ixrovel.R.string.podcasts_title);

                for (int i = 0; i < tabList.size(); i++) {
                    TabModel tabModel = tabList.get(i);
                    if (podCastTab.equalsIgnoreCase(tabModel.getValue())) {
                        position = i;
                    }
                }
            }

            @Override
            public void onPostExecute() {
                // Applied on the post-execute step with a smooth scroll. Because the page change
                // listener may already be registered here, the move is saved and reported like a
                // user swipe.
                viewPager.setCurrentItem(position, true);
                Log.d("hii_notification_podacst", "podcastPosition: " + position);
            }
        }.execute();
    }

    @Override
    public void onPlaylistUpdated() {
        if (pagerAdapter != null) {
            PlaylistBrowseFragment playlistFragment = pagerAdapter.playlistBrowseFragment;
            if (playlistFragment != null) {
                playlistFragment.refreshPlaylists();
            }
        }

    }

    public final void performLastOpenTab() {
        Log.d("last_open", "performLastOpenTab: ");
        // When the user has chosen to remember the last tab, the index saved by onPageSelected is
        // restored. Otherwise the start page comes from the remote config flag, and a notification
        // launch additionally scrolls to the podcasts tab.
        boolean rememberLastOpenTab = AppThemePrefrences.GetBooleanSharedPreference(requireActivity(), "REMEMBER_LAST_OPEN_TAB", false);
        if (rememberLastOpenTab) {
            int lastPosition = getLastOpenTab();
            Log.d("last_open", "lastPosition: " + lastPosition);
            viewPager.setCurrentItem(lastPosition, true);
            // Selecting the tab strip entry is posted so that it runs after the strip has laid out
            // the tabs created by setupWithViewPager.
            tabLayout.post(() -> selectTabSafely(lastPosition));
        } else {
            Log.d("last_open", "rc control: " + showSuggestedByDefault);
            if (ThemeUtils.getActivityIsAlive(getActivity())) {
                 if (getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).isNotificationIntent()) {
                     scrollToPodcastTab();
                 }
            }

            // Uses a non-animated jump, so the home screen opens directly on its start page. Index
            // 1 is used when showSuggestedByDefault is true, index 0 otherwise.
            if (showSuggestedByDefault) {
                viewPager.setCurrentItem(1, false);
            } else {
                viewPager.setCurrentItem(0, false);
            }
        }
    }

    public
    void refreshCurrentTab() {
        if (viewPager != null && pagerAdapter != null) {
            int currentItem = viewPager.getCurrentItem();
            // Finds the current page fragment by the tag form
            // "android:switcher:<viewPagerId>:<position>". For example, a pager with id 42 on page
            // 3 looks up "android:switcher:42:3". If no child fragment carries that tag, nothing
            // is refreshed.
            String tag = "android:switcher:" + viewPager.getId() + ":" + currentItem;
            FragmentManager childFragmentManager = getChildFragmentManager();
            Fragment currentFragment = childFragmentManager.findFragmentByTag(tag);
            if (currentFragment != null) {
                // Detaching and re-attaching the same fragment rebuilds its view while keeping the
                // fragment instance. commitAllowingStateLoss lets this run even after the activity
                // state has been saved.
                childFragmentManager.beginTransaction()
                        .detach(currentFragment)
                        .attach(currentFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    public int getCurrentTabPosition() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        return -1;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new CoroutineThread() {
            @Override
            public void doInBackground() {

                // The remote config value is read only when the activity is alive and online. A
                // value of 1 means the suggested page is shown first; any other value means index
                // 0.
                if (ThemeUtils.getActivityIsAlive(getActivity()) && ThemeUtils.isDeviceOnline(getActivity()))
                {
                    long showSongOrSugOnFirstPlay = RemotConfigUtils.getShowSongOrSuggestedValue(getActivity());
                    if (showSongOrSugOnFirstPlay == 1) {
                        showSuggestedByDefault = true;
                    } else {
                        showSuggestedByDefault = false;
                    }
                }
                // Default title-to-index table used by the search action. "For You" is a fixed
                // string, while the other titles are localized resources, so a page title lookup
                // matches only in the language these resources were read in.
                Map positions = new HashMap();
                positions.put("For You", 0);
                positions.put(getResources().getString(com.ixrovel.themelib.R.string.tracks_menu), 1);
                positions.put(getResources().getString(com.ixrovel.themelib.R.string.playlists_title), 2);
                positions.put(getResources().getString(com.ixrovel.themelib.R.string.artists_title), 3);
                positions.put(getResources().getString(com.ixrovel.themelib.R.string.albums_title), 4);
                positions.put(getResources().getString(com.ixrovel.themelib.R.string.genres), 5);
                positions.put(getResources().getString(com.ixrovel.themelib.R.string.folder_home), 6);
                tabPositions = positions;
            }

            @Override
            public void onPostExecute() {

            }
        }.execute();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items contributed by the host or other fragments, so this menu's
        // items appear alone.
        menu.clear();
        inflater.inflate(com.ixrovel.R.menu.menu_setting_option, menu);

        // On a MenuBuilder, this makes icons show beside overflow menu entries.
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }
        MenuItem action_adfree = menu.findItem(com.ixrovel.R.id.action_adfree);

        // The ad-free entry is shown only to users who are not premium.
        if (!ThemeUtils.isPremiumUser()) {
            action_adfree.setVisible(true);
        } else {
            action_adfree.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == com.ixrovel.R.id.action_settings) {
            sendHomeAnalytics("menu_setting");
            Intent intent = new Intent(getContext(), SettingsActivity.class);
            startActivity(intent);
            return true;
        } else if (id == com.ixrovel.R.id.networkStream) {
            //Network Stream Option
            sendHomeAnalytics("menu_network_stream");
            // The network stream, refresh and later actions each swallow their own exceptions and
            // still return true, so the click counts as handled even when the action fails.
            try {
                createNetworkStreamDialog(getContext());
            } catch (Exception ignored) {
            }
            return true;
        } else if (id == com.ixrovel.R.id.action_refresh) {
            sendHomeAnalytics("menu_refresh");
            try {
                refreshCurrentTab();
            } catch (Exception ignored) {
            }

            return true;
        } else if (id == com.ixrovel.themelib.R.id.action_equilizer) {
            try {
                sendHomeAnalytics("menu_equalizer");
                if (getActivity() != null) {
                    // Looks up a public no-argument method named somePublicMethod on the host
                    // activity's class by reflection and calls it. Any failure to find or invoke
                    // it, or a detached fragment, is silently ignored.
                    Method method = getActivity().getClass().getMethod("somePublicMethod");
                    method.invoke(getActivity());
                }
            } catch (Exception ignored) {
            }
            return true;

        } else if (id == com.ixrovel.R.id.action_adfree) {
            sendHomeAnalytics("menu_ad_free");
            try {
                openPremiumScreen();
            } catch (Exception ignored) {
            }
            return true;
        } else if (id == com.ixrovel.R.id.action_theme) {
            sendHomeAnalytics("menu_theme");
            try {
                // After the first theme click, the host activity is cached as the listener, so
                // later clicks take the first branch directly.
                if (suggestedItemClickListener != null) {
                    suggestedItemClickListener.onThemeClick();
                    NewFirebaseAnalyticsUtils.Companion.sendEvent(getContext(), "BTN_Suggested_Theme");

                } else if (getActivity() instanceof SuggestedFragment.SuggestedItemClickListener) {
                    suggestedItemClickListener = (SuggestedFragment.SuggestedItemClickListener) getContext();
                    suggestedItemClickListener.onThemeClick();
                    NewFirebaseAnalyticsUtils.Companion.sendEvent(getContext(), "BTN_Suggested_Theme");
                }
            } catch (Exception ignored) {

            }
            return true;
        } else if (id == com.ixrovel.themelib.R.id.action_search) {
            sendHomeAnalytics("menu_search");
            try {
                new CoroutineThread() {
                    int position = 0;

                    @Override
                    public void doInBackground() {

                        // Turns the current page title into a search position through
                        // tabPositions, with 0 for unknown titles or when the table is not yet
                        // filled. For example, a page titled with the tracks_menu string opens the
                        // search screen with Position 1.
                        if (viewPager != null && viewPager.getAdapter() != null) {
                            CharSequence currentTabGoogleName = viewPager.getAdapter().getPageTitle(viewPager.getCurrentItem());

                            if (currentTabGoogleName == null) return;
                            String tabName = currentTabGoogleName.toString();

                            position = (int) tabPositions.getOrDefault(tabName, 0);
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        // The search screen is started only if the activity is still alive when
                        // the background step completes.
                        if (ThemeUtils.getActivityIsAlive(getActivity())) {
                            Intent intent = new Intent(getContext(), MusicSearchActivity.class);
                            intent.putExtra("Position", position);
                            startActivity(intent);
                        }
                    }
                }.execute();
            } catch (Exception ignored) {

            }
            return true;
        }
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(com.ixrovel.R.layout.fragment_tab, container, false);
        viewPager = rootView.findViewById(com.ixrovel.themelib.R.id.viewpager);
        tabLayout = rootView.findViewById(com.ixrovel.R.id.viewpagertab);

        // One selector drawable is shared by all tabs. Only the selected tab shows it, and every
        // tab keeps an elevation of 6.
        Drawable selectorDrawable = androidx.core.content.ContextCompat.getDrawable(getContext(), com.ixrovel.R.drawable.tab_selector_new);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.view.setBackground(selectorDrawable);
                tab.view.setElevation(6f);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.view.setBackground(null);
                tab.view.setElevation(6f);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Do nothing
            }
        });


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated on the same LocalBroadcastManager instance.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(visibilityReceiver);
    }

    public final ViewParent findViewPagerAncestor(View v) {
        // The search begins at the view's parent, so the view itself is never returned. It climbs
        // until it finds either pager type, and returns null at the root.
        ViewParent parent = v.getParent();
        while (parent != null) {
            if (parent instanceof androidx.viewpager.widget.ViewPager ||
                    parent instanceof androidx.viewpager2.widget.ViewPager2) {
                return parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns on this fragment's options menu so that onCreateOptionsMenu and
        // onOptionsItemSelected are called.
        setHasOptionsMenu(true);
        ThemeUtils.setLanguage(getContext());

        // Without read-audio permission no adapter is built here. The request below (code 120)
        // returns through onRequestPermissionsResult to onPermissionsGranted, which builds the
        // pages instead.
        if (EasyPermissions.hasPermissions(getContext(), ThemeUtils.getPermissionReadAudio())) {
            new CoroutineThread() {
                ArrayList<TabModel> tabModels = new ArrayList<>();

                @Override
                public void doInBackground() {
                    tabModels = AppUtils.getTabList(getContext());

                    // An empty stored tab list is replaced by the default tabs, which AppUtils
                    // also saves.
                    if (tabModels.isEmpty()) {
                        tabModels = AppUtils.saveDefaultTabs(getContext());
                    }
                }

                @Override
                public void onPostExecute() {
                    // The load may finish after the fragment has been removed, so the pages are
                    // built only while it is still added to an activity.
                    if (!isAdded() || getActivity() == null) return;
                    pagerAdapter = new AppSectionsPagerAdapter(getChildFragmentManager(), tabModels, TabFragment.this, suggestedItemClickListener, TabFragment.this);
                    viewPager.setAdapter(pagerAdapter);
                    tabLayout.setupWithViewPager(viewPager);

                    viewPager.post(() -> {
                        tabLayout.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Keep an enclosing pager from stealing the tab strip's touches
                                ViewParent vpParent = findViewPagerAncestor(v);
                                if (vpParent != null) {
                                    vpParent.requestDisallowInterceptTouchEvent(true);
                                }

                                // Returning false leaves the touch unconsumed, so the tab strip
                                // still handles taps and scrolls itself.
                                return false;
                            }
                        });
                    });


                    if (suggestedFirst) {
                        viewPager.setCurrentItem(1, false);
                    } else {
                        performLastOpenTab();
                    }

                    // Registered after the first page is chosen, so that initial selection does
                    // not pass through onPageSelected and is neither saved nor reported.
                    TabFragment.this.viewPager.addOnPageChangeListener(TabFragment.this);

                }
            }.execute();

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;

            // Landscape (width greater than height) uses fixed tabs that share the width; portrait
            // uses a scrollable strip. This is set right away, before the tabs exist.
            if (width > height) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        } else EasyPermissions.requestPermissions(
                this, getResources().getString(com.ixrovel.themelib.R.string.read_extrenal),
                120, ThemeUtils.getPermissionReadAudio());


        AppUtils.logScreenView(getActivity(), "MUSIC");
    }

    public void selectFirstTab() {
        try {
            viewPager.setCurrentItem(0, true);
        } catch (Exception ignored) {

        }
    }

    public final void selectTabSafely(int position) {
        try {
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            // getTabAt returns null for an index outside the tab count, and the exception that
            // follows sends control to the fallback, which selects tab 1.
            tab.select();
        } catch (Exception e) {
            TabLayout.Tab fallbackTab = tabLayout.getTabAt(1);
            fallbackTab.select();
        }
    }

    public int getLastOpenTab() {
        try {
            // Reads and writes the "last_open_tab" int in the "AppPreferences" file.
            // requireActivity throws when the fragment is detached; that exception is caught, and
            // the read then returns 0.
            SharedPreferences prefs = requireActivity().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
            return prefs.getInt("last_open_tab", 0);
        } catch (Exception ignored) {
            return 0;
        }
    }

    public void saveLastOpenTab(int position) {
        try {
            SharedPreferences prefs = requireActivity().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("last_open_tab", position);
            // apply writes the value asynchronously, so a read that immediately follows still sees
            // the new value from memory.
            editor.apply();
        } catch (Exception ignored) {
        }
    }

    public void setTabLayoutVisible(Boolean visible) {
        try {
            if (tabLayout != null) {
                if (visible) {
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public final void sendTabAnalytics(String tabName) {

        try {
            if (ThemeUtils.getActivityIsAlive(getActivity())) {

                String mode = ThemeUtils.isDeviceOnline(getContext()) ? "online" : "offline";
                // Sends an "hp_tab_event" with the tab title and an online/offline mode, only
                // while the activity is alive. Failures are ignored.
                NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(getActivity(), "hp_tab_event",
                        "action", tabName,
                        "mode", mode);

            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onDefaultViewClick() {
        // Called by the suggested page's default view, and always moves to index 1 with animation.
        viewPager.setCurrentItem(1, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //  Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        new CoroutineThread() {
            ArrayList<TabModel> tabModels = null;

            @Override
            public void doInBackground() {
                if (getContext() != null) {
                    // A tab order stored as JSON under MUSIC_TAB_ORDER is preferred. If it is
                    // missing or fails to parse, the list falls back to AppUtils.getTabList, and
                    // an empty result is replaced by the saved defaults.
                    String androidTabs = MusicLibPrefrences.getStringPreference(getContext(), "MUSIC_TAB_ORDER");
                    if (androidTabs != null) {
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<TabModel>>() {
                            }.getType();
                            tabModels = gson.fromJson(androidTabs, listType);
                        } catch (Exception ignored) {
                        }
                    }
                }
                if (tabModels == null) {
                    tabModels = AppUtils.getTabList(getContext());
                }
                if (tabModels.isEmpty()) {
                    tabModels = AppUtils.saveDefaultTabs(getContext());
                }
            }

            @Override
            public void onPostExecute() {
                // Unlike the initial load in onActivityCreated, this path ignores suggestedFirst
                // and always runs performLastOpenTab. It also does not install the touch listener
                // or set the tab mode.
                if (!isAdded() || getActivity() == null) return;
                pagerAdapter = new AppSectionsPagerAdapter(getChildFragmentManager(), tabModels, TabFragment.this, suggestedItemClickListener, TabFragment.this);
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
                performLastOpenTab();
                TabFragment.this.viewPager.addOnPageChangeListener(TabFragment.this);
            }
        }.execute();


    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        //  Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        //  This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // This opens the system settings dialog only when some permission was permanently
            // denied. An ordinary denial shows nothing, and the pages stay unbuilt.
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver
                (visibilityReceiver, new IntentFilter("TAB_VISIBILITY_ACTION"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            List<Fragment> registeredFragments = getChildFragmentManager().getFragments();

            // A successful result for request code 5454 shows the post-feedback dialog and returns
            // without forwarding the result to children or to super.
            if (requestCode == 5454) {
                if (resultCode == Activity.RESULT_OK) {
                    ThemeUtils.showDialogAfterSubmitFeedback(getActivity());
                    return;
                }
            }

            if (registeredFragments != null) {
                for (Fragment f : registeredFragments) {
                    // Request code 2000 reaches the child fragments as 1201; all other codes pass
                    // through unchanged. Only children that are added, attached to an activity and
                    // not detached receive the result.
                    if (requestCode == 2000) {
                        if (f.isAdded() && f.getActivity() != null && !f.isDetached()) {
                            f.onActivityResult(1201, resultCode, data);
                        }
                    } else {
                        if (f.isAdded() && f.getActivity() != null && !f.isDetached()) {
                            f.onActivityResult(requestCode, resultCode, data);
                        }

                    }
                }
            }

            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Saves every newly selected index, so performLastOpenTab can restore it on the next start
        // when the preference is on.
        saveLastOpenTab(position);

        currentFragment = pagerAdapter.getItem(position);
        // Hides the shared overlay image held statically in MusicUtils, if one exists, whenever
        // the page changes.
        ImageView nointernetlayout = MusicUtils.overlayImageView;
        if (nointernetlayout != null) {
            nointernetlayout.setVisibility(View.GONE);
        }

        try {
            // The tab text is cast to String. A missing tab or a non-String title throws, and that
            // page change is then simply not reported.
            String tabName = (String) tabLayout.getTabAt(position).getText();
            sendTabAnalytics(tabName);
        } catch (Exception ignored) {

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public void createNetworkStreamDialog(Context context) {

        // Builds the dialog with a themed context and a custom window background. The drawable is
        // applied after show, once the dialog's window is in use.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, com.ixrovel.themelib.R.style.AlertDialogCustom1));
        LayoutInflater factory = LayoutInflater.from(context);


        View networkStream = factory.inflate(com.velvodor.player.R.layout.network_stream, null);

        builder.setView(networkStream);

        networkStreamDialog = builder.create();

        networkStreamDialog.show();  // show dialog after creation

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(networkStreamDialog.getWindow().getAttributes());
        networkStreamDialog.getWindow().setAttributes(lp);

        networkStreamDialog.getWindow().setBackgroundDrawableResource(com.ixrovel.themelib.R.drawable.custom_border);


        urlEditText = (EditText) networkStream.findViewById(com.velvodor.player.R.id.editUrl);
        errorMessageView = networkStream.findViewById(com.velvodor.player.R.id.errorMessage);
        CheckBox checkbox = networkStream.findViewById(com.velvodor.player.R.id.checkbox);


        Button btnCancel = networkStream.findViewById(com.velvodor.player.R.id.cancel);
        Button btnReset = networkStream.findViewById(com.velvodor.player.R.id.reset);
        Button btnOk = networkStream.findViewById(com.velvodor.player.R.id.ok);


        // Get saved URL or clipboard URL
        String savedURL = ThemeUtils.GetSharedPreference(context, "url");
        String clipBoardUrl = ThemeUtils.getClipboardText(context);


        // Pre-fill URLs if valid
        if (!TextUtils.isEmpty(clipBoardUrl) && ThemeUtils.isValidUrl(clipBoardUrl)) {
            urlEditText.setText(clipBoardUrl);
        } else {
            if (savedURL != null) {
                urlEditText.setText(savedURL);
            }
        }


        // Each button delegates to a public handler method, passing the checkbox and context that
        // the OK handler needs.
        btnOk.setOnClickListener(v -> onNetworkStreamOkClicked(checkbox, context, v));
        btnCancel.setOnClickListener(v -> onNetworkStreamCancelClicked(v));
        btnReset.setOnClickListener(v -> onNetworkStreamResetClicked(v));
        urlEditText.setOnClickListener(v -> onUrlFieldClicked(v));

        // Any edit to the URL hides the error shown by playNetworkStream, so the error stays
        // visible only until the user changes the text.
        urlEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                errorMessageView.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorMessageView.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                errorMessageView.setVisibility(View.GONE);
            }
        });

    }

    public final void onNetworkStreamOkClicked(CheckBox checkbox, Context context, View view) {

        // With the checkbox set, the text must yield a non-empty video id. That id is sent with
        // the playingweb action to PlayerService, and the dialog closes. If no id is found, a
        // centered warning toast appears and the dialog stays open.
        if (checkbox.isChecked()) {
            if (!TextUtils.isEmpty(VideoUtils.extractYoutubeVideoId(urlEditText.getText().toString()))) {
                context.startService(new Intent(context, com.ixrovel.mytube.PlayerService.class).setAction("com.ixrovel.ytube.action.playingweb")
                        .putExtra("VID_ID", VideoUtils.extractYoutubeVideoId(urlEditText.getText().toString())));
                networkStreamDialog.dismiss();
                return;
            }
            Toast toast = Toasty.warning(context, context.getResources().getString(com.ixrovel.themelib.R.string.valid_ytube_url));
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // With the checkbox clear, the URL goes through the connectivity check and then to
            // playNetworkStream for the video player.
            checkInternetThenPlay();
        }

    }


    /* onNetworkStreamCancelClicked() used to cancel network stream dialog*/
    public final void onNetworkStreamCancelClicked(View view) {
        // Network Stream Cancel Button: hide the error and cancel the dialog
        if (networkStreamDialog != null) {
            // errorMessageView is set together with networkStreamDialog, so the dialog null check
            // also covers the error view.
            errorMessageView.setVisibility(View.GONE);
            networkStreamDialog.cancel();
        }
    }


    /* onNetworkStreamResetClicked() used to reset network stream dialog*/
    public final void onNetworkStreamResetClicked(View view) {
        // Network Stream Reset Button: clear text and hide error
        urlEditText.setText("");
        errorMessageView.setVisibility(View.GONE);
    }


    /* onUrlFieldClicked() hides the error message*/
    public final void onUrlFieldClicked(View view) {
        errorMessageView.setVisibility(View.GONE);
    }

    public interface OnFragmentInteractionListener {
    }

}
