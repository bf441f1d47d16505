/*
 * Shows the songs of one source chosen by intent extras (a folder, a scanned folder, a query by
 * generic id, a suggested list or the playback service's current queue) and lets the user search,
 * sort, select, play, queue, share, add to a playlist or delete them. readIntentExtras fills the
 * fields that loadSongs then uses to ask CommonDetailViewModel for data; its LiveData observer
 * stores the raw list in songList and passes it through sortSongs or straight to displaySongs,
 * which copies it into queueSongs and hands it to the TrackAdapter and the header. Selection is
 * shared state kept in two places: selectedItems, keyed by each song's index in songList, and the
 * adapter's selectedIds and selectedSongs sets. Batch actions walk songList and take the songs
 * found in selectedSongs, so they act in fetched order. readIntentExtras has to run before the
 * view model and adapter are created, because both read queryType, suggestedId and
 * clickedPosition.
 */
package com.ixrovel.music;

import Edit.ImageSongListDataHolder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.ixrovel.CoroutineThread;
import com.ixrovel.PlayerScreenInterstitialSingleton;
import com.ixrovel.R;
import com.ixrovel.activity.AddSongPlaylistActivity;
import com.ixrovel.adapter.SuggestedAdapter;
import com.ixrovel.adapter.TrackAdapter;
import com.ixrovel.intrface.PlayStatusListener;
import com.ixrovel.intrface.RecyclerItemClickListener;
import com.ixrovel.intrface.RecyclerItemMenuListener;
import com.ixrovel.model.CommonMediaHeader;
import com.ixrovel.music.callbacklisteners.PlayTrackListener;
import com.ixrovel.music.playlist.AddToPlayListActivity;
import com.ixrovel.music.playlist.PlaylistUtils;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.CommonDetailViewModel;
import com.ixrovel.themelib.EntryInterstitialSingletone;
import com.ixrovel.themelib.LongPressListener;
import com.ixrovel.themelib.MediaPlaylist.FavouritesSongListDataHolder;
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.bottomsheet.MusicSorter;
import com.ixrovel.themelib.com.rocks.music.LoadPlayerInterstitialAd;
import com.ixrovel.themelib.dbstorage.MusicSongsList;
import com.ixrovel.themelib.listener.DeleteTrackItemListener;
import com.ixrovel.themelib.ui.AppProgressDialog;
import com.ixrovel.utils.AppUtils;
import com.ixrovel.utils.MusicModuleUtills;
import com.sdsmdg.harjot.crollerTest.utilities.Utils;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import query.QueryProjection;
import query.QuerySelection;
import query.QueryType;

/**
 * Displays all songs for a specific category including its header.
 * It supports
 * - Searching and sorting.
 * - Shuffle/Play All options.
 * - Share , Add to Playlist and Delete Songs via ActionMode
 * - Ringtone setting.
 * - Interstitial ads.
 */

public class CommonDetailsActivity extends BaseActivityParent implements TrackAdapter.OnSelectAllListener, PlayTrackListener, EasyPermissions.PermissionCallbacks, RecyclerItemMenuListener, SearchView.OnQueryTextListener, RecyclerItemClickListener, LongPressListener, ActionMode.Callback, DeleteTrackItemListener, TrackAdapter.NotifyPlaylistData, TrackAdapter.AddMoreClickListener, PlayStatusListener, TrackAdapter.SongsPlayAllClickListner, MusicSorter.MusicSortListener {

    /**
     * Holds the token returned by bindToService, playAll or shuffleAll; onDestroy releases it with
     * unbindFromService when it is set.
     */
    MusicUtils.ServiceToken serviceToken;
    public static final int NO_FLAG = 0;
    TrackAdapter trackAdapter;
    RecyclerView trackListView;
    /**
     * Null whenever the search box is empty, because onQueryTextChange turns an empty string into
     * null; passed to every view-model fetch.
     */
    String searchQuery;
    /**
     * Read from ARTISTS_DATA_ID and shown as the header title by updateHeader.
     */
    String artistsDataId;
    View gradientBg;
    View zrpContainer;
    TextView zrpText;
    TextView zrpNoData;
    LinearLayout moreActionView;
    LinearLayout toolbarCustom;
    /**
     * loadSongs can overwrite this with FOLDERS, LAST_ADDED, TOP_TRACK or RECENT_ADD, so checks
     * made after loading see the rewritten type, not the one the caller passed.
     */
    QueryType queryType;
    /**
     * Recorded by onMenuItemClickListener for menu position 2 and used when request 543 returns
     * with write-settings permission.
     */
    long ringtoneId;
    /**
     * getLong gives 0 when the extra is absent. A value above 0 makes loadSongs query by id, and a
     * value above 1 outside genre queries is also handed to the adapter as a playlist id.
     */
    long genericId;
    /**
     * getInt gives 0 when the extra is absent, so only launchSuggested sets a meaningful value.
     */
    int suggestedId;
    String toolbarTitle;
    public String folderPath;
    public Uri pickedFolderUri;
    SearchView searchView;
    /**
     * Keys are indices into songList found with indexOf and values are true; its size is the
     * selection count used for the title, the delete dialog and the id array sizes.
     */
    private SparseBooleanArray selectedItems;
    private CommonDetailViewModel viewModel;
    /**
     * The list as delivered by the view model, before sorting or filtering; filtering, the batch
     * actions and finishActionMode all start from it.
     */
    List songList;


    /**
     * Created by showProgressDialog before a share and dismissed when the share list is ready.
     */
    AppProgressDialog progressDialog;
    ActionMode actionMode;
    /**
     * Set by updateplaylist and read when request 1 returns, so it must be set before
     * AddToPlayListActivity is started for that request.
     */
    MediaPlaylistDbModelMigrated playlistToUpdate;

    /**
     * Forced true for PLAYLIST_DATA before the adapter is built, and passed to its constructor.
     */
    boolean playlistMode = false;
    /**
     * Filled by addSelectedToPlaylist and read again when request 20 returns, so its contents must
     * survive until the playlist picker closes.
     */
    ArrayList playlistSongs = new ArrayList<>();
    /**
     * The list currently on screen, sorted or filtered; play, shuffle, item clicks, select all and
     * the header all read it.
     */
    List queueSongs;
    boolean fromScanned = false;
    /**
     * Remote-config flag fetched in the background in onCreate; it stays false until that
     * finishes, so an early back press shows no interstitial.
     */
    boolean isNewFlow = false;
    boolean isFolder = false;
    /**
     * Two placeholders, one LIKE and one NOT LIKE on the file path column; loadSongs sends it
     * together with a folderPath that ends in "/".
     */
    String folderSelectionClause = MediaStore.Audio.Media.DATA + " LIKE ? AND " + MediaStore.Audio.Media.DATA + " NOT LIKE ?";
    /**
     * Songs left after a delete, or -1 before any delete ran. 0 closes the screen; anything else
     * reloads. For example 12 songs with 12 selected give 0, while 3 selected give 9 and a reload.
     */
    int pendingDeleteCount = -1;
    /**
     * Defaults to 0 when absent. Values above 3 turn on the add-songs empty state and the
     * title-only header, 1 selects the fixed playlist name in openAddSongsToPlaylist, and the
     * value also becomes the adapter's header style.
     */
    int clickedPosition = -1;

    /**
     * Milliseconds of the last interstitial shown here; 0 means none yet, which
     * shouldShowInterstitial treats as free to show.
     */
    private long lastAdTime = 0;

    /**
     * Puts only the suggested id and title, so queryType reads back null and genericId 0, which
     * sends loadSongs into its suggestedId branch. The caller receives the result under request
     * 1201.
     */
    public static void launchSuggested(Activity activity, int suggestedId, String title) {
        Intent intent = new Intent(activity, CommonDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SUGGESTED_ID", suggestedId);
        bundle.putString("ARG_TOOLBAR_TITLE", title);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1201);
    }

