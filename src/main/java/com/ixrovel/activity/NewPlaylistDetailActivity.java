/*
 * Shows the songs of one playlist, named by the "playListName" extra, and lets the user play,
 * select, search, share, reorder and remove them. PlaylistViewModel loads the data: its row
 * LiveData builds or refreshes PlaylistDetailAdapter and the empty-state views, and its song
 * LiveData fills songList, the list handed to playback. selectedItems maps row position to song
 * id, and maxSelectedIndex bounds the loops that read it. Positions index filteredSongs while a
 * search query is present, else playlistData. Interstitial ads may show after opening and on
 * leaving. On destroy the adapter's tracks are written back to the playlist database.
 */
package com.ixrovel.activity;

import Edit.ImageSongListDataHolder;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.zenlalin.core_pulgin.InterstitialAdAsBackFillContainer;
import com.ixrovel.CoroutineThread;
import com.ixrovel.ItemTouchInvokeListener;
import com.ixrovel.PlayerScreenInterstitialSingleton;
import com.ixrovel.PlaylistDetailAdapter;
import com.ixrovel.adapter.TrackAdapter;
import com.ixrovel.customthemelib.themepreferences.utils.UtilsKt;
import com.ixrovel.helper.EditItemTouchHelperCallback;
import com.ixrovel.helper.OnStartDragListener;
import com.ixrovel.intrface.InvokeLongPressListener;
import com.ixrovel.intrface.PlayStatusListener;
import com.ixrovel.intrface.RecyclerItemClickListener;
import com.ixrovel.intrface.RecyclerItemMenuListener;
import com.ixrovel.music.MediaPlaybackServiceMusic;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.PlayAllActivity;
import com.ixrovel.music.callbacklisteners.PlayTrackListener;
import com.ixrovel.music.playlist.AddToPlayListActivity;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.EntryInterstitialSingletone;
import com.ixrovel.themelib.MediaPlaylist.FavouritesSongListDataHolder;
import com.ixrovel.themelib.MediaPlaylist.PlaylistViewModel;
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated;
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaStorePlaylistDatabaseMigrated;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.ad_pre_loading.InterstitialAdPreloadedSnippets;
import com.ixrovel.themelib.com.rocks.music.LoadPlayerInterstitialAd;
import com.ixrovel.themelib.dbstorage.MusicSongsList;
import com.ixrovel.themelib.listener.DeleteTrackItemListener;
import com.ixrovel.themelib.ui.AppProgressDialog;
import com.ixrovel.utils.AppUtils;
import com.ixrovel.utils.MusicModuleUtills;
import com.sdsmdg.harjot.crollerTest.utilities.Utils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import pub.devrel.easypermissions.EasyPermissions;

public class NewPlaylistDetailActivity extends BaseActivityParent implements PlayTrackListener, EasyPermissions.PermissionCallbacks, RecyclerItemMenuListener, SearchView.OnQueryTextListener, RecyclerItemClickListener, LongPressPlaylistListener, DeleteTrackItemListener, TrackAdapter.NotifyPlaylistData, TrackAdapter.AddMoreClickListener, PlayStatusListener, OnStartDragListener, ItemTouchInvokeListener, InvokeLongPressListener {