    /**
     * Resets the boolean "create" preference to false before starting the screen.
     */
    public static void launch(Activity activity, QueryType queryType, String artistsId, String albumsId, long genericId, String title, String folderPath, boolean isFolder) {
        AppThemePrefrences.SetBooleanSharedPreference(activity, "create", false);
        Intent intent = new Intent(activity, CommonDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_QUERY_TYPE", queryType);
        bundle.putString("ALBUMS_DATA_ID", albumsId);
        bundle.putString("ARTISTS_DATA_ID", artistsId);
        bundle.putLong("GENERIC_ID", genericId);
        bundle.putString("ARG_TOOLBAR_TITLE", title);
        bundle.putString("FOLDER_PATH", folderPath);
        bundle.putBoolean("FOLDER", isFolder);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1201);
    }

    /**
     * Same extras as launch plus the clicked playlist position, which drives header style and the
     * empty state.
     */
    public static void launchPlaylist(Activity activity, QueryType queryType, String artistsId, String albumsId, long genericId, String title, String folderPath, boolean isFolder, int clickedPosition) {
        AppThemePrefrences.SetBooleanSharedPreference(activity, "create", false);
        Intent intent = new Intent(activity, CommonDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_QUERY_TYPE", queryType);
        bundle.putString("ALBUMS_DATA_ID", albumsId);
        bundle.putString("ARTISTS_DATA_ID", artistsId);
        bundle.putLong("GENERIC_ID", genericId);
        bundle.putString("ARG_TOOLBAR_TITLE", title);
        bundle.putString("FOLDER_PATH", folderPath);
        bundle.putBoolean("FOLDER", isFolder);
        bundle.putBoolean("FOLDER", isFolder);
        bundle.putInt("PLAYLIST_ITEM_CLICKED_POSITION", clickedPosition);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1201);
    }

    /**
     * Always uses QueryType.SCANNED; the folder uri is stored only when given, so readIntentExtras
     * gets null otherwise.
     */
    public static void launchScanned(Activity activity, boolean fromScanned, String folderPath, String title, Uri pickedFolderUri) {
        Intent intent = new Intent(activity, CommonDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("COMMING_FROM_SCANNED", fromScanned);
        bundle.putString("ARG_TOOLBAR_TITLE", title);
        bundle.putString("FOLDER_PATH", folderPath);
        if (pickedFolderUri != null) {
            bundle.putParcelable("picked_folder_uri", pickedFolderUri);
        }
        bundle.putSerializable("ARG_QUERY_TYPE", QueryType.SCANNED);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1201);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_detail_screen);

        gradientBg = findViewById(R.id.gradient_bg);
        trackListView = findViewById(R.id.tracklistView2);
        ImageView backBtn = findViewById(R.id.back_button);
        // Finishes directly, so this button skips the interstitial check in onBackPressed.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any change of scroll state, including the start of a drag, closes the soft keyboard.
        trackListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideKeyboard();
            }
        });

        zrpContainer = findViewById(R.id.zrp_container);
        zrpText = findViewById(R.id.zrp_text);
        zrpNoData = findViewById(R.id.zrp_no_data);

        moreActionView = findViewById(R.id.moreActionView);
        // Wires the bottom action bar; it stays hidden until updateActionModeTitle counts at least
        // one selected song.
        setupButtons();
        LinearLayoutManager trackLayoutManager = new LinearLayoutManager(this);
        trackListView.setLayoutManager(trackLayoutManager);
        toolbarCustom = findViewById(R.id.toolbar_custom);
        toolbarCustom.setVisibility(View.VISIBLE);
        setupSearchView();
        findViewById(R.id.three_dots).setVisibility(View.GONE);
        // Created before the adapter so setupTrackAdapter's adapter and every select call share
        // this same instance.
        selectedItems = new SparseBooleanArray();
        readIntentExtras();
        // The now-playing list reads the service queue directly, so no view model or observer is
        // created for it.
        if (suggestedId != SuggestedAdapter.TYPE_NOW_PLAYING) {
            viewModel = new ViewModelProvider(this).get(CommonDetailViewModel.class);
            viewModel.getCommonSongsList().observe(this, new Observer<List<Object>>() {
                @Override
                public void onChanged(List<Object> songs) {
                    songList = songs;

                    // Sources whose order is itself the meaning (recent, top, last added, queue)
                    // are shown as fetched; all others are sorted by the saved MUSIC_SORT_BY
                    // choice, with no toast since the message is null.
                    if (queryType != QueryType.RECENT_ADD && queryType != QueryType.TOP_TRACK && queryType != QueryType.LAST_ADDED && queryType != QueryType.NOW_PLAYING_QUEUE) {
                        sortSongs(songList, AppThemePrefrences.GetIntSharedPreference(CommonDetailsActivity.this, "MUSIC_SORT_BY"), null);
                    } else {
                        displaySongs(songs);
                    }
                }
            });
        }


        setupTrackAdapter();
        // Loading waits for the read-audio permission; when it is missing the request uses code
        // 120 and onPermissionsGranted loads once it is granted.
        if (EasyPermissions.hasPermissions(this, ThemeUtils.getPermissionReadAudio())) {
            loadSongs();
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(com.ixrovel.themelib.R.string.read_extrenal), 120, ThemeUtils.getPermissionReadAudio());
        }

        // Asks Utils whether the remote-config ad interval allows an ad, then loads ad 29 only for
        // non-premium users when it does.
        new CoroutineThread() {
            Boolean adShown = false;

            @Override
            public void doInBackground() {
                adShown = Utils.isShowAdByRcTime(CommonDetailsActivity.this, RemotConfigUtils.getRcAdShowTime(CommonDetailsActivity.this));
            }

            @Override
            public void onPostExecute() {
                if (!ThemeUtils.isPremiumUser() && adShown) {
                    loadAds(29);
                }
            }
        }.execute();


        // Dark theme gets a black status bar and black gradient; any other theme gets the brown
        // pair.
        if (ThemeUtils.checkThemeIsDark(this)) {
            getWindow().setStatusBarColor(getResources().getColor(com.ixrovel.themelib.R.color.black));
            gradientBg.setBackground(getResources().getDrawable(com.ixrovel.themelib.R.drawable.black_white_gradient));
        } else {
            getWindow().setStatusBarColor(getResources().getColor(R.color.light_brown));
            gradientBg.setBackground(getResources().getDrawable(R.drawable.dark_brown_gradient));
        }

        // When the new flow is on, shows an already loaded entry interstitial first, then a loaded
        // player-screen one, and otherwise starts loading the player exit ad. Each ad shown stamps
        // lastAdTime so shouldShowInterstitial holds back another for 30 seconds.
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                isNewFlow = RemotConfigUtils.isNewFlowEnable(CommonDetailsActivity.this);
            }

            @Override
            public void onPostExecute() {
                if (isNewFlow) {
                    if (EntryInterstitialSingletone.getInstance().getInterstitial() != null) {
                        lastAdTime = System.currentTimeMillis();
                        showLoadedEntryInterstitial("common_detail_activity");
                    } else if (PlayerScreenInterstitialSingleton.interstitialAd != null) {
                        lastAdTime = System.currentTimeMillis();
                        PlayerScreenInterstitialSingleton.showInterstitial(CommonDetailsActivity.this);
                    } else {
                        LoadPlayerInterstitialAd.loadPlayerScreenExitInterstitialAd(CommonDetailsActivity.this, CommonDetailsActivity.this);
                    }
                }
            }
        }.execute();

        // Only user playlists (PLAYLIST_DATA past position 3) make the empty-state text open the
        // add-songs screen.
        if (queryType == QueryType.PLAYLIST_DATA && clickedPosition > 3) {
            zrpText.setOnClickListener(this::onZrpClick);
        }
    }

    /**
     * Absent keys come back as 0, false or null. The album and artist ids are also written into
     * static MusicModuleUtills fields, which outlive this screen.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        genericId = extras.getLong("GENERIC_ID");
        suggestedId = extras.getInt("SUGGESTED_ID");
        artistsDataId = extras.getString("ARTISTS_DATA_ID");
        toolbarTitle = extras.getString("ARG_TOOLBAR_TITLE");
        fromScanned = extras.getBoolean("COMMING_FROM_SCANNED");
        queryType = (QueryType) extras.getSerializable("ARG_QUERY_TYPE");
        folderPath = extras.getString("FOLDER_PATH");
        pickedFolderUri = extras.getParcelable("picked_folder_uri");
        isFolder = extras.getBoolean("FOLDER");
        clickedPosition = extras.getInt("PLAYLIST_ITEM_CLICKED_POSITION");
        MusicModuleUtills.albumsDataId = extras.getString("ALBUMS_DATA_ID");
        MusicModuleUtills.artistsDataId = extras.getString("ARTISTS_DATA_ID");
    }

    /**
     * position indexes the adapter's data for getSong, while viewPosition is the row redrawn. The
     * song is recorded three ways: its songList index in selectedItems, and its id and object in
     * the adapter's sets.
     */
    private void selectItem(int position, int viewPosition) {

        try {
            MusicSongsList songsList = trackAdapter.getSong(position);
            int index = songList.indexOf(songsList);
            if (selectedItems != null) {
                selectedItems.put(index, true);
            }
            // The title counts selectedItems, which already includes this song.
            updateActionModeTitle();
            if (trackAdapter != null) {
                trackAdapter.selectedIds.add(songsList.getId());
                trackAdapter.selectedSongs.add(songsList);
                trackAdapter.setSelectedSparseArray(selectedItems);
                trackAdapter.notifyItemChanged(viewPosition);
            }
        } catch (Exception e) {
            // Ignored
        }
    }

    /**
     * Example: three selected songs give the title "3 selected" and show the bottom action bar;
     * zero gives "Select songs" and hides it. Outside action mode nothing changes.
     */
    private void updateActionModeTitle() {
        String title = "Select songs";
        int selectedCount = getSelectedCount();
        if (actionMode != null) {
            if (selectedCount != 0) {
                title = selectedCount + " " + getString(com.ixrovel.themelib.R.string.selected);
                moreActionView.setVisibility(View.VISIBLE);
            } else {
                moreActionView.setVisibility(View.GONE);
            }
        }
        if (actionMode != null) {
            actionMode.setTitle(title);
        }
    }

    /**
     * Builds one playlist model per selected song in songList order; a null or "<unknown>" artist
     * is stored as "unknown", and the last argument is an empty string.
     */
    private void addSelectedToPlaylist() {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                // Cleared each time so a previous pick does not leak into this one before request
                // 20 returns.
                playlistSongs.clear();
                if (selectedItems != null && selectedItems.size() > 0) {
                    if (songList != null && songList.size() > 0) {
                        for (int i = 0; i < songList.size(); i++) {
                            MusicSongsList songsList = (MusicSongsList) songList.get(i);
                            if (trackAdapter.selectedSongs.contains(songsList)) {
                                String title = songsList.getTitle();
                                String artist = songsList.getArtist();
                                if (artist == null || artist.equals("<unknown>")) {
                                    artist = "unknown";
                                }

                                long id = songsList.getId();
                                long albumId = songsList.getAlbumId();
                                String path = songsList.getFilePath();
                                MediaPlaylistDbModelMigrated playlistDbModel = new MediaPlaylistDbModelMigrated(id, albumId, artist, title, path, "");
                                playlistSongs.add(playlistDbModel);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPostExecute() {
                // Action mode is closed before the picker opens, which also clears the selection.
                if (actionMode != null) {
                    finishActionMode();
                }
                // An empty result shows an error toast and starts nothing, so request 20 never
                // returns with stale songs.
                if (playlistSongs.size() > 0) {
                    Intent addToPlaylist = new Intent(CommonDetailsActivity.this, AddToPlayListActivity.class);
                    // The label counts the songs gathered: finishActionMode has cleared the selection.
                    addToPlaylist.putExtra("NAME", playlistSongs.size() + " " + getString(com.ixrovel.themelib.R.string.songs));
                    startActivityForResult(addToPlaylist, 20);
                } else {
                    Toasty.error(CommonDetailsActivity.this, "Select at least one song.").show();
                }
            }
        }.execute();
    }

    /**
     * Branch order decides the source: folder first, then scanned, then a positive genericId, then
     * the suggested type, and finally loadSongsById.
     */
    public void loadSongs() {

        if (isFolder) {

            if (queryType == QueryType.MP3CONVERTER) {
                // Converter folders use a single-placeholder LIKE clause with an empty path
                // argument.
                viewModel.fetchCommonSongsData(this, MediaStore.Audio.Media.DATA + " like?", QueryProjection.trackProjection, queryType, searchQuery, 0, "", null);

            } else {
                // Regular folders are switched to FOLDERS so the rest of the screen treats them as
                // folder queries.
                queryType = QueryType.FOLDERS;
                // Ensure folderPath ends with "/"
                if (!folderPath.endsWith("/")) {
                    folderPath = folderPath + "/";
                }
                viewModel.fetchCommonSongsData(this, folderSelectionClause, QueryProjection.trackProjection, queryType, searchQuery, 0, folderPath, null);
            }
        } else if (fromScanned) {

            if (queryType == QueryType.SCANNED) {
                // Scanned folders keep only entries marked as music and pass folderPath both as
                // the search text and as the path, plus the picked folder uri when there is one.
                viewModel.fetchCommonSongsData(this, MediaStore.Audio.Media.IS_MUSIC + " != 0", QueryProjection.trackProjection, queryType, folderPath, 0, folderPath, pickedFolderUri);
            }
        } else {

            if (genericId > 0) {
                // A positive id selects the id-based query with a non-empty-title filter;
                // queryType stays as the caller sent it.
                viewModel.fetchCommonSongsData(this, QuerySelection.titleNotEmpty, QueryProjection.trackProjection, queryType, searchQuery, genericId, "", null);
            } else {
                playlistMode = false;

                // Each suggested type is mapped to its query type, which also keeps the observer
                // from re-sorting these lists.
                if (suggestedId == SuggestedAdapter.TYPE_RECENTLY_ADDED) {
                    queryType = QueryType.LAST_ADDED;
                    viewModel.fetchCommonSongsData(this, "", QueryProjection.trackProjection, queryType, searchQuery, 0, "", null);
                } else if (suggestedId == SuggestedAdapter.TYPE_TOP_TRACK) {
                    queryType = QueryType.TOP_TRACK;
                    viewModel.fetchCommonSongsData(this, "", QueryProjection.trackProjection, queryType, searchQuery, 0, "", null);
                } else if (suggestedId == SuggestedAdapter.TYPE_RECENTLY_PLAYED) {
                    queryType = QueryType.RECENT_ADD;
                    viewModel.fetchCommonSongsData(this, "", QueryProjection.trackProjection, queryType, searchQuery, 0, "", null);
                } else if (suggestedId == SuggestedAdapter.TYPE_NOW_PLAYING) {
                    // The queue is read from the bound service and shown at once, with no fetch.
                    queueSongs = fetchQueueSongs();
                    displaySongs(queueSongs);
                } else {
                    // Reached with genericId at or below 0; loadSongsById matches it against the
                    // built-in playlist ids.
                    loadSongsById(genericId);
                }
            }
        }
    }

    /**
     * Maps a built-in playlist id to its query type and fetches it; an id matching none of the
     * three fetches nothing, so the observer never fires.
     */
    private void loadSongsById(long playlistId) {

        if (playlistId == PlaylistUtils.PlaylistType.LastAdded.id) {
            queryType = QueryType.LAST_ADDED;
            viewModel.fetchCommonSongsData(this, "", QueryProjection.trackProjection, queryType, searchQuery, playlistId, "", null);
        } else if (playlistId == PlaylistUtils.PlaylistType.RecentlyPlayed.id) {
            queryType = QueryType.RECENT_ADD;
            viewModel.fetchCommonSongsData(this, "", QueryProjection.trackProjection, queryType, searchQuery, playlistId, "", null);
        } else if (playlistId == PlaylistUtils.PlaylistType.TopTracks.id) {
            queryType = QueryType.TOP_TRACK;
            viewModel.fetchCommonSongsData(this, "", QueryProjection.trackProjection, queryType, searchQuery, playlistId, "", null);
        }
    }

    private void setupTrackAdapter() {

        // Built once; later calls keep the existing adapter and its selection sets.
        if (trackAdapter == null) {
            // playlistMode has to be set before the constructor, which receives it.
            if (queryType == QueryType.PLAYLIST_DATA) {
                playlistMode = true;
            }
            trackAdapter = new TrackAdapter(this, this, this, null, this, this, queryType, playlistMode, this, true);
            trackAdapter.headerStyle = clickedPosition;
            trackAdapter.addMoreListener = this;
            trackAdapter.selectAllListener = this;
            trackAdapter.songsPlayAllListener = this;
            trackAdapter.showUnmixBadge = false;
            // Favourite ids and the image map are taken from their holders once, when the adapter
            // is created.
            trackAdapter.favouriteIds = FavouritesSongListDataHolder.getData();
            trackAdapter.imageModalMap = ImageSongListDataHolder.Companion.getData();
            trackListView.setAdapter(trackAdapter);
            runLayoutAnimation();
        }
    }

    /**
     * Opens the add-songs screen and logs the empty-state tap as an analytics event.
     */
    private void onZrpClick(View v) {
        openAddSongsToPlaylist();
        NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(this, "PLAYLIST_ITEM_CLICKS", "action", "ZRP_CLICK");
    }

    /**
     * Replaces any running list animation with the fall-down layout animation, which plays on the
     * next layout pass.
     */
    private void runLayoutAnimation() {
        final int resId = R.anim.layout_animation_fall_down_1;
        trackListView.clearAnimation();
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, resId);
        trackListView.setLayoutAnimation(controller);
    }

    /**
     * Only playlist screens open the picker. Position 1 sends a fixed name string while others
     * send genericId as a long under the same key. Its result (135) reloads through
     * refreshCursorData.
     */
    private void openAddSongsToPlaylist() {
        if (queryType == QueryType.PLAYLIST_DATA) {
            Intent addSongPlaylist = new Intent(this, AddSongPlaylistActivity.class);
            if (clickedPosition == 1) {
                addSongPlaylist.putExtra("playlistName", "00_com.ixrovel.music.favorite.playlist_98_97");
            } else {
                addSongPlaylist.putExtra("playlistName", genericId);
            }
            startActivityForResult(addSongPlaylist, 135);
        }
    }

    /**
     * Clears both selection stores and redraws every row; the action-mode title is left for the
     * caller to update.
     */
    public void clearSelection() {
        if (selectedItems != null) {
            selectedItems.clear();
        }
        if (trackAdapter != null) {
            trackAdapter.selectedIds.clear();
            trackAdapter.selectedSongs.clear();
            trackAdapter.setSelectedSparseArray(selectedItems);
            trackAdapter.notifyDataSetChanged();
        }
    }

    private void setupSearchView() {
        searchView = findViewById(com.ixrovel.themelib.R.id.action_search);
        MusicModuleUtills.setSearchViewColor(this, searchView, getResources().getString(com.ixrovel.themelib.R.string.search), false);
        searchView.setOnQueryTextListener(this);
    }

    /**
     * A new cancelable dialog is made on each call and only while the activity is alive.
     */
    private void showProgressDialog() {
        if (ThemeUtils.getActivityIsAlive(this)) {
            progressDialog = new AppProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    /**
     * Dismisses only a showing dialog of a living activity, so it is harmless when no dialog was
     * ever shown.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing() && ThemeUtils.getActivityIsAlive(this)) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // Back from the write-settings screen: the ringtone is set only when that permission
            // is now granted.
            case 543:
                if (Settings.System.canWrite(getApplicationContext())) {
                    MusicUtils.setRingtone(this, ringtoneId);
                }
                break;

            // A cancelled result from request 11 closes this screen.
            case 11:
                if (resultCode == Activity.RESULT_CANCELED) {
                    finish();
                }
                break;

            // Back from PlayAllActivity: the list is reloaded, and on OK the screen stores
            // adapterType 4 in the app config, passes OK to its caller and closes.
            case 1200:
                loadSongs();
                if (resultCode == Activity.RESULT_OK) {
                    AppThemePrefrences.getAppConfig().put("adapterType", 4);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;

            // On OK the selection is cleared; with close_activity the screen returns item_deleted
            // and closes after 1 second, otherwise it reloads.
            case 908:
                if (resultCode == Activity.RESULT_OK) {
                    selectedItems.clear();
                    updateActionModeTitle();
                    if (data.getBooleanExtra("close_activity", false)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent dataIntent = new Intent();
                                dataIntent.putExtra("item_deleted", true);
                                setResult(Activity.RESULT_OK, dataIntent);
                                finish();
                                overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);
                            }
                        }, 1000);
                    } else loadSongs();
                }
                break;

            // pendingDeleteCount was computed by collectSelectedSongIds; 0 means the list is now
            // empty, so the screen reports item_deleted and closes after 1 second, otherwise it
            // reloads.
            case 89:
                if (resultCode == Activity.RESULT_OK) {
                    selectedItems.clear();
                    updateActionModeTitle();
                    if (pendingDeleteCount == 0) {
                        Toast.makeText(this, "Deleted successfully", Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent dataIntent = new Intent();
                                dataIntent.putExtra("item_deleted", true);
                                setResult(Activity.RESULT_OK, dataIntent);
                                finish();
                                overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);

                            }
                        }, 1000);
                    } else loadSongs();
                }
                break;

            // The picker started by addSelectedToPlaylist returns a name, and the songs gathered
            // in playlistSongs are added under it.
            case 20:
                if (resultCode == Activity.RESULT_OK) {
                    String name = data.getStringExtra("playListName");
                    MusicUtils.addToPlaylist(this, name, playlistSongs);
                }
                break;
            // Renames the model set by updateplaylist to the chosen playlist and adds it.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    String name = data.getStringExtra("playListName");
                    playlistToUpdate.playlistName = name;
                    MusicUtils.addToPlaylist(this, playlistToUpdate);
                }
                break;

            // Songs were added from the add-songs screen, so the list is reloaded.
            case 135:
                if (resultCode == Activity.RESULT_OK) {
                    refreshCursorData();
                }
                break;
            // After 10 ms the list reloads and OK with flagEdit is set for the caller; the screen
            // stays open.
            case 300:
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadSongs();
                        Intent updatePlay = new Intent();
                        updatePlay.putExtra("flagEdit", true);
                        setResult(Activity.RESULT_OK, updatePlay);
                    }
                }, 10);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void removeSongFromPlaylist(MediaPlaylistDbModelMigrated audioModel) {

    }

    /**
     * Toggles from the adapter's allSelected flag. Selecting all stores each song on screen under
     * its full-list index, as selectItem does. For example, 40 songs on screen give the title
     * "40 selected".
     */
    private void selectAllTracks() {
        // Does nothing until a list has been displayed.
        if (queueSongs != null && selectedItems != null) {
            // The new state is the inverse of the adapter's allSelected flag, not the value passed
            // by the caller.
            boolean allSelected = !trackAdapter.allSelected;

            if (allSelected) {
                new CoroutineThread() {
                    @Override
                    public void doInBackground() {
                        int size = queueSongs.size();
                        for (int i = 0; i < size; i++) {
                            // Keys come from songList when it exists, so a filtered view still
                            // stores full-list indices; without songList the screen position is
                            // used.
                            selectedItems.put(songList != null ? songList.indexOf(queueSongs.get(i)) : i, true);
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        if (trackAdapter != null) {
                            // setSelection reads keys as screen positions, so the songs on screen
                            // are added by id instead.
                            for (Object song : queueSongs) {
                                if (!trackAdapter.selectedIds.contains(((MusicSongsList) song).getId())) {
                                    trackAdapter.selectedIds.add(((MusicSongsList) song).getId());
                                    trackAdapter.selectedSongs.add((MusicSongsList) song);
                                }
                            }
                            trackAdapter.setSelectedSparseArray(selectedItems);
                            trackAdapter.notifyDataSetChanged();
                        }
                        updateActionModeTitle();
                    }
                }.execute();
            } else {
                // Deselecting all empties both stores and redraws, then resets the title.
                selectedItems.clear();
                if (trackAdapter != null) {
                    trackAdapter.selectedIds.clear();
                    trackAdapter.selectedSongs.clear();
                    trackAdapter.setSelectedSparseArray(selectedItems);
                    trackAdapter.notifyDataSetChanged();
                }
                updateActionModeTitle();
            }
        }
    }

    /**
     * Case-insensitive substring match on titles over the full songList, so results come out in
     * fetched order and any sort is not kept. For example "lo" matches "Hello" and "Lonely".
     */
    private void filterSongsByTitle(String query) {
        try {
            List filteredSongs = new ArrayList();
            if (trackAdapter != null) {
                new CoroutineThread() {
                    @Override
                    public void doInBackground() {
                        if (songList != null) {
                            for (int i = 0; i < songList.size(); i++) {
                                String displayName = ((MusicSongsList) songList.get(i)).getTitle().toLowerCase();
                                if (displayName.contains(query.toLowerCase())) {
                                    filteredSongs.add(songList.get(i));
                                }
                            }
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        displaySongs(filteredSongs);
                    }
                }.execute();

            }
        } catch (Exception e) {
            // Ignored
        }
    }

    /**
     * Called after a pre-R delete; 0 remaining closes the screen after 1 second, while any other
     * value, including -1, reloads.
     */
    @Override
    public void onDeletedSuccessFully() {
        if (pendingDeleteCount == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);
                }
            }, 1000);
        } else loadSongs();

    }

    /**
     * Toggles on the song's id, and works without action mode, unlike onClickListener.
     */
    @Override
    public void onCheckViewClicked(boolean isChecked, int position, int viewPosition) {
        if (position >= 0) {
            MusicSongsList song = trackAdapter.getSong(position);
            boolean isSelected = trackAdapter.selectedIds.contains(song.getId());
            if (isSelected) {
                deselectItem(position, viewPosition);
            } else {
                selectItem(position, viewPosition);
            }
        }
    }

    /**
     * Plain taps only toggle selection while action mode is active.
     */
    @Override
    public void onClickListener(int position, int viewPosition) {
        if (position >= 0 && actionMode != null) {
            MusicSongsList song = trackAdapter.getSong(position);
            boolean isSelected = trackAdapter.selectedIds.contains(song.getId());
            if (isSelected) {
                deselectItem(position, viewPosition);
            } else {
                selectItem(position, viewPosition);
            }
        }
    }

    /**
     * On Android R and later deletion goes through the system request in collectSelectedSongIds;
     * older versions ask first in showDeleteConfirmDialog and delete directly.
     */
    private void deleteSelectedSongs() {
        if (selectedItems != null && selectedItems.size() > 0) {
            if (MusicUtils.isAtLeastR()) {
                collectSelectedSongIds();
            } else {
                if (ThemeUtils.getActivityIsAlive(this)) {
                    showDeleteConfirmDialog(this);
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Select Audio File", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The id array is sized by the selection count and filled from songs found in selectedSongs in
     * songList order; the index check keeps writes inside it. pendingDeleteCount becomes songs
     * fetched minus ids, so 10 songs with 4 selected give 6.
     */
    private void collectSelectedSongIds() {
        final long[] ids = new long[selectedItems.size()];
        AtomicInteger index = new AtomicInteger(0);

        new CoroutineThread() {
            @Override
            public void onPostExecute() {
                // requestDeleteTracks is called only on R and later, matching the check in
                // deleteSelectedSongs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    MusicUtils.requestDeleteTracks(CommonDetailsActivity.this, ids);
                }
            }

            @Override
            public void doInBackground() {
                if (selectedItems != null && selectedItems.size() > 0) {
                    if (songList != null && !songList.isEmpty()) {
                        for (int i = 0; i < songList.size(); i++) {
                            MusicSongsList songsList = (MusicSongsList) songList.get(i);
                            if (trackAdapter.selectedSongs.contains(songsList)) {

                                int current = index.get();
                                if (current < ids.length) ids[index.getAndIncrement()] = songsList.getId();
                            }
                        }
                        pendingDeleteCount = songList.size() - ids.length;
                    }
                }
            }
        }.execute();
    }

    private void showDeleteConfirmDialog(final Activity activity) {
        // The title counts selectedItems, so 5 selected read as "Delete 5 files"; the negative
        // button only closes the dialog.
        new MaterialDialog.Builder(activity).title(getResources().getString(com.ixrovel.themelib.R.string.delete) + " " + selectedItems.size() + " " + getResources().getString(com.ixrovel.themelib.R.string.files)).theme(Theme.LIGHT).content(com.ixrovel.themelib.R.string.delete_dialog_warning).positiveText(com.ixrovel.themelib.R.string.delete).negativeText(com.ixrovel.themelib.R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Runs on the thread pool with a ProgressDialog shown before work starts and
                // dismissed in onPostExecute.
                new AsyncTask<Void, Void, Integer>() {
                    private ProgressDialog progressDialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage("Deleting...");
                        progressDialog.show();
                    }

                    @Override
                    protected Integer doInBackground(Void... voids) {
                        try {
                            if (selectedItems != null && selectedItems.size() > 0) {
                                // The count is taken before deletion so the toast and
                                // pendingDeleteCount both use it; any exception makes the task
                                // return 0.
                                int deleteCount = selectedItems.size();
                                final long[] ids = new long[deleteCount];
                                AtomicInteger index = new AtomicInteger(0);
                                for (int i = 0; i < songList.size(); i++) {
                                    if (songList != null && songList.size() > i) {
                                        try {
                                            if (trackAdapter.selectedSongs.contains(songList.get(i))) {
                                                final MusicSongsList song = (MusicSongsList) songList.get(i);
                                                ids[index.getAndIncrement()] = song.getId();
                                            }
                                        } catch (Exception e) {
                                            // Ignored
                                        }
                                    }
                                }
                                if (songList != null)
                                    pendingDeleteCount = songList.size() - deleteCount;
                                // Deletion uses the ids gathered from songList; the result count
                                // is returned only when this line is reached.
                                MusicUtils.deleteTracks(activity, ids);
                                return deleteCount;
                            }
                        } catch (Exception e) {
                            // Ignored
                        }
                        return 0;
                    }

                    @Override
                    protected void onPostExecute(Integer deleteCount) {
                        super.onPostExecute(deleteCount);
                        // Ending action mode here also clears the selection through
                        // onDestroyActionMode.
                        if (actionMode != null) actionMode.finish();
                        if (deleteCount > 0) {
                            Toasty.success(activity, deleteCount + " " + activity.getResources().getString(com.ixrovel.themelib.R.string.song_delete_success), Toast.LENGTH_SHORT, true).show();
                        }
                        if (progressDialog != null && ThemeUtils.getActivityIsAlive(CommonDetailsActivity.this)) {
                            progressDialog.dismiss();
                        }
                        // Always called, even when nothing was deleted, so the screen either
                        // closes or reloads.
                        onDeletedSuccessFully();
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
            }
        }).show();
    }

    /**
     * Collects file paths of selected songs, turns them into content uris and offers them through
     * ACTION_SEND_MULTIPLE with read permission granted. An empty path list gives an error toast,
     * and action mode is ended afterwards either way.
     */
    private void shareSelectedSongs() {
        final ArrayList<String> paths = new ArrayList();
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                if (selectedItems != null && selectedItems.size() > 0) {
                    if (songList != null && songList.size() > 0) {
                        for (int i = 0; i < songList.size(); i++) {
                            MusicSongsList songsList = (MusicSongsList) songList.get(i);
                            if (trackAdapter.selectedSongs.contains(songsList)) {
                                String path = songsList.getFilePath();
                                paths.add(path);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPostExecute() {
                // Dismisses the dialog shown by the menu path; the bottom-bar path shows none, and
                // the dismiss checks cope with that.
                dismissProgressDialog();
                if ((paths.isEmpty())) {
                    Toasty.error(CommonDetailsActivity.this, "Something went wrong").show();
                } else {
                    ArrayList<Uri> files = AppUtils.getContentUris(CommonDetailsActivity.this, paths);
                    if (files != null && files.size() > 0) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        shareIntent.setType("audio/*");
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                        RemotConfigUtils.sharewithAppUrl(shareIntent, CommonDetailsActivity.this);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent, "Dedicating Song using"));
                    }
                }
                if (actionMode != null) {
                    finishActionMode();
                }
            }
        }.execute();
    }

    /**
     * Queues the selected songs in songList order, or shows an error toast when none match.
     */
    private void addSelectedToQueue() {
        final List<MusicSongsList> addQueue = new ArrayList(selectedItems.size());
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                if (selectedItems != null && selectedItems.size() > 0) {
                    if (songList != null && songList.size() > 0) {
                        for (int i = 0; i < songList.size(); i++) {
                            MusicSongsList songsList = (MusicSongsList) songList.get(i);
                            if (trackAdapter.selectedSongs.contains(songsList)) {
                                addQueue.add(songsList);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPostExecute() {
                if (actionMode != null) {
                    // ActionMode.finish triggers onDestroyActionMode, which runs finishActionMode
                    // and clears the selection after the list was gathered.
                    actionMode.finish();
                }

                if (addQueue == null || addQueue.size() <= 0) {
                    Toasty.error(CommonDetailsActivity.this, "Select at least one item.").show();
                    return;
                }
                MusicUtils.addToQueue(CommonDetailsActivity.this, addQueue);
            }
        }.execute();
    }

    /**
     * Plays the selected songs in songList order from the first one and keeps the returned token
     * for unbinding.
     */
    private void playAllSongs() {
        final List<MusicSongsList> selectedSongsList = new ArrayList(selectedItems.size());
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                if (selectedItems != null && selectedItems.size() > 0) {
                    if (songList != null && songList.size() > 0) {
                        for (int i = 0; i < songList.size(); i++) {
                            MusicSongsList songsList = (MusicSongsList) songList.get(i);
                            if (trackAdapter.selectedSongs.contains(songsList)) {
                                selectedSongsList.add(songsList);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPostExecute() {
                if (actionMode != null) {
                    finishActionMode();
                }

                if (selectedSongsList == null || selectedSongsList.size() <= 0) {
                    Toasty.error(CommonDetailsActivity.this, "Nothing to play").show();
                } else
                    serviceToken = MusicUtils.playAll(CommonDetailsActivity.this, selectedSongsList, 0);

            }
        }.execute();
    }

    /**
     * Example: lastAdTime 1000 and now 21000 give 20000 ms, under 30000, so false; at 46000 the
     * gap is 45000 and the answer is true.
     */
    private Boolean shouldShowInterstitial() {
        long currentTime = System.currentTimeMillis();
        if (lastAdTime == 0) return true;
        if (currentTime - lastAdTime < 30 * 1000) {
            return false;
        }
        return true;
    }

    /**
     * When the service is not bound the previous queueSongs is returned unchanged.
     */
    public List fetchQueueSongs() {
        MediaPlaybackServiceMusic service = MusicUtils.service;
        if (service != null) {
            queueSongs = service.getQueue();
        }
        return queueSongs;
    }

    private void startPlayAllActivity() {
        // This local isNewFlow holds shouldShowInterstitial's answer, not the remote-config field;
        // skipAd is true inside the 30-second window.
        Boolean isNewFlow = shouldShowInterstitial();
        Intent requestIntent = new Intent();
        requestIntent.putExtra("skipAd", !isNewFlow);
        requestIntent.setClass(this, PlayAllActivity.class);
        startActivityForResult(requestIntent, 1200);
        overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);
    }

    private void hideKeyboard() {
        try {
            // Android R and later hide the keyboard through the window insets controller; older
            // versions use InputMethodManager with the focused view's token, or a new view's when
            // nothing has focus. Errors are ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                this.getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.ime());
            } else {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
                View focusedView = getCurrentFocus();
                if (focusedView == null) {
                    focusedView = new View(this);
                }
                inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        } catch (Exception e) {
            // Ignored
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Each item starts its action and returns false; share shows the progress dialog first so
        // shareSelectedSongs can dismiss it.
        if (item.getItemId() == com.ixrovel.themelib.R.id.action_delete) {
            deleteSelectedSongs();
            return false;
        } else if (item.getItemId() == com.ixrovel.themelib.R.id.action_play) {
            playAllSongs();
            return false;
        } else if (item.getItemId() == R.id.selectall) {
            selectAllTracks();
            return false;
        } else if (item.getItemId() == com.ixrovel.themelib.R.id.addtoqueue) {
            addSelectedToQueue();
            return false;
        } else if (item.getItemId() == com.ixrovel.themelib.R.id.action_share_mul) {
            showProgressDialog();
            shareSelectedSongs();
            return false;
        } else if (item.getItemId() == com.ixrovel.themelib.R.id.action_addlist) {
            addSelectedToPlaylist();
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Both toolbars are hidden while the action mode bar is shown; returning true lets the
        // mode start.
        findViewById(com.ixrovel.themelib.R.id.toolbar).setVisibility(View.INVISIBLE);
        toolbarCustom.setVisibility(View.GONE);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // false means the menu is never updated after creation.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serviceToken != null) MusicUtils.unbindFromService(serviceToken);
        // Sets the exit transition after destruction, alongside unbinding from the player service.
        overridePendingTransition(com.ixrovel.themelib.R.anim.slide_in_right, com.ixrovel.themelib.R.anim.slide_out_right);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs whenever the mode ends, including the back key, so selection and toolbars are
        // always restored.
        finishActionMode();
    }

    /**
     * Restores the toolbar and search view, resets the adapter's selection flags and redisplays
     * songList, the fetched order, so a search filter or sort in effect is dropped. Clearing the
     * recycled view pool makes new rows bind without checkboxes.
     */
    private void finishActionMode() {
        try {
            findViewById(com.ixrovel.themelib.R.id.toolbar).setVisibility(View.GONE);
            toolbarCustom.setVisibility(View.VISIBLE);
            Animation slideOutLeftAction = AnimationUtils.loadAnimation(this, R.anim.slide_out_left_action);
            findViewById(R.id.baseUI).startAnimation(slideOutLeftAction);
            actionMode.finish();
            actionMode = null;
            moreActionView.setVisibility(View.GONE);
            searchView.setFocusable(true);
            searchView.setClickable(true);
            searchView.setEnabled(true);
            if (trackAdapter != null) {
                trackAdapter.selectionMode = false;
                trackAdapter.allSelected = false;
                trackAdapter.hideSelectMenu = false;
                trackAdapter.setActionMode(false);
                trackAdapter.showSelectedCheckBox(false);
                displaySongs(songList);
                if (queryType == QueryType.PLAYLIST_DATA) {
                    // Playlist screens get their add-more header back once selection ends.
                    trackAdapter.showAddMoreHeader();
                }
            }
            clearSelection();
            trackListView.getRecycledViewPool().clear();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 200);

            hideKeyboard();
        } catch (Exception e) {
            // Ignored
        }
    }

    @Override
    public void onItemClickListener(final int position) {

        // With no service yet, binds first and plays in onServiceConnected; either way the queue
        // on screen plays from the tapped position and the screen closes.
        if (MusicUtils.service == null) {
            serviceToken = MusicUtils.bindToService(CommonDetailsActivity.this, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder service) {
                    MediaPlaybackServiceMusic.MyBinder myBinder = (MediaPlaybackServiceMusic.MyBinder) service;
                    MusicUtils.service = myBinder.getService();
                    Log.d("activity_check", "commonDeatils: if" + MusicUtils.service);
                    MusicUtils.resetPlaybackState();
                    MusicUtils.playAll(getApplicationContext(), queueSongs, position, false, CommonDetailsActivity.this);
                    finish();
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    MusicUtils.service = null;
                }
            });

        } else {
            Log.d("activity_check", "commonDeatils: else" + MusicUtils.service);

            MusicUtils.resetPlaybackState();
            MusicUtils.playAll(getApplicationContext(), queueSongs, position, false, CommonDetailsActivity.this);
            finish();
        }

    }

    @Override
    public void onLongPressListener(View view, int position, int pos) {
        try {

            // A second long press during action mode is ignored.
            if (actionMode != null) {
                return;
            }
            actionMode = startSupportActionMode(this);
            if (actionMode != null) {
                Animation slideInRightAction = AnimationUtils.loadAnimation(this, R.anim.slide_in_right_action);
                findViewById(R.id.baseUI).startAnimation(slideInRightAction);
                if (actionMode.getCustomView() != null) {
                    actionMode.getCustomView().startAnimation(slideInRightAction);
                }
            }
            if (actionMode != null) {
                actionMode.setTitle("Select songs");
            }


            // The adapter enters selection mode before the pressed row is selected, so the row is
            // redrawn with its checkbox.
            trackAdapter.setActionMode(true);
            trackAdapter.showSelectedCheckBox(true);

            if (trackAdapter != null) {
                trackAdapter.selectionMode = true;
                trackAdapter.hideSelectMenu = true;
                trackAdapter.notifyDataSetChanged();
            }
            hideKeyboard();

            // The search view is disabled during selection, so the list cannot be refiltered under
            // the selected indices.
            searchView.setFocusable(false);
            searchView.setClickable(false);
            searchView.setEnabled(false);

            if (position >= 0) {
                selectItem(position, pos);
            }

        } catch (Exception e) {
            // Ignored
        }
    }

    @Override
    public void onMenuItemClickListener(long id, int position) {
        // Only position 2 matters here: its song id is stored for the ringtone set when request
        // 543 returns.
        if (position == 2) {
            ringtoneId = id;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == com.ixrovel.themelib.R.id.action_shuffle) {
            // Shuffles the list on screen from its start and closes the screen.
            serviceToken = MusicUtils.shuffleAll(CommonDetailsActivity.this, queueSongs, 0);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List list) {
        // Only permanently denied permissions lead to the app-settings dialog; an ordinary denial
        // leaves the list empty.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List list) {
        // Loads the list once read access is granted through request 120.
        loadSongs();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra because each keystroke already filters in
        // onQueryTextChange.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // An empty string becomes null, which restores the full songList instead of running the
        // filter.
        if (TextUtils.isEmpty(newText)) {
            newText = null;
        }
        searchQuery = newText;
        if (newText == null) {
            displaySongs(songList);
        } else {
            filterSongsByTitle(newText);
        }

        if (trackAdapter != null) {
            // The select-all state is recomputed against the list just shown.
            trackAdapter.updateSelectAllState();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so EasyPermissions calls onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void folderSelection(View view) {
    }

    /**
     * Copies only MusicSongsList entries and sorts the copy: 0 title A–Z, 1 Z–A, 2 oldest
     * modified, 3 newest, 4 largest file, 5 smallest, 6 shortest, 7 longest; any other value keeps
     * the order. Titles are lowercased, so "b","A" sorts to "A","b". File.lastModified and length
     * return 0 for missing files, putting those first in ascending orders.
     */
    public void sortSongs(List songList,final int sortType,final String message) {
        if (songList != null && !songList.isEmpty()) {
            final List<MusicSongsList> sortedSongList = new ArrayList<>();
            new CoroutineThread() {
                @Override
                public void onPostExecute() {
                    // A size mismatch means some entries were not songs; the unsorted list is
                    // shown and "Unable to sort" is toasted only when a message was given.
                    if (songList.size() != sortedSongList.size()) {
                        displaySongs(new ArrayList<>(songList));
                        if(message != null){
                            Toasty.success(CommonDetailsActivity.this, "Unable to sort").show();
                        }
                    } else {
                        displaySongs(new ArrayList<>(sortedSongList));
                        if (message != null) {
                            Toasty.success(CommonDetailsActivity.this, message).show();
                        }
                    }
                }

                @Override
                public void doInBackground() {
                    for (Object obj : songList) {
                        if (obj instanceof MusicSongsList) {
                            sortedSongList.add((MusicSongsList) obj);
                        }
                    }
                    switch (sortType) {
                        case 0:
                            sortedSongList.sort(Comparator.comparing(song -> song.getTitle().toLowerCase()));
                            break;
                        case 1:
                            sortedSongList.sort((song1, song2) -> song2.getTitle().toLowerCase().compareTo(song1.getTitle().toLowerCase()));
                            break;
                        case 2:
                            sortedSongList.sort(Comparator.comparingLong(song -> new File(song.getFilePath()).lastModified()));
                            break;
                        case 3:
                            sortedSongList.sort((song1, song2) -> {
                                long modified1 = new File(song1.getFilePath()).lastModified();
                                return Long.compare(new File(song2.getFilePath()).lastModified(), modified1);
                            });
                            break;
                        case 4:
                            sortedSongList.sort((song1, song2) -> {
                                long size1 = new File(song1.getFilePath()).length();
                                return Long.compare(new File(song2.getFilePath()).length(), size1);
                            });
                            break;
                        case 5:
                            sortedSongList.sort(Comparator.comparingLong(song -> new File(song.getFilePath()).length()));
                            break;
                        case 6:
                            sortedSongList.sort(Comparator.comparingInt(MusicSongsList::getDuration));
                            break;
                        case 7:
                            sortedSongList.sort((song1, song2) -> Integer.compare(song2.getDuration(), song1.getDuration()));
                            break;
                    }
                }
            }.execute();
        } else {
            displaySongs(songList);
        }
    }

    /**
     * Plays queueSongs, the list on screen, from position with the given shuffle flag, binding the
     * service first when needed, then opens PlayAllActivity under request 1200. The ad decision is
     * taken before binding.
     */
    @Override
    public void playall(List songs, final int position, final boolean isShuffle) {
        if (MusicUtils.service == null) {
            Boolean isNewFlow = shouldShowInterstitial();
            serviceToken = MusicUtils.bindToService(CommonDetailsActivity.this, new ServiceConnection() {
                public void onServiceConnected(ComponentName className, IBinder service) {
                    MediaPlaybackServiceMusic.MyBinder myBinder = (MediaPlaybackServiceMusic.MyBinder) service;
                    MusicUtils.service = myBinder.getService();
                    MusicUtils.resetPlaybackState();
                    MusicUtils.playAll(getApplicationContext(), queueSongs, position, isShuffle);
                    Intent requestIntent = new Intent();
                    requestIntent.putExtra("skipAd", !isNewFlow);
                    requestIntent.setClass(CommonDetailsActivity.this, PlayAllActivity.class);
                    startActivityForResult(requestIntent, 1200);
                    overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);
                }

                public void onServiceDisconnected(ComponentName componentName) {
                    MusicUtils.service = null;
                }
            });
        } else {
            Boolean isNewFlow = shouldShowInterstitial();
            MusicUtils.playAll(getApplicationContext(), queueSongs, position, isShuffle);
            Intent requestIntent = new Intent();
            requestIntent.putExtra("skipAd", !isNewFlow);
            requestIntent.setClass(this, PlayAllActivity.class);
            startActivityForResult(requestIntent, 1200);
            overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);
        }
    }

    @Override
    public void updateplaylist(MediaPlaylistDbModelMigrated audioModel) {
        // Kept for request 1, which fills in the chosen playlist name.
        playlistToUpdate = audioModel;
    }

    @Override
    public void onBackPressed() {
        // An interstitial is shown only in the new flow and outside the 30-second window; the
        // screen finishes either way.
        if (isNewFlow && shouldShowInterstitial()) {
            PlayerScreenInterstitialSingleton.showInterstitial(this);
        }
        supportFinishAfterTransition();
    }

    @Override
    public void refreshCursorData() {
        // Reloads only with read permission, else asks again under request 120.
        if (EasyPermissions.hasPermissions(this, ThemeUtils.getPermissionReadAudio())) {
            loadSongs();
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(com.ixrovel.themelib.R.string.read_extrenal), 120, ThemeUtils.getPermissionReadAudio());
        }
    }

    /**
     * A non-empty list builds the header from its first song's album art, with the toolbar title
     * as subtitle, artistsDataId as title and the song count in duration (25 songs give 25). An
     * empty user playlist gets a title-only header; other empty lists keep the old header.
     */
    private void updateHeader() {
        if (ThemeUtils.getActivityIsAlive(this)) {
            try {
                String title = toolbarTitle;
                if (queueSongs != null && !queueSongs.isEmpty()) {
                    MusicSongsList songsList = (MusicSongsList) queueSongs.get(0);
                    long albumId = songsList.getAlbumId();
                    Uri uri = ContentUris.withAppendedId(MusicUtils.albumArtUri, albumId);
                    CommonMediaHeader header = new CommonMediaHeader();
                    header.subtitle = title;
                    header.title = artistsDataId;
                    header.contentUri = uri;
                    header.duration = queueSongs.size();
                    if (trackAdapter != null) trackAdapter.setHeaderData(header);
                } else if (queryType == QueryType.PLAYLIST_DATA && clickedPosition > 3) {
                    CommonMediaHeader header = new CommonMediaHeader();
                    header.subtitle = title;
                    header.title = null;
                    header.contentUri = null;
                    header.duration = 0;
                    if (trackAdapter != null) trackAdapter.setHeaderData(header);
                }
            } catch (Exception e) {
                // Ignored
            }
        }
    }

    private void displaySongs(List result) {

        new CoroutineThread() {
            @Override
            public void doInBackground() {
                // Now-playing screens discard the given list and re-read the service queue.
                queueSongs = result;
                if (suggestedId == SuggestedAdapter.TYPE_NOW_PLAYING) {
                    queueSongs = fetchQueueSongs();
                }
            }

            @Override
            public void onPostExecute() {
                // User playlists keep the list visible even when empty, so the add-more header
                // stays reachable, and show the add-songs text instead of the no-data text.
                if (trackAdapter != null && queueSongs != null && queryType == QueryType.PLAYLIST_DATA) {
                    if (clickedPosition > 3) {
                        trackListView.setVisibility(View.VISIBLE);
                        if (queueSongs.size() == 0) {
                            zrpContainer.setVisibility(View.VISIBLE);
                            zrpText.setVisibility(View.VISIBLE);
                            zrpNoData.setVisibility(View.GONE);
                        } else {
                            zrpContainer.setVisibility(View.GONE);
                            if (zrpText.getVisibility() == View.VISIBLE) zrpText.setVisibility(View.GONE);
                            if (zrpNoData.getVisibility() == View.VISIBLE) zrpNoData.setVisibility(View.GONE);
                        }

                        if (genericId > 1 && queryType != QueryType.GENERE_DATA) {
                            trackAdapter.setPlaylistId(genericId);
                        }

                        if (trackAdapter != null) {
                            trackAdapter.swapCursor(queueSongs);
                            trackAdapter.notifyDataSetChanged();
                        }
                        updateHeader();
                        return;
                    }
                }

                // A non-empty list hides every empty-state view and replaces the adapter data.
                if (trackAdapter != null && queueSongs != null && queueSongs.size() > 0) {
                    trackListView.setVisibility(View.VISIBLE);
                    zrpContainer.setVisibility(View.GONE);
                    if (zrpText.getVisibility() == View.VISIBLE) zrpText.setVisibility(View.GONE);
                    if (zrpNoData.getVisibility() == View.VISIBLE) zrpNoData.setVisibility(View.GONE);
                    trackAdapter.swapCursor(queueSongs);
                    if (genericId > 1 && queryType != QueryType.GENERE_DATA) {
                        trackAdapter.setPlaylistId(genericId);
                    }
                    trackAdapter.notifyDataSetChanged();
                    updateHeader();
                } else {
                    // In action mode an empty result still reaches the adapter so stale rows
                    // disappear; otherwise the list is hidden behind the empty state.
                    if (actionMode != null) {
                        trackListView.setVisibility(View.VISIBLE);
                        trackAdapter.swapCursor(queueSongs);
                        trackAdapter.notifyDataSetChanged();
                    } else {
                        trackListView.setVisibility(View.GONE);
                    }
                    zrpContainer.setVisibility(View.VISIBLE);
                    // Only user playlists show the add-songs text; all other sources show the
                    // no-data text.
                    if (queryType == QueryType.PLAYLIST_DATA && clickedPosition > 3) {
                        zrpText.setVisibility(View.VISIBLE);
                        if (zrpNoData.getVisibility() == View.VISIBLE) zrpNoData.setVisibility(View.GONE);
                    } else {
                        zrpText.setVisibility(View.GONE);
                        zrpNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
        }.execute();
    }

    @Override
    public void onPlayAllRequested(final Boolean isShuffle) {
    }

    @Override
    public void onRemoveSongs() {
        // Clears both selection stores, then recounts so the title and bottom bar match.
        clearSelection();
        updateActionModeTitle();
    }

    /**
     * Undoes selectItem for one song: the songList index leaves selectedItems and the id and song
     * leave the adapter's sets before the row is redrawn.
     */
    public void deselectItem(int position, int viewPosition) {

        try {
            MusicSongsList songsList = trackAdapter.getSong(position);
            int index = songList.indexOf(songsList);
            if (selectedItems.get(index, false)) {
                selectedItems.delete(index);
            }
            updateActionModeTitle();
            trackAdapter.selectedIds.remove(songsList.getId());
            trackAdapter.selectedSongs.remove(songsList);
            trackAdapter.setSelectedSparseArray(selectedItems);
            trackAdapter.notifyItemChanged(viewPosition);
        } catch (Exception e) {
            // Ignored
        }
    }

    @Override
    public void onPlayAllSongsSuccessfully() {
        // Opens PlayAllActivity with the 30-second ad rule applied.
        startPlayAllActivity();
    }

    @Override
    public void onUnmixClick() {
    }

    @Override
    public void onAddMoreClick() {
        // Opens the add-songs screen and logs the header tap as an analytics event.
        openAddSongsToPlaylist();
        NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(this, "PLAYLIST_ITEM_CLICKS", "action", "ADD_SONG_CLICK_HEADER");
    }

    @Override
    public void onShuffleAllClick() {
        // Enters the same selection mode as a long press but with nothing selected; ignored when a
        // mode is already active.
        if (actionMode != null) {
            return;
        }
        hideKeyboard();
        searchView.setFocusable(false);
        searchView.setClickable(false);
        searchView.setEnabled(false);
        actionMode = startSupportActionMode(this);
        if (actionMode != null) {
            Animation slideInRightAction = AnimationUtils.loadAnimation(this, R.anim.slide_in_right_action);
            findViewById(R.id.baseUI).startAnimation(slideInRightAction);
            if (actionMode.getCustomView() != null) {
                actionMode.getCustomView().startAnimation(slideInRightAction);
            }
        }
        if (actionMode != null) {
            actionMode.setTitle("Select songs");
        }
        trackAdapter.setActionMode(true);
        trackAdapter.showSelectedCheckBox(true);

        if (trackAdapter != null) {
            trackAdapter.selectionMode = true;
            trackAdapter.hideSelectMenu = true;
            trackAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectAllChanged(boolean isSelected) {
        // The flag is not read; selectAllTracks decides from the adapter's allSelected state.
        selectAllTracks();
    }

    @Override
    public void onPlayAllSongsSuccessfully(int position) {
    }

    public int getSelectedCount() {
        if (selectedItems != null) {
            // Counts the selectedItems entries.
            return selectedItems.size();
        }
        return 0;
    }

    @Override
    public void onSortClick() {
        // The chosen option comes back through onSortOptionSelected.
        MusicSorter musicSorter = new MusicSorter(this, null);
        musicSorter.show();
    }

    @Override
    public void onSortOptionSelected(String sortBy,int messageResId,String message){
        try {
            // messageResId doubles as the sort type 0–7 and is saved, so the observer applies it
            // to later loads too. Sorting uses queueSongs, so a filtered view stays filtered.
            AppThemePrefrences.SetIntSharedPreference(getApplicationContext(), "MUSIC_SORT_BY", messageResId);
            sortSongs(queueSongs, messageResId,message);
        } catch (Exception e) {
            // Ignored
        }

    }

    @Override
    public void onSearchQueryChanged(String query) {
        try {
            // The search view is disabled before the query is applied.
            searchView.setFocusable(false);
            searchView.setClickable(false);
            searchView.setEnabled(false);
            onQueryTextChange(query);
        } catch (Exception e) {
            // Ignored
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setupButtons() {
        // These bottom-bar buttons run the same actions as the action-mode menu; the share button
        // here shows no progress dialog first.
        findViewById(com.ixrovel.themelib.R.id.action_to_playlist).setOnClickListener(v -> addSelectedToPlaylist());
        findViewById(com.ixrovel.themelib.R.id.action_play_all).setOnClickListener(v -> playAllSongs());
        findViewById(com.ixrovel.themelib.R.id.action_add_to_queue).setOnClickListener(v -> addSelectedToQueue());
        findViewById(com.ixrovel.themelib.R.id.action_share).setOnClickListener(v -> shareSelectedSongs());
        findViewById(com.ixrovel.themelib.R.id.action_delete).setOnClickListener(v -> deleteSelectedSongs());
    }
}