    private String[] projection = new String[]{
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ALBUM_ID};
    /**
     * Selection for a MediaStore audio query with two placeholders: DATA must match the first LIKE
     * pattern and must not match the second.
     */
    private String selection = MediaStore.Audio.Media.DATA + " LIKE ? AND " + MediaStore.Audio.Media.DATA + " NOT LIKE ?";
    /**
     * Created on the first showProgressDialog call and reused afterwards; dismissed when playlist
     * rows arrive or when a share finishes.
     */
    private AppProgressDialog progressDialog;
    private View gradientBackground;
    private SearchView searchView;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Shows the dialog only while the activity is alive. It stays cancelable, so the user can
     * close it by tapping outside or pressing back if loading takes long.
     */
    private void showProgressDialog() {
        if (ThemeUtils.getActivityIsAlive(this)) {
            if (progressDialog == null) {
                progressDialog = new AppProgressDialog(this);
            }
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }
    private boolean isBackEnabled = true;
    /**
     * Dismisses only a dialog that is showing, and skips the call once the activity is no longer
     * alive.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (ThemeUtils.getActivityIsAlive(this)) {
                progressDialog.dismiss();
            }
        }
    }
    private boolean pendingFlag = false;
    /**
     * True until the fall-down layout animation has been set once; runLayoutAnimation clears it,
     * so the animation is applied at most once per screen.
     */
    private boolean animationPending = true;
    private long[] pendingItemIds;
    private boolean searchFocused = false;
    /**
     * Highest row position touched by a tap, check or long press, or -1 before any. Because
     * selectedItems is keyed by position, loops scan 0..maxSelectedIndex to read it in ascending
     * order. clearSelection leaves this value unchanged; toggleSelectAll sets it to the row count
     * minus one.
     */
    private int maxSelectedIndex = -1;
    /**
     * True while rows show checkboxes. It decides whether taps toggle selection and whether back
     * leaves selection mode or leaves the screen.
     */
    private boolean inSelectionMode = false;
    /**
     * Set by bindToService or shuffleAll and unbound in onDestroy when non-null.
     */
    MusicUtils.ServiceToken serviceToken;
    int lastDeletePosition = -1;
    private LinearLayout toolbarLayout;
    private ImageView backButton;
    private TextView zrpText;
    private Cursor cursor;
    boolean entryAdRequested = false;
    private String playlistName;
    /**
     * Rows of MediaPlaylistDbModelMigrated from the view model; null until the first emission. It
     * is the source for filtering, select-all and the non-search selection positions.
     */
    private ArrayList playlistData;
    /**
     * Search matches, cleared and refilled on each non-empty query. While a query is present,
     * selected positions index this list.
     */
    private ArrayList filteredSongs = new ArrayList();
    private MediaPlaylistDbModelMigrated currentPlaylist;
    private RecyclerView recyclerView;
    /**
     * MusicSongsList entries passed to MusicUtils.playAll. Search replaces it with songs parallel
     * to filteredSongs, so filtered row i plays entry i; clearing the query restores the view
     * model's list. moveSong reorders it in place.
     */
    private List songList;
    private View zrpContainer;
    private ImageView threeDotsButton, crossButton;
    private View noDataView;
    /**
     * Copies built for adding to another playlist. They are kept until the result for request 20
     * arrives, where they are added to the chosen playlist.
     */
    private ArrayList selectedSongs = new ArrayList();
    PlaylistViewModel viewModel;
    PlaylistDetailAdapter adapter;
    ActionMode actionMode;
    /**
     * True means the next toggleSelectAll selects every row; false means it clears the selection.
     */
    Boolean selectAllToggle = true;
    /**
     * Set when the ad time was reached on open; a later successful add-songs result (request 135)
     * then calls loadAds(28).
     */
    Boolean entryAdPending = false;
    /**
     * Builds selectedSongs from the selected positions of the shown list, skipping positions past
     * its end, then opens AddToPlayListActivity for request 20. Example: selections {0, 4} over
     * five shown tracks give two copies and a NAME label of "2 " plus the localized songs word.
     */
    private void MediaActionAddToPlaylist() {
        // Starts from an empty batch, so the result handler adds only this selection.
        if (selectedSongs != null) {
            selectedSongs.clear();
        } else {
            selectedSongs = new ArrayList();
        }

        ArrayList shownTracks = getShownTracks();
        if (selectedItems != null) {
            if (shownTracks != null && selectedItems.size() > 0) {
                for (Integer i : (Set<Integer>) selectedItems.keySet()) {
                    if (i < shownTracks.size()) {
                        MediaPlaylistDbModelMigrated newSong = new MediaPlaylistDbModelMigrated((MediaPlaylistDbModelMigrated) shownTracks.get(i));
                        selectedSongs.add(newSong);
                    }
                }
            }
        }
        // Nothing is launched when no selected position fell inside the shown list.
        if (selectedSongs.size() > 0) {
            Intent intent = new Intent(NewPlaylistDetailActivity.this, AddToPlayListActivity.class);
            String songs = getString(com.ixrovel.themelib.R.string.songs);
            intent.putExtra("NAME", String.valueOf(selectedItems.size() + " " + songs));
            startActivityForResult(intent, 20);
        }
    }
    /**
     * A non-empty query means the adapter is showing filteredSongs, so selected positions must be
     * read against it; otherwise playlistData, which may still be null.
     */
    private ArrayList getShownTracks() {
        if (searchView != null && !TextUtils.isEmpty(searchView.getQuery())) {
            return filteredSongs;
        }
        return playlistData;
    }
    public void showContent () {
        zrpContainer.setVisibility(View.VISIBLE);
        zrpText.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Drag moves are forwarded to moveSong, which reorders songList so playback order follows the
     * drag.
     */
    @Override
    public void itemMoving(int fromPosition, int toPosition) {
        moveSong(fromPosition, toPosition);
    }
    /**
     * Collects selected song ids in ascending position order. The array is sized to the selection
     * count and filled by scanning positions 0..maxSelectedIndex. Example: selectedItems {3→30,
     * 1→10} with maxSelectedIndex 3 gives ids [10, 30]. After starting playback it asks the view
     * model to reload the playlist.
     */
    public void playSelectedSongs() {
        if (selectedItems != null && selectedItems.size() > 0) {
            if (selectedItems != null && selectedItems.size() > 0) {
                long[] ids = new long[selectedItems.size()];
                int index = -1;

                for (int i = 0; i < maxSelectedIndex + 1; i++) {
                    if (selectedItems.get(i) != null) {
                        ids[++index] = (Long) selectedItems.get(i);
                    }
                }
                MusicUtils.playSongIds(NewPlaylistDetailActivity.this, ids);
                viewModel.getPlaylistData(playlistName);
            }
        }
    }

    /**
     * On a pool thread, gathers file paths of selected rows in the shown list, skipping null
     * paths, and turns them into content URIs. Then, on the main thread, it opens a multi-file
     * share chooser. No chooser opens when no URI was produced.
     */
    private void shareSelectedSongs() {
        // The shown list is captured before the task starts, so a query change during the
        // background work does not change which rows are read.
        final ArrayList shownTracks = getShownTracks();
        new AsyncTask<Void, Void, ArrayList<Uri>>() {
            ArrayList contentUris;

            @Override
            protected ArrayList doInBackground(Void... voids) {
                if (selectedItems != null && selectedItems.size() > 0) {
                    ArrayList<String> selectedSongsPaths = new ArrayList<>();
                    for (int i = 0; i < maxSelectedIndex + 1; i++) {
                        if (shownTracks != null && i < shownTracks.size() && selectedItems.containsKey(i)) {
                            MediaPlaylistDbModelMigrated item = (MediaPlaylistDbModelMigrated) shownTracks.get(i);
                            String path = item.path;
                            if (path != null) {
                                selectedSongsPaths.add(path);
                            }
                        }
                    }
                    contentUris = AppUtils.getContentUris(NewPlaylistDetailActivity.this, selectedSongsPaths);
                }
                return contentUris;
            }

            @Override
            protected void onPostExecute(ArrayList songIds) {
                super.onPostExecute(songIds);
                dismissProgressDialog();
                if (contentUris != null && contentUris.size() > 0) {
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("audio/*");
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, contentUris);
                    RemotConfigUtils.sharewithAppUrl(intent, NewPlaylistDetailActivity.this);
                    // Lets the receiving app read the content URIs put in EXTRA_STREAM.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Dedicating Song using"));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns true when no ad time has been recorded (0). Otherwise the answer depends on whether
     * the current time minus lastAdShownTime is at least 30000 ms (30 s).
     */
    private Boolean canShowInterstitial() {
        long currentTime = System.currentTimeMillis();
        long nextTime = lastAdShownTime;
        long diff;
        if (nextTime == 0) {
            return true;
        } else {
            // Example: an ad shown at 100000 ms and now 125000 give a diff of 25000, under the
            // 30000 gap, so false. At 130000 the diff is exactly 30000, so true.
            diff = currentTime - nextTime;
            if (diff < 30000) {
                return false;
            } else {
                return true;
            }
        }
    }
    /**
     * Reports 0 when the map is null.
     */
    private int getSelectedCount() {
        if (selectedItems != null) {
            return selectedItems.size();
        } else {
            return 0;
        }
    }

    /**
     * Must run after onCreate has found the views, since it sets listeners on them. It also looks
     * up searchView, which stays null until then.
     */
    private void setupClickListeners() {
        threeDotsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection mode is entered only when the adapter has tracks; otherwise an error
                // toast is shown.
                if (adapter == null || adapter.tracks.size() <= 0) {
                    Toasty.error(NewPlaylistDetailActivity.this, NewPlaylistDetailActivity.this.getString(com.ixrovel.R.string.no_data_found)).show();
                } else {
                    inSelectionMode = true;
                    adapter.enterSelectionMode();
                    threeDotsButton.setVisibility(View.GONE);
                    crossButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // Restores the three-dots button and then calls onBackPressed, which, while in selection
        // mode, leaves selection mode instead of leaving the screen.
        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    threeDotsButton.setVisibility(View.VISIBLE);
                    crossButton.setVisibility(View.GONE);
                    onBackPressed();
                }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        searchView = findViewById(com.ixrovel.themelib.R.id.action_search);
        MusicModuleUtills.setSearchViewColor(this, searchView, getResources().getString(com.ixrovel.themelib.R.string.search), false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                searchFocused = true;
            }
        });

        searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    searchFocused = false;
                }
            }
        });

        // Restores the full rows and the view model's current songs. Returning false lets
        // SearchView carry out its default close behaviour.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchFocused = false;
                adapter.setTracks(playlistData);
                songList = viewModel.getMSongsList().getValue();
                return false;
            }
        });
    }
    /**
     * Set once an interstitial is shown after opening. It stops onBackPressed from showing the
     * entry or player-screen ad a second time.
     */
    private boolean playerAdShown = false;
    /**
     * Time of the last ad shown here, or 0 for none. canShowInterstitial reads it to set skipAd
     * for PlayAllActivity.
     */
    long lastAdShownTime = 0;

    /**
     * Computed in the background in onCreate; true only when both remote config flags are on.
     */
    boolean newAdFlow = false;
    private void loadPlayerScreenExitAd() {
        LoadPlayerInterstitialAd.loadPlayerScreenExitInterstitialAd(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("here_i_m", "newPlaylistDetail oncreate: ");
        super.onCreate(savedInstanceState);
        ThemeUtils.setLanguage(this);
        // A layout inflation failure finishes the activity.
        try {
            setContentView(com.ixrovel.R.layout.common_detail_screen);
        } catch (Throwable e) {
            finish();
        }
        // Stays visible until the first playlist emission dismisses it.
        showProgressDialog();

        gradientBackground = findViewById(com.ixrovel.R.id.gradient_bg);
        recyclerView = findViewById(com.ixrovel.R.id.tracklistView2);
        zrpContainer = findViewById(com.ixrovel.R.id.zrp_container);
        noDataView = findViewById(com.ixrovel.R.id.zrp_no_data);
        zrpText = findViewById(com.ixrovel.R.id.zrp_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        threeDotsButton = findViewById(com.ixrovel.R.id.three_dots);
        crossButton = findViewById(com.ixrovel.R.id.cross_icon);
        backButton = findViewById(com.ixrovel.R.id.back_button);
        toolbarLayout = findViewById(com.ixrovel.R.id.toolbar_custom);
        toolbarLayout.setVisibility(View.VISIBLE);


        // The playlist name comes from the "playListName" extra; without it, no load is requested.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            playlistName = bundle.getString("playListName");
        }
        viewModel = ViewModelProviders.of(this).get(PlaylistViewModel.class);
        if (!TextUtils.isEmpty(playlistName)) {
            viewModel.getPlaylistData(playlistName);
        }

        // The dark theme uses a black status bar and gradient; other themes use the brown ones.
        if (ThemeUtils.checkThemeIsDark(this)) {
            getWindow().setStatusBarColor(getResources().getColor(com.ixrovel.themelib.R.color.black));
            this.gradientBackground.setBackground(getResources().getDrawable(com.ixrovel.themelib.R.drawable.black_white_gradient));
        } else {
            getWindow().setStatusBarColor(getResources().getColor(com.ixrovel.R.color.light_brown));
            this.gradientBackground.setBackground(getResources().getDrawable(com.ixrovel.R.drawable.dark_brown_gradient));
        }
        setupClickListeners();

        // Remote config and ad timing are read on a background thread. The results are applied on
        // the main thread: when the ad time is reached, ads are loaded even for offline or premium
        // users. For online non-premium users with the new flow, the player-screen ad is tried
        // first, then the entry ad, and only if neither exists is the exit ad loaded.
        new CoroutineThread() {

            boolean adShowTimeReached =false;
            @Override
            public void doInBackground() {
                 adShowTimeReached = Utils.isShowAdByRcTime(NewPlaylistDetailActivity.this, RemotConfigUtils.getRcAdShowTime(NewPlaylistDetailActivity.this));
                boolean newFlowEnable = RemotConfigUtils.isNewFlowEnable(NewPlaylistDetailActivity.this);
                boolean showAdOnCreatePlaylist = RemotConfigUtils.showAdOnCreatePlaylist(NewPlaylistDetailActivity.this);
                NewPlaylistDetailActivity.this.newAdFlow = newFlowEnable && showAdOnCreatePlaylist;
            }

            @Override
            public void onPostExecute() {
                if (adShowTimeReached) {
                    entryAdPending = true;
                    loadAds(27);
                }
                if (!ThemeUtils.isDeviceOnline(NewPlaylistDetailActivity.this) || isPremiumUser()) {
                    return;
                }
                if (adShowTimeReached) {
                    Log.d("add_to_playlist_log", "newAdFlow new playlist: " + newAdFlow);
                    if (newAdFlow ) {
                        if (PlayerScreenInterstitialSingleton.interstitialAd != null) {
                            Log.d("add_to_playlist_log", "show Player");
                            playerAdShown = true;
                            // Recording the time and playerAdShown here feeds canShowInterstitial
                            // and the back-press ad choice.
                            lastAdShownTime = System.currentTimeMillis();
                            PlayerScreenInterstitialSingleton.showAd(NewPlaylistDetailActivity.this);
                        } else if (EntryInterstitialSingletone.getInstance().getInterstitial() != null) {
                            Log.d("add_to_playlist_log", "show entry");
                            playerAdShown = true;
                            lastAdShownTime = System.currentTimeMillis();
                            showLoadedEntryInterstitial("new_playlist_detail_activity");
                        } else {
                            Log.d("add_to_playlist_log", "loadAd entry");
                            loadPlayerScreenExitAd();
                        }
                    }
                }
            }
        }.execute();

        // Row updates drive the adapter and empty state; song updates feed playback.
        viewModel.getMPlaylistDataList().observe(this, NewPlaylistDetailActivity.this::onPlaylistDataChanged);
        viewModel.getMSongsList().observe(this, NewPlaylistDetailActivity.this::onSongsChanged);
        zrpText.setOnClickListener(NewPlaylistDetailActivity.this::onZrpClick);
    }

    /**
     * Tapping the empty-state text opens the add-song screen and logs the click as an analytics
     * event.
     */
    private void onZrpClick(View view) {
        openAddSongScreen();
        NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(this, "PLAYLIST_ITEM_CLICKS", "action", "ZRP_CLICK");
    }

    /**
     * The first emission creates the adapter, attaches the drag helper and sets the layout
     * animation. Later emissions replace the tracks and the header. A null list ends any action
     * mode, hides the list and shows the empty state.
     */
    private void onPlaylistDataChanged(ArrayList playListData) {
        dismissProgressDialog();
        this.playlistData = playListData;
        CommonMyMediaHeader header = new CommonMyMediaHeader();
        if (playListData != null) {
            if (playListData.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                zrpContainer.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                zrpText.setVisibility(View.GONE);
            } else {
                // An emptied playlist ends any open action mode, since no rows remain to act on.
                if (actionMode != null) {
                    actionMode.finish();
                }
                zrpContainer.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                zrpText.setVisibility(View.VISIBLE);
            }

            // The reserved favourites name is shown as "Favourite Songs"; any other name is shown
            // as it stands.
            if (playlistName.equalsIgnoreCase("00_com.ixrovel.music.favorite.playlist_98_97")) {
                header.headerTitle = "Favourite Songs";

            } else {
                header.headerTitle = this.playlistName;
            }
            if (playListData.size() > 0) {
                header.dateAdded = ((MediaPlaylistDbModelMigrated) playListData.get(0)).albumId;
            }
            header.itemCount = playListData.size();

            List songs = viewModel.getMSongsList().getValue();
            if (adapter == null) {
                // The activity serves as most of the adapter's listener roles, so row events come
                // back to the handlers below.
                adapter = new PlaylistDetailAdapter(this, this, playListData, songs, this, this, this, this, this.playlistName, header, this, this, this, this);
                adapter.favouriteIds = FavouritesSongListDataHolder.getData();
                adapter.imageModals = ImageSongListDataHolder.Companion.getData();
                adapter.addMoreListener = this;
                // The helper is kept in a field so that onStartDrag can begin drags on it.
                ItemTouchHelper.Callback callback = new EditItemTouchHelperCallback(adapter);
                itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView(recyclerView);
                recyclerView.setAdapter(adapter);
                runLayoutAnimation();
            } else {
                // The selection is cleared on reload because stored positions would point at rows
                // of the old list.
                if (actionMode != null) {
                    clearSelection();
                    String count = getSelectedCount() + "";
                    actionMode.setTitle(count);
                }
                adapter.favouriteIds = FavouritesSongListDataHolder.getData();
                adapter.imageModals = ImageSongListDataHolder.Companion.getData();
                adapter.setTracksWithHeader(playListData, header);
            }

        } else {
            if (actionMode != null) {
                actionMode.finish();
            }
            zrpText.setVisibility(View.VISIBLE);
            zrpContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Null emissions are ignored. Otherwise songList and the adapter's songs are replaced, even
     * during a search.
     */
    private void onSongsChanged(ArrayList songData) {
        if (songData != null) {
            this.songList = songData;
            adapter.setSongs(songData);
            runLayoutAnimation();
        }
    }

    /**
     * Only sets the layout animation; RecyclerView plays it on its next layout pass.
     */
    private void runLayoutAnimation() {
        if (animationPending) {
            animationPending = false;
            int resId = com.ixrovel.R.anim.layout_animation_fall_down_1;
            recyclerView.clearAnimation();
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, resId);
            recyclerView.setLayoutAnimation(animation);
        }
    }

    /**
     * Case-insensitive substring match on trackName. Each match is added to filteredSongs and to a
     * parallel songsData list, so row i of the result plays entry i. Example: query "lo" against
     * "Hello", "Lonely" and "Rain" keeps two rows. Nothing happens when the adapter is null, and
     * exceptions are swallowed.
     */
    private void filterSongs(String query) {
        try {
            List<MusicSongsList> songsData = new ArrayList<>();
            // The same list object is reused and cleared before each pass, so the adapter receives
            // the refreshed contents.
            filteredSongs.clear();
            if (adapter != null) {
                for (int i = 0; i < playlistData.size(); i++) {
                    if (((MediaPlaylistDbModelMigrated) playlistData.get(i)).trackName.toLowerCase().contains(query.toLowerCase())) {
                        filteredSongs.add(playlistData.get(i));
                        MusicSongsList songs = new MusicSongsList(((MediaPlaylistDbModelMigrated) playlistData.get(i)).songId, ((MediaPlaylistDbModelMigrated) playlistData.get(i)).artistName, ((MediaPlaylistDbModelMigrated) playlistData.get(i)).artistName, ((MediaPlaylistDbModelMigrated) playlistData.get(i)).artistName, ((MediaPlaylistDbModelMigrated) playlistData.get(i)).path,
                                ((MediaPlaylistDbModelMigrated) playlistData.get(i)).albumId, null, null, null);
                        songsData.add(songs);
                    }
                }
                adapter.setTracks(filteredSongs);
                songList = songsData;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Forwards results to EasyPermissions so it can dispatch its callbacks; both callbacks here
     * take no action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Unbinds the playback service if one was bound. It then writes adapter.tracks to the playlist
     * database on a background thread, so the last row order is saved.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceToken != null) {
            MusicUtils.unbindFromService(serviceToken);
        }
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                if (adapter != null && adapter.tracks != null) {
                    MediaStorePlaylistDatabaseMigrated.getInstance(getApplicationContext()).getPlaylistData().updateItems(adapter.tracks);
                }
            }

            @Override
            public void onPostExecute() {

            }
        }.execute();
        overridePendingTransition(com.ixrovel.themelib.R.anim.slide_in_right, com.ixrovel.themelib.R.anim.slide_out_right);
    }

    private boolean isFav = false;

    /**
     * Opens the add-song screen for request 135; a successful result reloads the playlist.
     */
    private void openAddSongScreen() {
        Intent addSongIntent = new Intent(this, AddSongPlaylistActivity.class);
        addSongIntent.putExtra("playlistName", playlistName);
        startActivityForResult(addSongIntent, 135);
    }

    /**
     * Action codes: 1 toggles select-all, 2 adds the selection to another playlist, and 3 shares
     * it. Codes 2 and 3 need at least one selected row, otherwise they show a toast.
     */
    @Override
    public void longpress(int i) {
        if (i == 1) {
            toggleSelectAll();
        } else if (i == 2) {
            if (selectedItems != null && selectedItems.size() > 0) {
                MediaActionAddToPlaylist();
            } else {
                Toast.makeText(this, "Select Songs", Toast.LENGTH_SHORT).show();
            }
        } else if (i == 3){
            if (selectedItems != null && selectedItems.size() > 0) {
                shareSelectedSongs();
            } else {
                Toast.makeText(this, "Select Songs", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Home acts as back. Shuffle starts shuffled playback of the cursor's songs, keeps the service
     * token, and finishes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == com.ixrovel.themelib.R.id.action_shuffle) {
            serviceToken = MusicUtils.shuffleAll(this, MusicUtils.getSongListForCursor(cursor), 0);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * In selection mode, back only exits selection. Otherwise, if cappingCheck allows, it tries in
     * turn the entry ad (unless an ad was already shown on open), the preloaded ad, the
     * player-screen ad (same condition), then the backfill ad. Each path finishes the screen
     * through eventCallback once the ad is dismissed. In all other cases the screen finishes at
     * once.
     */
    @Override
    public void onBackPressed() {
        isBackEnabled = false;
        if (inSelectionMode) {
            if (adapter != null) {
                adapter.exitSelectionMode();
            }
            if (threeDotsButton != null && crossButton != null) {
                threeDotsButton.setVisibility(View.VISIBLE);
                crossButton.setVisibility(View.GONE);
            }
            inSelectionMode = false;
        } else {
            if (ThemeUtils.cappingCheck(this)) {
                InterstitialAdEventCallback eventCallback = new InterstitialAdEventCallback() {
                    // Clears the shared isInterstitialAdShowing flag before finishing; it runs on
                    // the UI dispatcher after the ad is dismissed.
                    private Unit finishActivity() {
                        ThemeUtils.isInterstitialAdShowing = false;
                        supportFinishAfterTransition();
                        return null;
                    }
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        UtilsKt.runOnUIDispatcher(NewPlaylistDetailActivity.this, this::finishActivity);
                    }
                };
                Log.d("add_to_playlist_log", "on back new playlist: " + PlayerScreenInterstitialSingleton.interstitialAd);
                InterstitialAd interstitial = EntryInterstitialSingletone.getInstance().getInterstitial();
                if (interstitial != null && !playerAdShown) {
                    Log.d("add_to_playlist_log", "show entry");
                    ThemeUtils.isInterstitialAdShowing = true;
                    ThemeUtils.setShownTime(this);
                    interstitial.setAdEventCallback(eventCallback);
                    interstitial.show(this);
                    // The entry ad is removed from the singleton after showing, so it is used
                    // once.
                    EntryInterstitialSingletone.getInstance().setInterstitial(null);
                } else if (InterstitialAdPreloadedSnippets.INSTANCE.getEnablePreload()) {
                    InterstitialAdPreloadedSnippets.INSTANCE.pollAndShowAd(this, eventCallback);
                } else if (PlayerScreenInterstitialSingleton.interstitialAd != null && !playerAdShown) {
                    Log.d("back_fill_tag_main", "newPlaylistDetail showBackFillInterstitialAd: ");
                    ThemeUtils.isInterstitialAdShowing = true;
                    ThemeUtils.setShownTime(this);
                    PlayerScreenInterstitialSingleton.interstitialAd.setAdEventCallback(eventCallback);
                    PlayerScreenInterstitialSingleton.interstitialAd.show(this);
                    // The player-screen ad is cleared after showing, so it is used once.
                    PlayerScreenInterstitialSingleton.interstitialAd = null;
                } else if (!playerAdShown) {
                    Log.d("back_fill_tag_backfill", "newPlaylistDetail showBackFillInterstitialAd: ");
                    InterstitialAdAsBackFillContainer.INSTANCE.showBackFillInterstitialAd(this, eventCallback);
                } else supportFinishAfterTransition();
            } else supportFinishAfterTransition();
        }
    }


    /**
     * Consumes the submit; filtering is done on each text change instead.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        return true;
    }

    /**
     * An empty query restores the full rows and the view model's songs; any other query filters.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        if (query.isEmpty()) {
            if (adapter != null) {
                adapter.setTracks(playlistData);
            }
            songList = viewModel.getMSongsList().getValue();
        } else {
            filterSongs(query);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // After PlayAllActivity returns OK, stores adapterType 4 in the app config, passes
            // RESULT_OK to the caller and finishes.
            case 1200:
                if (resultCode == RESULT_OK) {
                    AppThemePrefrences.getAppConfig().put("adapterType", 4);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // Adds the copies built in MediaActionAddToPlaylist to the playlist name returned by
            // the picker.
            case 20:
                if (resultCode == RESULT_OK) {
                    MusicUtils.addToPlaylist(this, data.getStringExtra("playListName"), selectedSongs);
                }
                break;
            case 11:
                if (resultCode == RESULT_CANCELED) {
                    NewPlaylistDetailActivity.this.finish();
                }
                break;
            // Removes currentPlaylist, the model last passed to updateplaylist.
            case 89:
                if (resultCode == RESULT_OK) {
                    viewModel.removePlaylistFromDatabase(currentPlaylist);
                }
                break;
            // Reloads the playlist whatever the result, then renames currentPlaylist only on
            // RESULT_OK.
            case 1312:
                viewModel.getPlaylistData(playlistName);
                // falls through
            case 1:
                if (resultCode == RESULT_OK) {
                    String playListName = data.getStringExtra("playListName");
                    currentPlaylist.playlistName = playListName;
                }
                break;

            // Refreshes the adapter's images and reloads the playlist. When the returned intent
            // sets "flagEdit_toast", it shows a toast.
            case 300:
                if (adapter != null) {
                    adapter.refreshImages();
                    if (playlistName != null && !TextUtils.isEmpty(playlistName) && viewModel != null) {
                        viewModel.getPlaylistData(playlistName);
                    }

                    if (data != null) {
                        if (data.getBooleanExtra("flagEdit_toast", false)) {
                            Toast.makeText(this, "Can't edit this file", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            // Sets the ringtone for the song stored from the menu, only once write-settings
            // permission has been granted.
            case 543:
                if (requestCode == 543) {
                    if (Settings.System.canWrite(getApplicationContext())) {
                        MusicUtils.setRingtone(this, selectedMenuSongId);
                    }
                }
                break;
            // When the returned intent reports that the playing item was removed, shows a toast
            // and finishes after 1000 ms.
            case 908:
                if (resultCode == RESULT_OK) {
                    boolean isPlayingDeleted = data.getBooleanExtra("close_activity", false);
                    if (isPlayingDeleted) {
                        Toast.makeText(this, "No Song  Available", Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                NewPlaylistDetailActivity.this.finish();
                                NewPlaylistDetailActivity.this.overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in,
                                        com.ixrovel.themelib.R.anim.fade_out);
                            }
                        }, 1000);
                    }
                }
                break;
            // Bulk removal runs only on RESULT_OK with pending ids and a playlist name.
            case 910:
                if (resultCode == RESULT_OK && pendingItemIds != null && playlistName != null) {
                    showProgressDialog();
                    viewModel.removeMultipleItems(playlistName, pendingItemIds);
                }
                break;
            // On a successful add-songs result, loads the pending ad and reloads the playlist.
            case 135:
                if (resultCode == RESULT_OK) {
                    if (entryAdPending) {
                        loadAds(28);
                    }
                    if (playlistName != null && !TextUtils.isEmpty(playlistName)) {
                        viewModel.getPlaylistData(playlistName);
                    }
                }
                break;
        }

        // The base class sees every result after the cases above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Raw map from row position (Integer) to song id (Long). Keys are positions in the shown list,
     * not ids, so a reload or a filter change shifts what they point at.
     */
    HashMap selectedItems = new HashMap<>();

    /**
     * Checking toggles the row: selected positions are removed, others are added with their song
     * id.
     */
    @Override
    public void onCheckViewClicked(boolean isChecked, int position, long songId) {
        if (maxSelectedIndex < position) {
            maxSelectedIndex = position;
        }
        if (selectedItems.containsKey(position)) {
            removeSelectedItem(position);
        } else {
            addSelectedItem(position, songId);
        }
    }

    /**
     * Each change passes the whole map to the adapter and redraws every row.
     */
    private void addSelectedItem(int position, long mediaId) {

        if (selectedItems != null) {
            selectedItems.put(position, mediaId);
        }

        if(adapter != null) {
            adapter.setSelectedItems(selectedItems);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Nothing is changed or redrawn when the adapter is null.
     */
    private void removeSelectedItem(int position) {
        if (selectedItems != null && adapter != null) {
            if (selectedItems.containsKey(position)) {
                selectedItems.remove(position);
            }
            adapter.setSelectedItems(selectedItems);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties the map and hands it to the adapter without notifying it. maxSelectedIndex and
     * selectAllToggle keep their values.
     */
    public void clearSelection() {
        if(selectedItems != null) {
            selectedItems.clear();
        }
        if(adapter != null) {
            adapter.setSelectedItems(selectedItems);
        }
    }
    /**
     * Toggles the row only while an action mode exists or selection mode is on; otherwise only
     * maxSelectedIndex is updated.
     */
    @Override
    public void onClickListener(long playlistId, int position) {
        if (maxSelectedIndex < position) {
            maxSelectedIndex = position;
        }
        if (actionMode != null || inSelectionMode) {
            if (selectedItems != null) {
                if (selectedItems.containsKey(position)) {
                    removeSelectedItem(position);
                } else {
                    addSelectedItem(position, playlistId);
                }
            }
        }
    }

    /**
     * Ignored while an action mode exists. Otherwise it enters selection mode, shows checkboxes
     * and selects the pressed row. A long press on a row that is already selected keeps it
     * selected, because put overwrites.
     */
    @Override
    public void onLongPressListener(View v, int position, long id) {
        if (maxSelectedIndex < position) {
            maxSelectedIndex = position;
        }
        if (actionMode != null) {
            return;
        }
        inSelectionMode = true;
        if (crossButton != null && threeDotsButton != null) {
            crossButton.setVisibility(View.VISIBLE);
            threeDotsButton.setVisibility(View.GONE);
            inSelectionMode = true;
        }
            if (adapter != null) {
                adapter.showSelectedCheckBox(true);
            }
            addSelectedItem(position, id);
    }

    /**
     * Select-all walks playlistData, not the filtered list, and keys rows 0..n-1 by songId.
     * Example: four rows give keys 0 to 3 and maxSelectedIndex 3. Clearing resets the toggle only
     * when the adapter exists.
     */
    private void toggleSelectAll() {
        if (playlistData != null && selectedItems != null) {
            if (selectAllToggle) {
                int count = playlistData.size();
                for (int i = 0; i < count; i++) {
                    long id = ((MediaPlaylistDbModelMigrated) playlistData.get(i)).songId;
                    selectedItems.put(i, id);
                }
                if (adapter != null) {
                    adapter.setSelectedItems(selectedItems);
                    adapter.notifyDataSetChanged();
                }
                selectAllToggle = false;
                maxSelectedIndex = count - 1;
            } else {
                selectedItems.clear();
                if (adapter != null) {
                    adapter.setSelectedItems(selectedItems);
                    adapter.notifyDataSetChanged();
                    selectAllToggle = true;
                }
            }
        }
    }

    /**
     * With no service, it binds first and, once connected, resets state, plays songList from
     * position and opens PlayAllActivity only if songList is non-empty. With a bound service it
     * plays and opens PlayAllActivity directly. skipAd is true within 30 s of the last ad.
     */
    @Override
    public void playall(List list, int position, boolean fromPlayAll) {
        if (MusicUtils.service == null) {
            serviceToken = MusicUtils.bindToService(this, new ServiceConnection() {
                public void onServiceConnected(ComponentName className, IBinder obj) {
                    MusicUtils.service = ((MediaPlaybackServiceMusic.MyBinder) obj).getService();
                    MusicUtils.resetPlaybackState();
                    MusicUtils.playAll(NewPlaylistDetailActivity.this.getApplicationContext(), songList, position, fromPlayAll);
                    // Tells the service whether the favourites playlist is the one playing, by
                    // comparing with its reserved name.
                    MusicUtils.service.playingFavourites = "00_com.ixrovel.music.favorite.playlist_98_97".equalsIgnoreCase(playlistName);
                    if (songList != null && songList.size() > 0) {
                        boolean skipAd = !canShowInterstitial();
                        Intent intent = new Intent();
                        intent.putExtra("skipAd", skipAd);
                        intent.setClass(NewPlaylistDetailActivity.this, PlayAllActivity.class);
                        NewPlaylistDetailActivity.this.startActivityForResult(intent, 1200);
                        NewPlaylistDetailActivity.this.overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in,
                                com.ixrovel.themelib.R.anim.fade_out);
                    }
                }

                public void onServiceDisconnected(ComponentName className) {
                    MusicUtils.service = null;
                }
            });
        } else {
            boolean skipAd = !canShowInterstitial();
            MusicUtils.playAll(getApplicationContext(), songList, position, fromPlayAll);
            MusicUtils.service.playingFavourites = "00_com.ixrovel.music.favorite.playlist_98_97".equalsIgnoreCase(playlistName);
            Intent intent = new Intent();
            intent.putExtra("skipAd", skipAd);
            intent.setClass(this, PlayAllActivity.class);
            this.startActivityForResult(intent, 1200);
            overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in,
                    com.ixrovel.themelib.R.anim.fade_out);
        }
    }

    /**
     * Only menu position 2 is handled; it stores the song id used later by the ringtone result
     * (request 543).
     */
    @Override
    public void onMenuItemClickListener(long songId, int pos) {
        switch (pos) {
            case 2:
                selectedMenuSongId = songId;
                break;
        }
    }

    /**
     * Keeps the model used by the remove (89) and rename (1, 1312) results.
     */
    @Override
    public void updateplaylist(MediaPlaylistDbModelMigrated model) {
        this.currentPlaylist = model;
    }

    /**
     * Plays songList from pos and finishes. When the service is unbound, finishing waits until the
     * connection is made. Nothing happens on an empty list.
     */
    @Override
    public void onItemClickListener(int pos) {
        if (songList != null && songList.size() > 0) {
            if (MusicUtils.service == null) {
                serviceToken = MusicUtils.bindToService(this, new ServiceConnection() {
                    public void onServiceConnected(ComponentName className, IBinder obj) {
                        MusicUtils.service = ((MediaPlaybackServiceMusic.MyBinder) obj).getService();
                        MusicUtils.resetPlaybackState();

                        MusicUtils.playAll(NewPlaylistDetailActivity.this.getApplicationContext(),
                                NewPlaylistDetailActivity.this.songList, pos, false, NewPlaylistDetailActivity.this);
                        finish();
                    }

                    public void onServiceDisconnected(ComponentName className) {
                        MusicUtils.service = null;
                    }
                });
            } else {
                MusicUtils.playAll(getApplicationContext(),
                        NewPlaylistDetailActivity.this.songList, pos, false, NewPlaylistDetailActivity.this);
                finish();
            }
        }
    }

    /**
     * Collects selected song ids in position order. For the favourites playlist it also removes
     * them from the in-memory favourites list. It then asks the view model to remove them and
     * exits selection mode. The local pendingItemIds shadows the field, which is left unchanged.
     */
    @Override
    public void onRemoveSongs() {
        ArrayList<Long> pendingItemIds = new ArrayList<>();
        ArrayList<Long> favouritesList = FavouritesSongListDataHolder.getData();
        if (selectedItems != null && selectedItems.size() > 0) {
            for (int i = 0; i < maxSelectedIndex + 1; i++) {
                if (selectedItems.get(i) != null) {
                    pendingItemIds.add((Long) selectedItems.get(i));
                    if (!TextUtils.isEmpty(playlistName) && playlistName.equalsIgnoreCase("00_com.ixrovel.music.favorite.playlist_98_97")) {
                        // selectedItems.get returns Object, so List.remove(Object) removes the id
                        // by value, not the element at that index.
                        if (favouritesList != null && favouritesList.contains(selectedItems.get(i))) {
                            favouritesList.remove(selectedItems.get(i));
                        }
                    }
                }
            }
            if (pendingItemIds.size() > 0) {
                showProgressDialog();
                viewModel.removeMultipleItems(playlistName, pendingItemIds);
            }
            // Clicking the cross exits selection mode through onBackPressed.
            crossButton.performClick();
        } else {
            Toasty.error(this, "No songs selected").show();
        }
    }

    /**
     * Opens PlayAllActivity. If it is not found, retries with an explicit component by class name;
     * any failure on the retry is ignored.
     */
    private void playAllSongs() {
        try {
            boolean skipAd = !canShowInterstitial();
            Intent intent = new Intent();
            intent.putExtra("skipAd", skipAd);
            intent.setClass(this, PlayAllActivity.class);
            this.startActivityForResult(intent, 1200);
            overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in,
                    com.ixrovel.themelib.R.anim.fade_out);
        } catch (android.content.ActivityNotFoundException ex) {
            try {
                boolean skipAd = !canShowInterstitial();
                Intent intent = new Intent();
                intent.putExtra("skipAd", skipAd);
                intent.setComponent(new ComponentName(this,
                        "com.ixrovel.music.PlayAllActivity"));
                this.startActivityForResult(intent, 1200);
                overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in,
                        com.ixrovel.themelib.R.anim.fade_out);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Drags start only after the first playlist emission has created itemTouchHelper.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        if (itemTouchHelper != null) {
            itemTouchHelper.startDrag(viewHolder);
        }
    }

    /**
     * Redraws every row after a drop so positions and bindings match the new order.
     */
    @Override
    public void onStopDrag(RecyclerView.ViewHolder viewHolder) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * Opens the play-all screen once the service reports that play-all started.
     */
    @Override
    public void onPlayAllSongsSuccessfully() {
        playAllSongs();
    }

    @Override
    public void onPlayAllSongsSuccessfully(int position) {

    }

    @Override
    public void removeSongFromPlaylist(MediaPlaylistDbModelMigrated model) {
        viewModel.removePlaylistFromDatabase(model);
    }

    /**
     * Kept in a field so onStop can unregister the same instance that onStart registered.
     */
    private BroadcastReceiver receiver;

    /**
     * Registered in onStart and unregistered in onStop, so favourite changes arrive only while the
     * screen is visible. Each change refreshes the favourite marks, and reloads the favourites
     * playlist by its reserved name only when that playlist is shown.
     */
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(MusicUtils.ACTION_FAVOURITE_CHANGED);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                adapter.refreshFavourites();
                if ("00_com.ixrovel.music.favorite.playlist_98_97".equalsIgnoreCase(playlistName)) {
                    viewModel.getPlaylistData("00_com.ixrovel.music.favorite.playlist_98_97");
                }
            }
        };
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(receiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
    @Override
    public void refreshCursorData() {
    }

    /**
     * Moves one entry and shifts the entries between by one place. Example: [A, B, C, D] moved
     * from 0 to 2 shifts B and C left, giving [B, C, A, D]. Out-of-range or equal indices are
     * ignored, and exceptions are swallowed.
     */
    public void moveSong(int from, int to) {
        try {
            int tracksLength = songList.size();
            if (from >= tracksLength || from < 0 || to >= tracksLength || to < 0) {
                return;
            }
            if (from == to) {
                return;
            }
            MusicSongsList temp = (MusicSongsList) songList.get(from);
            if (from < to) {
                for (int i = from; i < to; i++) {
                    songList.set(i, songList.get(i + 1));
                }
                songList.set(to, temp);
            } else if (to < from) {
                for (int i = from; i > to; i--) {
                    songList.set(i, songList.get(i - 1));
                }
                songList.set(to, temp);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Song id stored by the menu action at position 2 and used to set the ringtone.
     */
    long selectedMenuSongId = 0;

    /**
     * Applies the layout animation once the adapter has rows, if it has not been applied yet.
     */
    @Override
    public void onResume() {
        if (adapter != null && adapter.getItemCount() != 0 && animationPending) {
            runLayoutAnimation();
            animationPending = false;
        }
        super.onResume();
    }

    /**
     * Finishes after 1000 ms only when lastDeletePosition is 0.
     */
    @Override
    public void onDeletedSuccessFully() {
        if (lastDeletePosition == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NewPlaylistDetailActivity.this.finish();
                    NewPlaylistDetailActivity.this.overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in,
                            com.ixrovel.themelib.R.anim.fade_out);
                }
            }, 1000);
        }
    }

    /**
     * Logs the header's add-song click and opens the add-song screen for request 135.
     */
    @Override
    public void onAddMoreClick() {
        NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(this, "PLAYLIST_ITEM_CLICKS", "action", "ADD_SONG_CLICK_HEADER");
        openAddSongScreen();
    }
}
