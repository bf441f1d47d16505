/*
 * Shows the device's songs in a RecyclerView and lets the user play, search, sort, filter by
 * playlist folder and multi-select songs to add to a playlist, queue, share or delete. Song data
 * arrives through an activity-scoped MusicViewModel whose all-songs or short-songs LiveData is
 * observed in onActivityCreated and pushed through applySongsList, updateDisplayedList and the
 * TrackAdapter. Three list fields hold the state: allSongs is the last full list from the view
 * model, originalList is the current source (all songs, favourites, recent, top or a playlist),
 * and displayedList is that source after the local title filter. Selection is held twice:
 * selectedPositions is keyed by a song's index in originalList, and the adapter's selectedIds and
 * selectedSongs are the sets the bulk actions read. setUpActionMode opens selection mode and
 * exitActionMode is the single place that undoes it.
 */
package com.ixrovel.music.fragment;

import Edit.ImageSongListDataHolder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import async.IPlaylistFtechListener;
import async.LoadPlaylistData;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenlalin.unmix_media.presentation.activity.GoogleAuthActivity;
import com.zenlalin.unmix_media.presentation.activity.OnBoardingScreen;
import com.ixrovel.CommonCreatePlaylistFragment;
import com.ixrovel.Constants;
import com.ixrovel.CoroutineThread;
import com.ixrovel.R;
import com.ixrovel.activity.AddSongPlaylistActivity;
import com.ixrovel.adapter.TrackAdapter;
import com.ixrovel.intrface.PlayStatusListener;
import com.ixrovel.intrface.RecyclerItemClickListener;
import com.ixrovel.intrface.RecyclerItemMenuListener;
import com.ixrovel.intrface.SuggestedListener;
import com.ixrovel.music.MediaPlaybackServiceMusic;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.PlayAllActivity;
import com.ixrovel.music.callbacklisteners.PlayTrackListener;
import com.ixrovel.music.playlist.AddToPlayListActivity;
import com.ixrovel.music.playlist.Playlist;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.BridgeBaseFragment;
import com.ixrovel.themelib.CommonDetailViewModel;
import com.ixrovel.themelib.Connectivity;
import com.ixrovel.themelib.ConstantStrings;
import com.ixrovel.themelib.FirebaseAnalyticsUtils;
import com.ixrovel.themelib.LongPressListener;
import com.ixrovel.themelib.MediaPlaylist.FavouritesSongListDataHolder;
import com.ixrovel.themelib.MediaPlaylist.PlaylistViewModel;
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated;
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaStorePlaylistDatabaseMigrated;
import com.ixrovel.themelib.MusicViewModel;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.bottomsheet.MusicSorter;
import com.ixrovel.themelib.dbstorage.MusicSongsList;
import com.ixrovel.themelib.ui.AppProgressDialog;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.video.onCompleteSearch;
import com.ixrovel.utils.AppUtils;

import es.dmoral.toasty.Toasty;

import imagedb.ImageModal;

import imagedp.ImageDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import query.QueryType;

/**
 * Implements the adapter, dialog, sorter, permission, action-mode and search-view callbacks
 * itself, which is why the adapter constructor and listener fields receive this several times and
 * those components report straight back into the methods below.
 */
public class TrackFragment extends BridgeBaseFragment implements IPlaylistFtechListener, SuggestedListener, PlayTrackListener, MusicSorter.MusicSortListener, LongPressListener, ActionMode.Callback, EasyPermissions.PermissionCallbacks, RecyclerItemMenuListener, View.OnCreateContextMenuListener, SearchView.OnQueryTextListener,
        CommonCreatePlaylistFragment.OnFragmentInteractionListener, MusicUtils.Defs, RecyclerItemClickListener, AdapterView.OnItemClickListener, TrackAdapter.NotifyPlaylistData, MusicUtils.UpdatePlaylistListener, TrackAdapter.OnSelectAllListener, TrackAdapter.SongsPlayAllClickListner, TrackAdapter.RecentlyPlayedViewAllClickListner, PlayStatusListener {

    /**
     * This fragment's own list: the Songs and the short-songs tabs each keep theirs.
     */
    public RecyclerView songRecyclerView;
    /**
     * This fragment's own sort order: the Songs and the short-songs tabs each keep theirs.
     */
    public String sortOrder = "title ASC";
    /**
     * The order of the shared all-songs list, set by the tabs that show it (not the short-songs
     * tab). It starts as the default sort (index 0), which the For you tab reads before any Tracks
     * tab has applied one.
     */
    public static String songsSortOrder = "title ASC";
    /**
     * Set by updateplaylist and completed in onActivityResult for request code 1, which fills in
     * the chosen playlist name before adding it.
     */
    public MediaPlaylistDbModelMigrated pendingPlaylist;
    /**
     * Handed to the adapter and to MusicUtils.addToPlaylist, and onPlaylistUpdated forwards to it,
     * so playlist changes made here reach whoever assigned it.
     */
    public MusicUtils.UpdatePlaylistListener playlistListener;
    /**
     * The empty-state container's click calls onPlaylistClick on it only when it is non-null.
     */
    public SuggestedFragment.SuggestedItemClickListener suggestedClickListener;
    /**
     * Built on a background thread in loadFavoritesAndImages from the songId of each favourite
     * row, then published through FavouritesSongListDataHolder for the adapter.
     */
    public ArrayList favoriteSongIds;
    /**
     * Maps each ImageModal's id to the model, rebuilt in loadFavoritesAndImages and published
     * through ImageSongListDataHolder.
     */
    public HashMap imageMap;
    public ArrayList favoriteItems;
    public ArrayList imageList;
    /**
     * Created once in onStart and registered for MusicUtils.ACTION_FAVOURITE_CHANGED there, then
     * unregistered in onStop, so favourite changes reload the adapter only while the fragment is
     * started.
     */
    public BroadcastReceiver refreshReceiver;
    /**
     * Scoped to this fragment and created in onViewCreated's post step, so it stays null until
     * that background task finishes; it supplies the recently played and most played lists.
     */
    public CommonDetailViewModel detailViewModel;
    /**
     * Scoped to the activity; handleFolderSelection asks it for a playlist's songs by title and
     * observes the result.
     */
    public PlaylistViewModel playlistViewModel;
    /**
     * Shown by showDialog just before sharing and dismissed by dismissDialog when the share step
     * completes.
     */
    public AppProgressDialog progressDialog;
    /**
     * Keys are indexes into originalList, not adapter rows, so a song keeps the same key whether
     * or not a search filter hides it; created in onActivityCreated before the adapter.
     */
    public SparseBooleanArray selectedPositions;
    /**
     * Filled by onPlaylistsFetched from the LoadPlaylistData task started in onViewCreated;
     * folderSelection drops the open playlist from it before building the menu.
     */
    public ArrayList folderPlaylists;
    public View zrpContainer;
    /**
     * Empty-state view shown whenever the list to display is null or empty and hidden once songs
     * arrive.
     */
    public View songContainer;
    /**
     * The side alphabet; its first child is a LinearLayout whose TextView children are the letters
     * read by setupAlphabetIndex, hideUnusedLetters and handleLetterTouch.
     */
    public LinearLayout sideIndex;
    /**
     * Action bar at the bottom, shown by updateActionModeTitle once at least one song is selected
     * and hidden at zero or when selection mode ends.
     */
    public LinearLayout moreActionView;
    /**
     * The letter bubble shown while dragging on the side index; showFloatingView replaces it on
     * every letter change.
     */
    public PopupWindow floatingPopup;
    public TextView floatingText;
    /**
     * Rebuilt on each setSideAlphabetIndex call; the previous instance is removed first so
     * listeners do not pile up on the RecyclerView.
     */
    public RecyclerView.OnScrollListener alphabetScrollListener;
    public View rootView;
    public View addToPlaylistView;
    /**
     * Set from onQueryTextChange, with null for empty text, and passed to the view model fetches
     * and refreshes.
     */
    public String searchQuery;
    /**
     * Returned by MusicUtils.bindToService in playSongAt and released in onDestroy.
     */
    public MusicUtils.ServiceToken serviceToken;
    /**
     * playall calls it first, before any null or size check on the list.
     */
    public PlayerServiceKillListener killListener;
    public NoSongFoundListener noSongListener;
    /**
     * When true the host is treated as AddSongPlaylistActivity: selected songs go into the
     * playlist named by that activity, and leaving selection mode finishes the activity.
     */
    public boolean addSongMode = false;
    public boolean fullScreen = false;
    public String selectedFolder = "";
    /**
     * Set by search(); while non-null refreshSongs passes it to the view model instead of
     * searchQuery.
     */
    public String searchText = null;
    /**
     * Chooses which LiveData list is shown and which preference key holds the sort index.
     */
    public boolean shortSongsMode = false;
    /**
     * Single-choice mode: tapping a song replaces any earlier choice and hands it straight to
     * addToPlayListDatabase.
     */
    public boolean pickMode = false;
    /**
     * Rebuilt on each addToPlayListDatabase run and read again in onActivityResult for request
     * code 20, so it must still hold the last selection when that result arrives.
     */
    public ArrayList playlistEntries = new ArrayList();
    /**
     * The selected songs themselves, kept beside playlistEntries so pick mode can send the first
     * one's path and duration.
     */
    public ArrayList songsToAdd = new ArrayList();
    /**
     * Last letter reached while dragging on the side index; handleLetterTouch scrolls only when
     * the touched letter differs from it.
     */
    public String sectionLetter = "5";
    public TrackAdapter adapter = null;
    /**
     * Replaced by the ARG_QUERY_TYPE argument in onCreateView and passed to the adapter.
     */
    public QueryType queryType = QueryType.ALl_TRACK;
    public String filterValue = null;
    public BottomSheetDialog bottomSheet = null;
    public String sourceTag = null;
    /**
     * Set in add-song and pick modes so showAlphabetIndex plays the list's fall-down layout
     * animation once.
     */
    public Boolean needsLayoutAnimation = false;
    /**
     * The list the adapter currently shows; a filter of originalList, and size-compared with the
     * selection to drive the select-all checkbox.
     */
    public List displayedList = null;
    /**
     * The last list delivered by the view model for the current mode; share, play, queue and
     * playlist actions walk it in order to collect selected songs.
     */
    public List allSongs = null;
    public MusicViewModel musicViewModel = null;
    /**
     * Created with the looper of the thread that constructs the fragment and used only to schedule
     * and cancel hideIndexRunnable.
     */
    public Handler handler = new Handler();
    /**
     * Hides the side index; posted 1000 ms after the last scroll or the end of a letter drag, and
     * cancelled by each new scroll or touch so the index stays while the user is active.
     */
    public Runnable hideIndexRunnable = new Runnable() {
        @Override
        public void run() {
            sideIndex.setVisibility(View.GONE);
        }
    };
    /**
     * Set from the IS_SEARCH_ENABLE argument; a search instance skips the permission request, the
     * side index, the scroll-up button and the refresh on resume.
     */
    public Boolean searchEnabled = false;
    /**
     * Set from IS_LIMITED_ENABLE; together with limitCount it caps the shown list.
     */
    public Boolean limitedEnabled = false;
    /**
     * With limitedEnabled, updateDisplayedList shows at most this many songs, so a 12-song list
     * shows only its first 5.
     */
    public final int limitCount = 5;
    /**
     * The list the search filter and delete run against; it is reset whenever a new source is
     * chosen, so selection keys refer to it.
     */
    public List originalList = new ArrayList();
    /**
     * Recorded when the song menu reports position 2 and used for request code 543 to set that
     * song as the ringtone.
     */
    public long selectedSongId = 0;
    /**
     * Non-null exactly while selection mode is open; many handlers return early or skip work based
     * on it.
     */
    public ActionMode actionMode = null;
    /**
     * Cleared after the first animated reveal so later list updates show without the layout
     * animation.
     */
    public Boolean animateLayout = true;
    public Boolean alphabetShown = false;

    /**
     * Notified by playall before playback starts.
     */
    public interface PlayerServiceKillListener {
        void onPlayerServiceKilled();
    }

    public interface NoSongFoundListener {
    }

    /**
     * Assumes the host is an AppCompatActivity with a support action bar.
     */
    @Override
    public void clearActionBarTitle() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
    }

    /**
     * The popup is dismissed and rebuilt each call so it wraps the floating view inflated for the
     * current touch event; it is shown at 0,0 first because repositionPopupWindow only moves a
     * popup that is already showing.
     */
    public final void showFloatingView(View anchor, MotionEvent event, String letter) {
        // Destroy previous window if exists
        if (floatingPopup != null) {
            floatingPopup.dismiss();
            floatingPopup = null;
        }

        // Create new floating window
        if (floatingPopup == null) {
            floatingPopup = createPopupWindow(anchor);
        }

        // Set position
        floatingPopup.showAtLocation(getView(), Gravity.NO_GRAVITY, 0, 0);
        updatePopupText(anchor, letter);
        repositionPopupWindow(floatingPopup, event);
    }

    @Override
    public void onSuggestionRange(int from, int to) {

    }

    /**
     * Fetches only when the matching LiveData has no value yet, so a recreated view reuses the
     * list already held by the activity-scoped view model; shortSongsMode picks the all-songs or
     * short-songs fetch.
     */
    public void fetchSongsIfReady() {
        if (musicViewModel != null && !isDetached()) {
            if (!shortSongsMode) {
                if ((List) musicViewModel.getAllSongsLists().getValue() == null) {
                    musicViewModel.fetchAllSongsData(getActivity(), sortOrder, searchQuery);
                }
            } else if ((List) musicViewModel.getAllShortSongsLists().getValue() == null) {
                musicViewModel.fetchShortSongsData(getActivity(), sortOrder, searchQuery);
            }
        }
    }

    /**
     * Arguments are read back in onCreate into searchEnabled and limitedEnabled.
     */
    public static TrackFragment newInstance(Boolean isSearchEnabled, Boolean isLimitedEnabled) {
        TrackFragment fragment = new TrackFragment();
        Bundle args = new Bundle();
        args.putBoolean("IS_SEARCH_ENABLE", isSearchEnabled);
        args.putBoolean("IS_LIMITED_ENABLE", isLimitedEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Collects file paths on a background thread in allSongs order, so the shared order follows
     * the list rather than the order of selection, then on the main thread turns them into content
     * URIs and offers an ACTION_SEND_MULTIPLE chooser. Whether or not anything is shared,
     * selection mode ends and the progress dialog from showDialog is dismissed.
     */
    public final void shareSelectedSongs() {
        try {
            new CoroutineThread() {
                ArrayList filePaths = new ArrayList();

                @Override
                public void doInBackground() {
                    if (allSongs != null) {
                        List selectedSongs = adapter.selectedSongs;
                        if (selectedSongs != null && selectedSongs.size() > 0) {
                            // A song is included when the adapter's selectedSongs set contains it,
                            // so the selection itself comes from the adapter, with
                            // selectedPositions only checked for size.
                            for (int i = 0; i < allSongs.size(); i++) {
                                MusicSongsList song = (MusicSongsList) allSongs.get(i);
                                if (adapter.selectedSongs.contains(song)) {
                                    String path = song.getFilePath();
                                    filePaths.add(path);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onPostExecute() {
                    if (!filePaths.isEmpty()) {
                        ArrayList uris = AppUtils.getContentUris(getActivity(), filePaths);
                        if (uris != null && uris.size() > 0) {
                            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                            intent.setType("audio/*");
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                            // Lets RemotConfigUtils add its own extras to the intent before the
                            // chooser is built.
                            RemotConfigUtils.sharewithAppUrl(intent, getActivity());
                            // Grants the receiving app read access to the content URIs placed in
                            // EXTRA_STREAM.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(intent, "Dedicating Song using"));
                        }
                    } else {
                        Toasty.error(getContext(), "Select at least one song").show();
                    }
                    if (actionMode != null) {
                        exitActionMode();
                    }
                    dismissDialog();
                }

            }.execute();


        } catch (Exception ignored) {
        }
    }

    /**
     * Rebuilds playlistEntries and songsToAdd from the selected songs on a background thread, then
     * chooses on the main thread between three outcomes: outside add-song mode it opens
     * AddToPlayListActivity, in pick mode it hands the first song to GoogleAuthActivity, and
     * otherwise it adds the entries to the playlist named by AddSongPlaylistActivity.
     */
    private void addToPlayListDatabase() {
        if (playlistEntries != null) {
            playlistEntries.clear();
        } else {
            playlistEntries = new ArrayList();
        }
        // Cleared here on the main thread before the background loop refills it, so a previous
        // run's songs never carry over.
        songsToAdd.clear();
        if (selectedPositions != null && selectedPositions.size() > 0) {

            try {
                new CoroutineThread() {

                    @Override
                    public void doInBackground() {
                        if (selectedPositions != null && selectedPositions.size() > 0 && allSongs != null) {
                            for (int i = 0; i < allSongs.size(); i++) {
                                try {
                                    MusicSongsList song = (MusicSongsList) allSongs.get(i);
                                    if (adapter.selectedSongs.contains(song)) {
                                        String title = song.getTitle();
                                        String artist = song.getArtist();
                                        int duration = song.getDuration().intValue();
                                        // A missing artist or the media store's "<unknown>" marker
                                        // is stored as "unknown".
                                        if (artist == null || artist.equals("<unknown>")) {
                                            artist = "unknown";
                                        }
                                        long audioId = song.getId();
                                        long albumId = song.getAlbumId();
                                        String uriPath = song.getFilePath();
                                        songsToAdd.add(song);
                                        MediaPlaylistDbModelMigrated entry = new MediaPlaylistDbModelMigrated(audioId, albumId, artist, title, uriPath, "");
                                        playlistEntries.add(entry);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        // Outside add-song mode this opens the playlist picker with request code
                        // 20 and a title made of the selection count and the songs string, for
                        // example 3 selected gives the number 3 followed by that string; the
                        // picked name comes back in onActivityResult case 20.
                        if ((playlistEntries.size() > 0 && !addSongMode)) {
                            FragmentActivity context = getActivity();
                            Intent intent = new Intent(context, AddToPlayListActivity.class);
                            intent.putExtra("NAME", selectedPositions.size() + " " + getString(com.ixrovel.themelib.R.string.songs));
                            getActivity().startActivityForResult(intent, 20);
                        } else if (pickMode) {
                            if (songsToAdd.size() > 0) {
                                Intent pickIntent = new Intent(requireContext(), GoogleAuthActivity.class);
                                pickIntent.putExtra(ConstantStrings.ARG_COMING_FROM, "ADD_BUTTON");
                                pickIntent.putExtra("FILE_PATH", ((MusicSongsList) songsToAdd.get(0)).getFilePath());
                                pickIntent.putExtra("FILE_DURATION", ((MusicSongsList) songsToAdd.get(0)).getDuration());
                                getActivity().startActivityForResult(pickIntent, 200);
                            } else {
                                Toast.makeText(getContext(), "Choose at least one song..!!", Toast.LENGTH_SHORT).show();
                            }
                        } else if (getActivity() != null) {
                            if (!playlistEntries.isEmpty()) {
                                // The playlist name is read from the host activity, so this branch
                                // relies on the host being AddSongPlaylistActivity; nothing is
                                // added when the name is null or empty.
                                String playlistName = ((AddSongPlaylistActivity) getActivity()).playlistName;
                                if (playlistName != null && !TextUtils.isEmpty(playlistName) && getContext() != null) {
                                    MusicUtils.addToPlaylist(getContext(), playlistName, playlistEntries, playlistListener);
                                }
                            } else {
                                Toasty.error(getContext(), "Select at least one song").show();
                            }

                        }
                    }
                }.execute();

            } catch (Exception ignored) {
            }
        } else {
            // Reached when selectedPositions is empty before any background work starts.
            Toasty.error(getContext(), "Select at least one song to add.").show();
        }
    }

    /**
     * Called from the favourite-changed broadcast and after loadFavoritesAndImages publishes new
     * ids, so rows redraw their favourite state.
     */
    public void refreshAdapterData() {
        if (adapter != null) {
            adapter.loadFavourites();
        }
    }

    /**
     * Runs the playlist filtering and the recent and top track fetches off the main thread, then
     * shows the folder menu anchored at the tapped view.
     */
    @Override
    public void folderSelection(final View anchorView) {
        new CoroutineThread() {

            @Override
            public void doInBackground() {
                if (folderPlaylists != null && !folderPlaylists.isEmpty()) {
                    // The currently open playlist is not offered again
                    folderPlaylists.removeIf((Predicate<Playlist>) playlist -> playlist.name.equals(selectedFolder));
                }
                // These fetches fill the LiveData that handleFolderSelection reads with getValue
                // when the recent or most played item is chosen.
                detailViewModel.fetchRecentTrackList(getContext());
                detailViewModel.fetchTopTrackList(getContext());
            }

            @Override
            public void onPostExecute() {
                showFolderMenu(anchorView, folderPlaylists);
            }
        }.execute();

    }

    /**
     * The fixed items come from R.menu.folder_list and one item per playlist is appended using the
     * playlist id as the menu item id, so handleFolderSelection can tell fixed entries from
     * playlists by id alone.
     */
    private void showFolderMenu(View anchorView, List playlists) {
        if (playlists != null) {
            PopupMenu popup = new PopupMenu(getContext(), anchorView, Gravity.START);

            popup.getMenuInflater().inflate(R.menu.folder_list, popup.getMenu());
            for (int i = 0; i < playlists.size(); i++) {
                // Narrows the playlist's long id to an int menu id.
                popup.getMenu().add(0, (int) (((Playlist) playlists.get(i)).id), 0, ((Playlist) playlists.get(i)).name);
            }

            popup.setOnMenuItemClickListener(item -> onFolderMenuItem(item));
            popup.show();
        }
    }

    /**
     * Every branch resets originalList to the new source, so the search filter, select-all and
     * delete afterwards work on the chosen folder rather than on all songs; any id other than the
     * four fixed ones is treated as a playlist and loaded by its title.
     */
    private void handleFolderSelection(String title, int itemId) {
        adapter.allSongsTitle = title;
        if (itemId == R.id.menu_favorites) {
            filterFavorites();
        } else if (itemId == R.id.menu_all_songs) {
            displayedList = allSongs;
            originalList = displayedList;
            showSongList(displayedList);
        } else if (itemId == R.id.menu_recently_played) {
            // getValue may still be null if the fetch from folderSelection has not finished;
            // showSongList then shows the empty state.
            displayedList = (List) detailViewModel.getRecentlyPlayedList().getValue();
            originalList = displayedList;
            showSongList(displayedList);
        } else if (itemId == R.id.menu_most_played) {
            displayedList = (List) detailViewModel.getTopTracksList().getValue();
            originalList = displayedList;
            showSongList(displayedList);
        } else {
            playlistViewModel.getPlaylistData(title);
            // Old observers are removed first so picking several playlists in turn does not leave
            // earlier observers delivering stale lists.
            playlistViewModel.getMSongsList().removeObservers(this);
            playlistViewModel.getMSongsList().observe(this, this::setSongs);
        }
    }

    /**
     * Receives a playlist's songs from PlaylistViewModel and makes them the new source and shown
     * list.
     */
    public final void setSongs(ArrayList playlistSongs) {
        displayedList = playlistSongs;
        originalList = displayedList;
        showSongList(displayedList);
    }


    public final boolean onFolderMenuItem(MenuItem item) {
        String selectedFolderName = item.getTitle().toString();
        int id = item.getItemId();
        handleFolderSelection(selectedFolderName, id);

        return true;

    }

    /**
     * The favourites holder stores song ids, so each song in allSongs is kept when its id is in
     * that list, in allSongs order; with no favourites or no songs the result is an empty list and
     * the empty state shows.
     */
    public final void filterFavorites() {
        List favourites = new ArrayList();
        if (FavouritesSongListDataHolder.hasData()) {
            favourites = FavouritesSongListDataHolder.getData();
        }

        List filteredList = new ArrayList();
        if (allSongs != null && !allSongs.isEmpty() && !favourites.isEmpty()) {
            for (Object o : allSongs) {
                MusicSongsList item = (MusicSongsList) o;
                if (favourites.contains(item.getId())) {
                    filteredList.add(item);
                }
            }
        }

        displayedList = filteredList;
        showSongList(displayedList);
        originalList = displayedList;
    }


    /**
     * Counts keys in selectedPositions, which drives the action-mode title and the bottom bar.
     */
    public int getSelectedItemCount() {
        if (selectedPositions != null) {
            return selectedPositions.size();
        }

        return 0;
    }

    /**
     * When no playback service is bound yet, binds first and starts playback only inside
     * onServiceConnected after resetting playback state; otherwise plays at once. Either way the
     * position indexes adapter.songs, the list the adapter holds.
     */
    public final void playSongAt(final int position, final boolean isShuffle) {

        if (MusicUtils.service == null) {
            serviceToken = MusicUtils.bindToService(getActivity(), new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName comp, IBinder binder) {
                    // MusicUtils.service is shared static state, so binding here also makes the
                    // service available to the other play paths that check it.
                    MusicUtils.service = ((MediaPlaybackServiceMusic.MyBinder) binder).getService();
                    MusicUtils.resetPlaybackState();

                    MusicUtils.playAll(getContext(), adapter.songs, position, isShuffle, TrackFragment.this);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    MusicUtils.service = null;
                }
            });
        } else {
            MusicUtils.playAll(getContext(), adapter.songs, position, isShuffle, this);
        }
    }

    /**
     * Refreshes only when read-audio permission is held; otherwise requests it with code 122 and
     * the grant arrives in onPermissionsGranted, which refreshes.
     */
    @Override
    public void refreshCursorData() {
        Context context = getContext();
        if (context != null) {
            if (EasyPermissions.hasPermissions(context, ThemeUtils.getPermissionReadAudio())) {
                refreshSongs();
            } else {
                EasyPermissions.requestPermissions(this, getResources().getString(com.ixrovel.themelib.R.string.read_extrenal), 122, ThemeUtils.getPermissionReadAudio());
            }
        }
    }

    /**
     * Reveals the song list; in add-song or pick mode the first reveal plays the layout animation,
     * and both flags are cleared first so it runs once.
     */
    public final void showAlphabetIndex() {
        alphabetShown = true;
        if (animateLayout && needsLayoutAnimation) {
            animateLayout = false;
            needsLayoutAnimation = false;
            // Posting with zero delay defers the animation to the next animation frame, after the
            // new data has been laid out.
            songRecyclerView.postOnAnimationDelayed(this::animateSongList, 0);
        } else {
            songRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    public final void animateSongList() {
        songRecyclerView.scheduleLayoutAnimation();
        onFolderAnimation();
        songRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the fall-down layout animation into the RecyclerView; a failure to load only skips the
     * animation.
     */
    public void onFolderAnimation() {
        try {
            int resourceId = com.ixrovel.themelib.R.anim.layout_animation_fall_down_1;
            songRecyclerView.clearAnimation();
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), resourceId);
            songRecyclerView.setLayoutAnimation(animation);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void updateplaylist(MediaPlaylistDbModelMigrated easy) {
        this.pendingPlaylist = easy;
    }

    /**
     * Opens PlayAllActivity with request code 1200, whose result refreshes songs and images in
     * onActivityResult.
     */
    private void openPayerScreen() {
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), PlayAllActivity.class);
            startActivityForResult(intent, 1200);
            getActivity().overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);
        }
    }

    /**
     * Opens the onboarding screen only with a network connection; a failure to start it is logged
     * as an analytics event with the exception text, and without a connection the offline sheet is
     * shown instead.
     */
    @Override
    public void onUnmixClick() {
        if (getContext() != null && Connectivity.isConnected(getContext())) {
            try {
                Intent intent = new Intent(getContext(), OnBoardingScreen.class);
                intent.putExtra(ConstantStrings.COMING_FROM, "UNMIX_PREMIUM");
                intent.putExtra("ARG_COMING_FROM", "IS_FROM_TRACK_FRAGMENT");
                this.startActivity(intent);
            } catch (Exception e) {
                Bundle bundle = new Bundle();
                bundle.putString("screen_name", "track fragment");
                bundle.putString("Exception", e.toString());
                bundle.putString("exceptionMessage", e.getMessage());
                FirebaseAnalytics.getInstance(getContext()).logEvent("UNMIX_ICON_EXCEPTION", bundle);
            }
        } else {
            if (getActivity() != null) {
                Constants.showOfflineStatusSheet(getActivity());
            }
        }
    }

    /**
     * Leaving the screen ends selection mode, so it never survives a pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d("on_pause_track", "onPause: ");
        if (actionMode != null)
            exitActionMode();
    }

    /**
     * Undoes setUpActionMode: plays the slide-out unless full screen, finishes the mode, hides the
     * bottom bar, resets the adapter's selection flags, clears the local search filter and all
     * selections, and restores the tab layout and the scroll-up button.
     */
    private void exitActionMode() {
        if (!fullScreen) {
            Animation slideOutToLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left_action);
            rootView.startAnimation(slideOutToLeft);
        }
        actionMode.finish();
        actionMode = null;
        moreActionView.setVisibility(View.GONE);

        if (adapter != null) {

            adapter.selectionMode = false;
            adapter.allSelected = false;
            adapter.hideSelectMenu = false;
            adapter.setActionMode(false);
            // Passing empty text restores displayedList to originalList, so a filter typed during
            // selection is dropped.
            onSearchQueryChanged("");
            adapter.showSelectedCheckBox(false);
        }
        clearSelections();
        // Drops cached row views so rows are built afresh once selection mode is off.
        songRecyclerView.getRecycledViewPool().clear();
        // In add-song mode the host activity exists only for this selection, so ending selection
        // closes it.
        if (addSongMode) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        Fragment parent = getParentFragment();
        // The parent is matched by its class name string, so the tab broadcasts stop if that class
        // is renamed or moved.
        if (parent != null && "com.ixrovel.music.hamburger.mainFragment.TabFragment".equals(parent.getClass().getName())) {
            sendTabVisibility("setTabLayoutVisibility");
            sendVisibilityBroadcast("show");
        }

        if (!searchEnabled)
            if (MusicUtils.fabUp != null)
                MusicUtils.fabUp.setVisibility(View.VISIBLE);

        hideKeyboard();
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this app registered for
     * TAB_VISIBILITY_ACTION see it.
     */
    public final void sendTabVisibility(String action) {
        Intent intent = new Intent("TAB_VISIBILITY_ACTION");
        intent.putExtra("action", action);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Builds a confirmation titled with the delete string, the selection count and the files
     * string; only the positive button does anything, running deleteSongsAsync.
     */
    private void showDeleteDialog(Activity activity) {
        try {
            new MaterialDialog.Builder(activity).title(activity.getResources().getString(com.ixrovel.themelib.R.string.delete) + " " + selectedPositions.size() + " " + getContext().getResources().getString(com.ixrovel.themelib.R.string.files))
                    .theme(Theme.LIGHT)
                    .content(com.ixrovel.themelib.R.string.delete_dialog_warning)
                    .positiveText(com.ixrovel.themelib.R.string.delete)
                    .negativeText(com.ixrovel.themelib.R.string.cancel)
                    .onPositive((dialog, which) -> {
                        deleteSongsAsync(activity, dialog, which);

                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {

                }
            }).show();

        } catch (Exception ignored) {
        }
    }

    /**
     * Shows a progress dialog, gathers ids on a pool thread and deletes them through
     * MusicUtils.deleteTracks, then on the main thread toasts the count, refreshes and ends
     * selection mode. For selection keys 2, 7 and 4 the positions are processed as 7, 4, 2, the
     * songs at those originalList indexes supply the ids, and the reported count is 3.
     */
    public final void deleteSongsAsync(Activity activity, MaterialDialog dialog, DialogAction which) {
        new AsyncTask<Void, Void, Integer>() {
            private ProgressDialog progressDialog;

            @Override
            protected Integer doInBackground(Void... params) {
                SparseBooleanArray selected = selectedPositions;
                if (selected != null && selectedPositions.size() > 0) {
                    int deletedCount = 0;
                    try {
                        List<Integer> positions = new ArrayList<>();
                        for (int i = 0; i < selectedPositions.size(); i++) {
                            positions.add(selectedPositions.keyAt(i));
                        }
                        Collections.sort(positions, Collections.reverseOrder());
                        List<Long> songIds = new ArrayList<>();
                        if (originalList != null) {
                            for (int position : positions) {
                                // Negative keys and keys at or past originalList's size are
                                // skipped, so a stale selection cannot index outside the list.
                                if (position >= 0) {
                                    try {
                                        if (position < originalList.size()) {
                                            MusicSongsList song = (MusicSongsList) originalList.get(position);
                                            if (song != null) {
                                                songIds.add(song.getId());
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                        if (!songIds.isEmpty()) {
                            long[] ids = new long[songIds.size()];
                            for (int i = 0; i < songIds.size(); i++) {
                                ids[i] = songIds.get(i);
                            }
                            MusicUtils.deleteTracks(activity, ids);
                            // The count is the number of ids sent for deletion, which is what the
                            // success toast reports.
                            deletedCount = ids.length;
                        }
                    } catch (Throwable ignored) {
                    }
                    return deletedCount;
                }
                return 0;
            }

            @Override
            protected void onPostExecute(Integer count) {
                super.onPostExecute(count);
                try {
                    if (count > 0) {
                        Toasty.success(activity, count + " " + getContext().getResources().getString(com.ixrovel.themelib.R.string.song_delete_success), Toast.LENGTH_SHORT, true).show();
                        refreshSongs();
                    }

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (actionMode != null) {
                        exitActionMode();
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Deleting...");
                progressDialog.show();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only the song menu's position 2 is handled here, by recording the song id that request code
     * 543 later uses to set the ringtone.
     */
    @Override
    @AfterPermissionGranted(121)
    public void onMenuItemClickListener(long songId, int position) {
        if (position == 2) {
            selectedSongId = songId;
        }
    }

    /**
     * In limited mode the list is cut to its first limitCount songs with subList and songContainer
     * shows only for an empty result; otherwise the list goes to the adapter as is, and non-empty
     * input also makes the RecyclerView visible. Both paths finish by syncing the select-all state
     * and redrawing every row.
     */
    public final void updateDisplayedList(List newList) {
        if (newList != null && limitedEnabled) {
            if (newList.size() > limitCount) {
                // subList is a view over the caller's list, so the adapter shares the first five
                // items rather than a copy.
                newList = newList.subList(0, limitCount);
            }
            adapter.swapCursor(newList);
            adapter.updateData(newList);
            if (newList.isEmpty()) {
                songContainer.setVisibility(View.VISIBLE);
            } else {
                songContainer.setVisibility(View.GONE);
            }
        } else {
            adapter.swapCursor(newList);
            adapter.updateData(newList);

            if (newList != null && !newList.isEmpty()) {
                songRecyclerView.setVisibility(View.VISIBLE);
                songContainer.setVisibility(View.GONE);
            } else {
                songContainer.setVisibility(View.VISIBLE);
            }
        }
        adapter.updateSelectAllState();
        adapter.notifyDataSetChanged();
    }

    /**
     * Only non-empty lists are applied; an empty or null delivery leaves the previous contents on
     * screen. The side index is rebuilt after the adapter has the data so its letters match the
     * new list.
     */
    private void applySongsList(List list) {
        try {
            if (list != null && list.size() > 0) {
                adapter.updateData(list);
                setSideAlphabetIndex();

                displayedList = list;
                if (adapter != null) {
                    updateDisplayedList(list);
                    if (animateLayout) {
                        // Deferred to the next animation frame so the list is revealed after the
                        // new data is laid out.
                        songRecyclerView.postOnAnimation(this::showAlphabetIndex);
                    }
                }

                if (songContainer != null && songContainer.getVisibility() == View.VISIBLE) {
                    songContainer.setVisibility(View.GONE);
                    setSideAlphabetIndex();
                }
                if (zrpContainer != null && zrpContainer.getVisibility() == View.VISIBLE) {
                    zrpContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The receiver is kept across stop and start and only re-registered, which pairs with the
     * unregister in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentfilter = new IntentFilter(MusicUtils.ACTION_FAVOURITE_CHANGED);

        if (refreshReceiver == null) {
            refreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    refreshAdapterData();
                }
            };
        }
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, intentfilter);
        }

    }

    /**
     * Order matters here: the sort order is read before the first fetch uses it, selectedPositions
     * exists before the adapter can report selections, and the adapter is attached before the
     * LiveData observers can push a list into it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && ThemeUtils.getActivityIsAlive(getActivity()))
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        applySortOrder();
        selectedPositions = new SparseBooleanArray();
        if (addSongMode || pickMode) {
            needsLayoutAnimation = true;
        }
        adapter = new TrackAdapter(this, this, getActivity(), null, this, this, queryType, false, this, !addSongMode, this, true);
        adapter.selectAllListener = this;
        adapter.playlistUpdateListener = playlistListener;
        adapter.songsPlayAllListener = this;
        adapter.recentlyPlayedListener = this;
        songRecyclerView.setAdapter(adapter);
        // The observer only delegates to the base methods and adds no behaviour.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);

            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);

            }

        });
        // Scoped to the activity, so the loaded song lists are shared with other fragments of the
        // same activity and survive view recreation.
        musicViewModel = new ViewModelProvider(requireActivity()).get(MusicViewModel.class);

        Context applicationContext = requireContext();
        if (EasyPermissions.hasPermissions(applicationContext, ThemeUtils.getPermissionReadAudio())) {
            fetchSongsIfReady();
        } else if (!searchEnabled) {
            EasyPermissions.requestPermissions(this, getResources().getString(com.ixrovel.themelib.R.string.read_extrenal), 122, ThemeUtils.getPermissionReadAudio());
        }


        // Both lists are observed, but each observer applies its list only when it matches
        // shortSongsMode, so a fragment ignores the other tab's data.
        musicViewModel.getAllSongsLists().observe(getViewLifecycleOwner(), list -> {
            if (!shortSongsMode) {
                allSongs = list;
                originalList = list;
                displayedList = list;
                applySongsList(list);
            }
        });
        musicViewModel.getAllShortSongsLists().observe(getViewLifecycleOwner(), list -> {
            if (shortSongsMode) {
                allSongs = list;
                originalList = list;
                displayedList = list;
                applySongsList(list);
            }
        });

        // Add-song and pick modes open selection mode immediately, with the badge hidden, and in
        // pick mode the add buttons hidden too.
        if (addSongMode || pickMode) {
            setUpActionMode();
            adapter.showUnmixBadge = false;
            if (pickMode) {
                adapter.hideAddButtons = true;
            }

            if (fullScreen) {
                // In full screen the rows start in selection mode without a long press.
                adapter.selectionMode = true;
            }
        }
        if (searchEnabled) {
            adapter.hidden = true;
        }
        loadFavoritesAndImages();
    }

    /**
     * Reads the favourite rows and the stored images on a background thread, then on the main
     * thread publishes them to the shared holders and asks the adapter to reload. Each publish
     * step runs only when the adapter exists and that step produced data.
     */
    public void loadFavoritesAndImages() {

        try {

            new CoroutineThread() {
                // Locals of this run are handed from the background step to the post step, so the
                // post step publishes what this run read.
                ArrayList favoriteIds;
                HashMap imageLookup;

                @Override
                public void doInBackground() {

                    List<MediaPlaylistDbModelMigrated> items = MediaStorePlaylistDatabaseMigrated.getInstance(getContext()).getPlaylistData().getFavoritelist();
                    if (items != null) {
                        favoriteItems = new ArrayList();
                        favoriteItems.addAll(items);

                        favoriteSongIds = new ArrayList();
                        if (favoriteItems != null && !favoriteItems.isEmpty()) {
                            try {
                                for (int i = 0; i < favoriteItems.size(); i++) {
                                    if (favoriteItems.get(i) != null) {
                                        favoriteSongIds.add(((MediaPlaylistDbModelMigrated) favoriteItems.get(i)).songId);
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    // When the favourite query returns null, this takes whatever favoriteSongIds
                    // held from an earlier run.
                    favoriteIds = favoriteSongIds;

                    try {
                        if (getContext() != null) {
                            List<ImageModal> imageModals = ImageDb.Companion.getDatabase(getContext()).getImageDao().getAllImageModal();

                            if (imageModals != null) {
                                imageList = (ArrayList) imageModals;
                                imageMap = new HashMap();
                                // A later image with the same id replaces an earlier one in the
                                // map.
                                if (imageList != null && imageList.size() > 0) {
                                    for (int i = 0; i < imageList.size(); i++) {
                                        imageMap.put(((ImageModal) imageList.get(i)).getId(), (ImageModal) imageList.get(i));
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    imageLookup = imageMap;

                }

                @Override
                public void onPostExecute() {

                    if (adapter != null && favoriteIds != null) {
                        FavouritesSongListDataHolder.setData(favoriteIds);
                        refreshAdapterData();
                    }

                    if (adapter != null && imageLookup != null) {
                        ImageSongListDataHolder.Companion.setData(imageLookup);
                        updateAdapterForImage();
                    }
                }
            }.execute();
        } catch (Exception ignored) {
        }


    }

    /**
     * Asks the adapter to reload its image map after the holder has new data or the player screen
     * returns.
     */
    public void updateAdapterForImage() {
        if (adapter != null) {
            adapter.loadImageMap();
        }
    }

    /**
     * Turns the stored sort index into a MediaStore order clause; the short-songs tab reads
     * SHORT_MUSIC_SORT_BY and every other tab MUSIC_SORT_BY. For example index 3 gives
     * date_modified DESC, and only the non-short tab copies the result into songsSortOrder.
     */
    public final void applySortOrder() {
        try {
            int sortPref = AppThemePrefrences.GetIntSharedPreference(requireActivity().getApplicationContext(), "MUSIC_SORT_BY");
            if (shortSongsMode) {
                sortPref = AppThemePrefrences.GetIntSharedPreference(requireActivity().getApplicationContext(), "SHORT_MUSIC_SORT_BY");
            }
            switch (sortPref) {
                case 0:
                    sortOrder = "title ASC";
                    break;
                case 1:
                    sortOrder = "title DESC";
                    break;
                case 2:
                    sortOrder = "date_modified ";
                    break;
                case 3:
                    sortOrder = "date_modified DESC";
                    break;
                case 4:
                    sortOrder = "_size ";
                    break;
                case 5:
                    sortOrder = "_size DESC ";
                    break;

                case 6:
                    sortOrder = "duration ";
                    break;

                case 7:
                    sortOrder = "duration DESC";
                    break;

                // An unknown index leaves sortOrder as it was, which is the default title order
                // before any sort has been applied.
                default:
                    break;
            }
            if (!shortSongsMode) {
                songsSortOrder = sortOrder;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Local broadcast whose action word "show" or "hide" is set by exitActionMode and
     * setUpActionMode.
     */
    public final void sendVisibilityBroadcast(String action) {
        Intent intent = new Intent("VISIBILITY_ACTION");
        intent.putExtra("action", action);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Refreshes through the view model with the shared all-songs order; a non-null searchText from
     * search() takes priority over the search view's query.
     */
    public void refreshSongs() {
        if (musicViewModel != null && !isDetached()) {
            if (searchText != null) {
                musicViewModel.refreshAllData(getActivity(), songsSortOrder, searchText, null);
            } else {
                musicViewModel.refreshAllData(getActivity(), songsSortOrder, searchQuery, null);
            }
        }
    }

    /**
     * queryType is taken from the arguments whether the view is new or restored from saved state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                queryType = (QueryType) getArguments().getSerializable("ARG_QUERY_TYPE");
            }
        } else {
            if (getArguments() != null) {
                queryType = (QueryType) getArguments().getSerializable("ARG_QUERY_TYPE");
            }
        }
        rootView = inflater.inflate(R.layout.songsfragment, container, false);
        songRecyclerView = rootView.findViewById(R.id.songList);
        addToPlaylistView = rootView.findViewById(R.id.addToPlaylistNew);
        moreActionView = rootView.findViewById(R.id.moreActionView);
        zrpContainer = rootView.findViewById(R.id.zrp_container);
        songContainer = rootView.findViewById(R.id.zrp_container_song);
        sideIndex = rootView.findViewById(R.id.sideIndex);
        rootView.findViewById(android.R.id.content);
        // The bottom action buttons are wired right after their views are found in the inflated
        // layout.
        setupActionButtons();


        // A search instance drops the list padding.
        if (searchEnabled) {
            songRecyclerView.setPadding(0, 0, 0, 0);
        }
        // Full screen makes the list fill its parent's height.
        if (fullScreen) {
            ViewGroup.LayoutParams params = songRecyclerView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            songRecyclerView.setLayoutParams(params);
        }
        addToPlaylistView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    addToPlayListDatabase();
                }
            }
        });

        // baseRecyclerview comes from the base fragment; the alphabet index and scrollToSection
        // scroll through it, so it must point at this list before setSideAlphabetIndex runs.
        baseRecyclerview = songRecyclerView;
        // Any scroll-state change hides the keyboard; the scroll-up button is hidden at the very
        // top and shown once scrolled, but is not shown while searching or while selection mode is
        // open.
        songRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideKeyboard();
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                boolean isAtTop = recyclerView.computeVerticalScrollOffset() == 0;

                if (MusicUtils.fabUp != null) {
                    if (isAtTop) {
                        // Hide the icon when at the top of the screen
                        if (MusicUtils.fabUp.getVisibility() != View.GONE) {
                            MusicUtils.fabUp.setVisibility(View.GONE);
                        }
                    } else {
                        // Show the icon when scrolled, unless searching or selecting
                        if (!searchEnabled) {
                            if (actionMode == null) {
                                if (MusicUtils.fabUp.getVisibility() != View.VISIBLE) {
                                    MusicUtils.fabUp.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }
        });

        // The analytics event is sent only when the click listener exists and the activity is
        // still alive.
        zrpContainer.setOnClickListener(view -> {
            if (suggestedClickListener != null) {
                suggestedClickListener.onPlaylistClick();
                if (ThemeUtils.getActivityIsAlive(getActivity())) {
                    FirebaseAnalyticsUtils.Companion.sendEvent(requireActivity().getApplicationContext(), "ZRP_RADIO_FM_CLICKED", "ZRP_RADIO_FM_CLICKED");
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        songRecyclerView.setLayoutManager(linearLayoutManager);
        songRecyclerView.setOnCreateContextMenuListener(this);
        // The platform discards touches that arrive while another window obscures the list.
        songRecyclerView.setFilterTouchesWhenObscured(true);
        return rootView;

    }


    /**
     * Add-song mode keeps its selection mode across stop, because finishing it there would close
     * the host activity through exitActionMode.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (actionMode != null && !addSongMode) {
            actionMode.finish();
        }
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
        }
    }

    /**
     * When the service is already bound this only opens the player screen, leaving the list and
     * position unused; otherwise it binds and plays at pos and opens the player without waiting
     * for the connection.
     */
    @Override
    public void playall(final List cursor, final int pos, final boolean isShuffleAll) {
        killListener.onPlayerServiceKilled();

        if (cursor != null && cursor.size() != 0) {
            if (MusicUtils.service != null) {
                if (getContext() != null) {
                    openPayerScreen();
                }
            } else {
                playSongAt(pos, isShuffleAll);
                openPayerScreen();
            }
        }
    }

    @Override
    public void onPlaylistUpdated() {
        playlistListener.onPlaylistUpdated();
    }

    /**
     * Delivered by the LoadPlaylistData task started in onViewCreated; the list is used later by
     * folderSelection.
     */
    @Override
    public void onPlaylistsFetched(ArrayList playlists) {
        folderPlaylists = playlists;
    }

    @Override
    public void onRecentlyPlayedViewAll() {
    }

    @Override
    public void onViewAllClick() {
    }

    @Override
    public void removeSongFromPlaylist(MediaPlaylistDbModelMigrated easy) {

    }

    /**
     * Clears every earlier choice and selects only this song, keyed by its index in originalList;
     * for example tapping the first filtered row whose song sits at originalList index 8 stores
     * key 8. The single choice then goes straight to addToPlayListDatabase.
     */
    public void selectSongAt(int position, int tryCount) {
        selectedPositions.clear();
        MusicSongsList song = adapter.getSong(position);
        int newPosition = originalList.indexOf(song);
        if (selectedPositions != null) {
            selectedPositions.put(newPosition, true);
        }
        updateActionModeTitle();
        if (adapter != null) {
            adapter.selectedIds.clear();
            adapter.selectedSongs.clear();
            adapter.selectedIds.add(song.getId());
            adapter.selectedSongs.add(song);
            adapter.setSelectedSparseArray(selectedPositions);
            adapter.notifyDataSetChanged();
        }
        addToPlayListDatabase();

    }

    /**
     * Adds the song under its originalList index and ticks the select-all box only when the
     * selection count equals the shown count, for example 4 selected of 4 shown. A song missing
     * from originalList is stored under key -1. tryCount is the adapter row redrawn afterwards.
     */
    public void addItemOfSelection(int position, int tryCount) {
        MusicSongsList song = adapter.getSong(position);
        int newPosition = originalList.indexOf(song);
        if (selectedPositions != null) {
            selectedPositions.put(newPosition, true);
        }
        updateActionModeTitle();

        if (selectedPositions.size() == displayedList.size()) {
            if (adapter.selectAllCheckBox != null) {
                adapter.selectAllCheckBox.setChecked((true));
            }
        } else {
            if (adapter.selectAllCheckBox != null) {
                adapter.selectAllCheckBox.setChecked(false);
            }
        }
        if (adapter != null) {
            adapter.selectedIds.add(song.getId());
            adapter.selectedSongs.add(song);
            adapter.setSelectedSparseArray(selectedPositions);
            adapter.notifyItemChanged(tryCount);
        }

    }

    /**
     * Mirrors addItemOfSelection: deletes the originalList key only when present, re-syncs the
     * select-all box, removes the song from the adapter's sets and redraws the tryCount row.
     */
    public void removeItemOfSelection(int position, int tryCount) {
        MusicSongsList song = adapter.getSong(position);
        int newPosition = originalList.indexOf(song);
        if (selectedPositions.get(newPosition, false)) {
            selectedPositions.delete(newPosition);
        }
        updateActionModeTitle();

        if (selectedPositions.size() == displayedList.size()) {
            if (adapter.selectAllCheckBox != null) {
                adapter.selectAllCheckBox.setChecked(true);
            }
        } else {
            if (adapter.selectAllCheckBox != null) {
                adapter.selectAllCheckBox.setChecked(false);
            }
        }
        adapter.selectedIds.remove(song.getId());
        adapter.selectedSongs.remove(song);
        adapter.setSelectedSparseArray(selectedPositions);
        adapter.notifyItemChanged(tryCount);
    }

    /**
     * Toggles by song id, so the same song in any row shares one state; in pick mode selecting
     * replaces the earlier choice instead of adding to it. Negative positions are ignored.
     */
    @Override
    public void onCheckViewClicked(boolean checked, int position, int tryCount) {
        if (position < 0) {
            return;
        }

        MusicSongsList song = adapter.getSong(position);
        if (pickMode) {
            if (adapter.selectedIds.contains(song.getId())) {
                removeItemOfSelection(position, tryCount);
            } else {
                selectSongAt(position, tryCount);
            }
        } else {
            if (adapter.selectedIds.contains(song.getId())) {
                removeItemOfSelection(position, tryCount);
            } else {
                addItemOfSelection(position, tryCount);
            }
        }
    }

    /**
     * Row taps only change selection while selection mode is open; outside it they return here and
     * playback is handled by onItemClickListener.
     */
    @Override
    public void onClickListener(final int position, int tryCount) {

        if (position < 0) {

            return;
        }
        if (actionMode == null) {
            return;
        }

        MusicSongsList song = adapter.getSong(position);
        if (pickMode) {
            if (adapter.selectedIds.contains(song.getId())) {
                // Song is already selected, so unselect it
                removeItemOfSelection(position, tryCount);

            } else {
                selectSongAt(position, tryCount);

            }
        } else {
            // Toggle selection
            if (adapter.selectedIds.contains(song.getId())) {
                // Song is already selected, so unselect it
                removeItemOfSelection(position, tryCount);

            } else {
                // Song is not selected, so select it
                addItemOfSelection(position, tryCount);
            }
        }
    }


    /**
     * Only add-song mode outside pick mode gets extra controls: a visible add-to-playlist button
     * in full screen, otherwise the add_song_menu items. Other modes get an empty menu and use the
     * bottom bar; returning true lets the mode start.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        // Inflate a menu resource providing context menu items
        MenuInflater inflater = mode.getMenuInflater();
        if (addSongMode && !pickMode) {
            if (fullScreen) {
                addToPlaylistView.setVisibility(View.VISIBLE);
            } else {
                inflater.inflate(R.menu.add_song_menu, menu);
            }
        }

        return true;
    }

    /**
     * A long press outside selection mode opens it and selects the pressed song; while it is open
     * the press is ignored.
     */
    @Override
    public void onLongPressListener(View view, int position, int tryCount) {
        if (actionMode != null) {
            return;
        }
        setUpActionMode();
        if (adapter != null) {
            adapter.selectionMode = true;
            adapter.hideSelectMenu = true;
            adapter.notifyDataSetChanged();
        }
        addItemOfSelection(position, tryCount);
    }

    /**
     * Opens selection mode with nothing selected, unless it is already open.
     */
    @Override
    public void onShuffleAllClick() {
        if (actionMode != null) {
            return;
        }
        setUpActionMode();
        if (adapter != null) {
            adapter.selectionMode = true;
            adapter.hideSelectMenu = true;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        int menuItemId = item.getItemId();
        if (menuItemId == com.ixrovel.themelib.R.id.action_delete) {
            deleteSelectedItems();
        } else if (menuItemId == com.ixrovel.themelib.R.id.action_play) {
            playSelectedSongs();
        } else if (menuItemId == R.id.selectall) {
            selectAllTrack();
        } else if (menuItemId == com.ixrovel.themelib.R.id.addtoqueue) {
            // performSelectedAction treats only 2 as play next, so 3 adds the selection to the
            // queue.
            performSelectedAction(3);
        } else if (menuItemId == com.ixrovel.themelib.R.id.action_share_mul) {
            // The progress dialog is shown first because shareSelectedSongs dismisses it when its
            // background step ends.
            showDialog();
            shareSelectedSongs();

        } else if (menuItemId == com.ixrovel.themelib.R.id.action_addlist) {
            if (getActivity() != null) {
                addToPlayListDatabase();
            }
        }
        // Returning false leaves the click unconsumed by the action mode.
        return false;
    }

    /**
     * Adds every shown song under its originalList index and into the adapter's sets, skipping ids
     * already there, so songs selected earlier but now hidden by a filter stay selected. With 10
     * shown and 2 hidden already selected, the count becomes 12.
     */
    private void selectAllTrack() {
        if (displayedList != null && selectedPositions != null) {
            int itemCount = displayedList.size();
            for (int i = 0; i < itemCount; i++) {
                // Keys are each shown song's index in originalList, as in addItemOfSelection, and
                // the song goes into the adapter's id and song sets the same way.
                MusicSongsList song = (MusicSongsList) displayedList.get(i);
                selectedPositions.put(originalList.indexOf(song), true);
                if (adapter != null && !adapter.selectedIds.contains(song.getId())) {
                    adapter.selectedIds.add(song.getId());
                    adapter.selectedSongs.add(song);
                }
            }
            updateActionModeTitle();

            if (adapter != null) {
                adapter.setSelectedSparseArray(selectedPositions);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A zero count titles the mode for picking and hides the bottom bar; otherwise the title is
     * the count followed by the selected string, and the bar is shown unless full screen or pick
     * mode inside add-song mode.
     */
    private void updateActionModeTitle() {
        int selectedItemCount = getSelectedItemCount();
        String title;
        if (actionMode != null) {
            if (selectedItemCount == 0) {
                title = "Select songs";
                moreActionView.setVisibility(View.GONE);
            } else {
                // Set the title to the number of selected items
                title = selectedItemCount + " " + getString(com.ixrovel.themelib.R.string.selected);
                if (!fullScreen) {
                    if (addSongMode) {
                        if (!pickMode) {
                            moreActionView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        moreActionView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            title = "Select songs";
        }
        if (actionMode != null) {
            actionMode.setTitle(title);
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        exitActionMode();
    }

    /**
     * With nothing selected only a toast is shown; the dialog path also needs the activity to be
     * alive.
     */
    private void deleteSelectedItems() {
        if (selectedPositions != null && selectedPositions.size() > 0) {
            // Below Android 11 (R), deletion asks for confirmation in a dialog and runs on a
            // background task. From R on, it goes through MusicUtils.requestDeleteTracks.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ThemeUtils.getActivityIsAlive(getActivity()))
                    showDeleteDialog(getActivity());
            } else {
                deleteSelectedScoped();
            }
        } else {
            if (getContext() != null) {
                Toast.makeText(getContext(), "Song not selected", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Maps selection keys, highest first, to song ids from originalList and passes them to
     * MusicUtils.requestDeleteTracks, then ends selection mode at once without waiting for the
     * outcome. A key that fails to map leaves 0 in its slot of the id array.
     */
    public final void deleteSelectedScoped() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < selectedPositions.size(); i++) {
            positions.add(selectedPositions.keyAt(i));
        }
        Collections.sort(positions);
        Collections.reverse(positions);
        long[] songIDsToDelete = new long[positions.size()];

        for (int i = 0; i < positions.size(); i++) {

            if (originalList != null) {
                try {

                    int position = positions.get(i);
                    songIDsToDelete[i] = ((MusicSongsList) originalList.get(position)).getId();
                } catch (Exception ignored) {
                }
            }
        }

        if (getContext() != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                MusicUtils.requestDeleteTracks(getContext(), songIDsToDelete);
            }

            if (actionMode != null) {
                exitActionMode();
            }
        }
    }

    /**
     * Gathers the selected songs in allSongs order off the main thread and plays them from the
     * first; finishing the action mode makes the platform call onDestroyActionMode, which runs
     * exitActionMode.
     */
    private void playSelectedSongs() {
        try {
            new CoroutineThread() {
                List songsToPlay = new ArrayList();

                @Override
                public void doInBackground() {
                    if (selectedPositions != null && selectedPositions.size() > 0 && allSongs != null) {
                        for (int i = 0; i < allSongs.size(); i++) {
                            try {

                                MusicSongsList song = (MusicSongsList) allSongs.get(i);
                                if (adapter.selectedSongs.contains(song)) {
                                    songsToPlay.add(song);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }

                @Override
                public void onPostExecute() {
                    if (!songsToPlay.isEmpty()) {
                        MusicUtils.playAll(getContext(), songsToPlay, 0);
                    } else {
                        if (getContext() != null) {
                            Toasty.error(getContext(), "Nothing to play").show();
                        }
                    }
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }
            }.execute();


        } catch (Exception ignored) {
        }
    }

    /**
     * Collects the selected songs in allSongs order, then plays them next when action is 2 or
     * appends them to the queue for any other value; the list is passed even when empty, and
     * selection mode ends afterwards.
     */
    public final void performSelectedAction(int action) {
        try {
            new CoroutineThread() {
                List selectedSongs = new ArrayList();

                @Override
                public void doInBackground() {
                    if (allSongs != null && selectedPositions != null && selectedPositions.size() > 0) {
                        for (int i = 0; i < allSongs.size(); i++) {
                            MusicSongsList song = (MusicSongsList) allSongs.get(i);
                            if (adapter.selectedSongs.contains(song)) {
                                selectedSongs.add(song);
                            }
                        }
                    }
                }

                @Override
                public void onPostExecute() {
                    if (action == 2) {
                        MusicUtils.playNext(getActivity(), selectedSongs);
                    } else {
                        MusicUtils.addToQueue(getActivity(), selectedSongs);
                    }
                    if (actionMode != null) {
                        exitActionMode();
                    }
                }
            }.execute();
        } catch (Exception ignored) {
        }
    }

    /**
     * Empty text restores the whole source; any other text, including only spaces, keeps songs
     * whose title contains it ignoring case, so "love" matches "Lovely Day". The filter always
     * starts from originalList, so narrowing and widening the query both work.
     */
    @Override
    public void onSearchQueryChanged(String newText) {
        if (newText.isEmpty() && newText.isBlank()) {
            displayedList = originalList;
            showSongList(displayedList);
        } else {
            List resultList = new ArrayList();
            if (originalList != null && !originalList.isEmpty()) {
                for (Object song : originalList) {
                    if (song instanceof MusicSongsList) {
                        MusicSongsList item = (MusicSongsList) song;
                        if (item.getTitle().toLowerCase().contains(newText.toLowerCase())) {
                            resultList.add(item);
                        }
                    }
                }
            }
            displayedList = resultList;
            showSongList(displayedList);
        }
    }

    /**
     * The side index is hidden in both branches; it reappears when the user scrolls.
     */
    public final void showSongList(List list) {
        if (list == null || list.isEmpty()) {
            songContainer.setVisibility(View.VISIBLE);
            sideIndex.setVisibility(View.GONE);
            updateDisplayedList(list);
        } else {
            songContainer.setVisibility(View.GONE);
            sideIndex.setVisibility(View.GONE);
            songRecyclerView.setVisibility(View.VISIBLE);
            updateDisplayedList(list);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Clears both selection stores together so selectedPositions and the adapter's id and song
     * sets stay in step.
     */
    public void clearSelections() {

        if (selectedPositions != null)
            selectedPositions.clear();
        if (adapter != null) {
            adapter.selectedIds.clear();
            adapter.selectedSongs.clear();
            adapter.setSelectedSparseArray(selectedPositions);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A true flag clears the whole selection and a false flag selects every shown song.
     */
    @Override
    public void onSelectAllChanged(boolean isSelectAll) {
        if (isSelectAll) {
            if (selectedPositions != null) {
                adapter.selectedIds.clear();
                adapter.selectedSongs.clear();
                selectedPositions.clear();
                updateActionModeTitle();
                if (adapter != null) {
                    adapter.selectedIds.clear();
                    adapter.selectedSongs.clear();
                    adapter.setSelectedSparseArray(selectedPositions);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            selectAllTrack();
        }
    }

    /**
     * With a bound service it plays displayedList from the start; otherwise it binds and plays
     * adapter.songs from the start, and only this path uses the shuffle flag.
     */
    @Override
    public void onPlayAllRequested(Boolean fromShuffleBtn) {
        if (MusicUtils.service != null && getContext() != null) {
            MusicUtils.playAll(((Activity) getContext()), displayedList, 0);
        } else {
            playSongAt(0, fromShuffleBtn);
        }
    }

    /**
     * Returning false tells the action mode nothing needs updating.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        return false;
    }

    /**
     * Records adapter type 4 in the shared app config before playing adapter.songs from the tapped
     * position, binding the service first when needed.
     */
    @Override
    public void onItemClickListener(int pos) {
        try {
            if (displayedList == null) {
                return;
            }
            if (getContext() != null)
                AppThemePrefrences.getAppConfig().put("adapterType", 4);

            if (MusicUtils.service != null) {
                MusicUtils.playAll(getContext(), adapter.songs, pos, false, this);
            } else {
                playSongAt(pos, false);
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Forwards results to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Any grant refreshes the list, whatever the request code.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        refreshSongs();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * MusicUtils.playAll receives this fragment as its listener and reports success here, which
     * opens the player screen.
     */
    @Override
    public void onPlayAllSongsSuccessfully() {
        openPayerScreen();
    }

    @Override
    public void onPlayAllSongsSuccessfully(int position) {
    }

    /**
     * Positions come from the adapter view and index adapter.songs.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (displayedList != null && displayedList.size() != 0) {
            if (MusicUtils.service != null) {
                MusicUtils.playAll(getContext(), adapter.songs, position, false, this);
            } else {
                playSongAt(position, false);
            }
        }

    }

    /**
     * Typing refetches through the view model with the new query rather than filtering locally;
     * empty text clears the query to null, and returning true marks the change as handled.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        try {
            searchQuery = !TextUtils.isEmpty(query) ? query : null;

            if (getActivity() != null && !isDetached()) {
                refreshSongs();
            }
            return true;
        } catch (Exception ignored) {
            Crashlytics.logException(ignored);
        }
        return false;
    }

    /**
     * Submitting adds nothing, since results already follow each text change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {

        return true;
    }

    /**
     * The sorter reports the choice through onSortOptionSelected.
     */
    @Override
    public void onSortClick() {
        new MusicSorter(requireActivity(), this).show();
    }

    /**
     * Stores the position under the current mode's key, updates this tab's sortOrder (and, outside
     * short-songs mode, the all-songs order) and re-fetches. The next applySortOrder rebuilds the
     * same clause from the stored index.
     */
    @Override
    public void onSortOptionSelected(String sortOrder, int sortByPos, String toastText) {
        // Saves the position under the current mode's key, fetches again with the new clause and
        // confirms with the sorter's toast text; the short-songs tab leaves songsSortOrder
        // untouched.
        try {
            if (!shortSongsMode) {
                AppThemePrefrences.SetIntSharedPreference(getActivity().getApplicationContext(), "MUSIC_SORT_BY", sortByPos);
                this.sortOrder = sortOrder;
                songsSortOrder = sortOrder;
                musicViewModel.fetchAllSongsData(getActivity(), this.sortOrder, searchQuery);
            } else {
                AppThemePrefrences.SetIntSharedPreference(getActivity().getApplicationContext(), "SHORT_MUSIC_SORT_BY", sortByPos);
                this.sortOrder = sortOrder;
                musicViewModel.fetchShortSongsData(getActivity(), this.sortOrder, searchQuery);
            }

            Toasty.success(requireContext(), toastText).show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        // Starts loading playlists from a background thread and creates the view models only if
        // the fragment is still attached when that step ends, so detailViewModel and
        // playlistViewModel can be null until then.
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                new LoadPlaylistData(TrackFragment.this, false).execute();
            }

            @Override
            public void onPostExecute() {
                if (getActivity() != null && isAdded()) {
                    detailViewModel = new ViewModelProvider(TrackFragment.this).get(CommonDetailViewModel.class);
                    playlistViewModel = new ViewModelProvider(getActivity()).get(PlaylistViewModel.class);
                }
            }
        }.execute();


        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave both flags at their false defaults.
        if (getArguments() != null) {
            searchEnabled = (getArguments().getBoolean("IS_SEARCH_ENABLE", false));
            limitedEnabled = (getArguments().getBoolean("IS_LIMITED_ENABLE", false));
        }
    }


    /**
     * Each resume rebuilds the side index, reloads favourites and images, refreshes songs unless
     * this is a search instance, and asks the adapter to refresh its ad data.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("on_resume_log", "trackFragment setUserVisibleHint: ");
        try {
            System.gc();
            setSideAlphabetIndex();
            loadFavoritesAndImages();
            if (!searchEnabled) {
                refreshSongs();
            }
            if (this.adapter != null) {
                this.adapter.refreshAdData();
            }

        } catch (Exception ignored) {
            Log.d("hii_track", "onResume: " + ignored);
        }
    }

    /**
     * Removes the previous alphabet scroll listener before building a new one so repeated calls do
     * not stack listeners. With the ALPHABETIC_SCROLLER preference on, which is the default,
     * unused letters are hidden and the index is wired; otherwise it stays hidden.
     */
    public void setSideAlphabetIndex() {
        try {
            if (!searchEnabled) {

                if (baseRecyclerview != null && alphabetScrollListener != null) {
                    baseRecyclerview.removeOnScrollListener(alphabetScrollListener);
                }
                alphabetScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        sideIndex.setVisibility(View.VISIBLE);
                        handler.removeCallbacks(hideIndexRunnable);

                        // Each scroll cancels the pending hide and posts a new one, so the index
                        // disappears one second after the last scroll.
                        handler.postDelayed(hideIndexRunnable, 1000);
                    }
                };

                if (AppThemePrefrences.GetBooleanSharedPreference(rootView.getContext(), "ALPHABETIC_SCROLLER", true)) {

                    hideUnusedLetters(adapter);

                    setupAlphabetIndex(sideIndex, adapter);
                    if (baseRecyclerview != null)
                        baseRecyclerview.addOnScrollListener(alphabetScrollListener);
                } else {
                    sideIndex.setVisibility(View.GONE);
                    if (baseRecyclerview != null) {
                        baseRecyclerview.removeOnScrollListener(alphabetScrollListener);
                    }
                }
            } else {
                sideIndex.setVisibility(View.GONE);
            }
        } catch (Exception ignore) {

        }

    }

    /**
     * Stores the query for later refreshes, then filters allSongs by title ignoring case on a
     * background thread and reports the match count. The callback gets the full count even when
     * limited mode shows at most five. A null or empty query restores allSongs and reports the
     * adapter's item count, or 0 when no songs have loaded.
     */
    public void search(String query, onCompleteSearch callback) {
        searchText = query;
        if (allSongs != null && query != null && !query.isEmpty()) {
            try {
                new CoroutineThread() {
                    List results = new ArrayList();

                    @Override
                    public void onPostExecute() {
                        if (results.isEmpty()) {
                            songContainer.setVisibility(View.VISIBLE);
                        } else {
                            songContainer.setVisibility(View.GONE);
                        }
                        updateDisplayedList(results);
                        callback.onComplete(results.size());
                    }

                    @Override
                    public void doInBackground() {
                        List songs = allSongs;
                        if (songs != null) {
                            for (Object o : songs) {
                                if (o instanceof MusicSongsList) {
                                    MusicSongsList item = (MusicSongsList) o;
                                    if (item.getTitle().toLowerCase().contains(query.toLowerCase())) {
                                        results.add(item);
                                    }
                                }
                            }
                        }
                    }
                }.execute();
            } catch (Exception e) {
                callback.onComplete(0);
            }
            return;
        }
        if (allSongs != null) {
            updateDisplayedList(allSongs);
            callback.onComplete(adapter.getItemCount());
        } else {
            callback.onComplete(0);
        }
    }

    private void dismissDialog() {
        // Dismisses only a showing dialog while the activity is alive.
        if (progressDialog != null && progressDialog.isShowing() && ThemeUtils.getActivityIsAlive(getActivity())) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog can be cancelled by touch or back, which does not stop the share work.
     */
    private void showDialog() {
        if (ThemeUtils.getActivityIsAlive(getActivity()) && getContext() != null) {
            progressDialog = new AppProgressDialog(getContext());
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    /**
     * Routes results by request code: 1 completes the pending playlist, 11 closes the activity on
     * cancel, 20 adds playlistEntries to a newly named playlist, 89 reports deletion success, 543
     * sets the ringtone, 908 refreshes after a short delay, 1200 and 300 refresh songs and images.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {

        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    String playListName = dataIntent.getStringExtra("playListName");
                    // Needs pendingPlaylist to have been set through updateplaylist before this
                    // result arrives.
                    pendingPlaylist.playlistName = playListName;
                    MusicUtils.addToPlaylist(getContext(), pendingPlaylist);
                }
                break;

            case 11:
                if (resultCode == Activity.RESULT_CANCELED) {
                    getActivity().finish();
                }
                break;

            case 20:
                if (resultCode == Activity.RESULT_OK) {
                    String addToNewPlaylist = dataIntent.getStringExtra("playListName");
                    MusicUtils.addToPlaylist(getContext(), addToNewPlaylist, playlistEntries);
                }
                break;

            case 89:
                if (resultCode == Activity.RESULT_OK && getContext() != null) {
                    Toasty.success(getContext(), getContext().getResources().getString(com.ixrovel.themelib.R.string.song_delete_success), Toast.LENGTH_SHORT, true).show();
                    refreshSongs();
                }
                break;

            case 543:
                try {
                    FragmentActivity activity = getActivity();
                    // Settings.System.canWrite reports whether the app may change system settings,
                    // which setting a ringtone requires.
                    if (activity != null && Settings.System.canWrite(activity)) {
                        MusicUtils.setRingtone(activity, selectedSongId);
                    }
                } catch (Exception ignored) {
                }
                break;

            case 908:
                if (resultCode == Activity.RESULT_OK) {
                    // Refreshes 50 ms after the result on a new handler, with no check that the
                    // fragment is still attached.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshSongs();
                        }
                    }, 50);
                }
                break;

            case 1200:
                refreshSongs();
                // falls through to also refresh the song images
            case 300:
                try {
                    updateAdapterForImage();
                    refreshSongs();
                } catch (Exception ignored) {
                }
                break;
        }
    }

    /**
     * Each letter TextView scrolls to its section on click, and the container's touch listener
     * handles dragging across letters.
     */
    public final void setupAlphabetIndex(LinearLayout alphabetText, TrackAdapter alphabetAdapter) {
        LinearLayout indexLayout = (LinearLayout) alphabetText.getChildAt(0);
        for (int i = 0; i < indexLayout.getChildCount(); i++) {
            TextView tv = (TextView) indexLayout.getChildAt(i);
            tv.setOnClickListener(view -> onLetterClicked(tv, alphabetAdapter, view));
        }

        indexLayout.setOnTouchListener((view, event) -> handleLetterTouch(indexLayout, alphabetAdapter, view, event));
    }


    /**
     * Keeps the first entry and every letter that starts at least one song, comparing in upper
     * case; for songs starting only with A and C, B is hidden. An empty letter list leaves the
     * index unchanged.
     */
    public void hideUnusedLetters(TrackAdapter alphabetAdapter) {
        List uniqueStartingAlphabets = alphabetAdapter.getUniqueStartingAlphabets();
        if (sideIndex == null || uniqueStartingAlphabets.isEmpty()) return;

        LinearLayout sideIndexLL = (LinearLayout) sideIndex.getChildAt(0);
        for (int i = 0; i < sideIndexLL.getChildCount(); i++) {
            View view = sideIndexLL.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                if (!uniqueStartingAlphabets.contains(tv.getText().toString().toUpperCase()) && i != 0) {
                    tv.setVisibility(View.GONE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    public final void onLetterClicked(TextView clickedTextView, TrackAdapter alphabetAdapter, View view) {
        String selectedLetter = clickedTextView.getText().toString();
        scrollToSection(selectedLetter, alphabetAdapter);
    }


    /**
     * On down and move, finds the letter under the finger by screen coordinates and, only when it
     * differs from sectionLetter, scrolls there and shows the bubble; on up or cancel it dismisses
     * the bubble and schedules the index to hide one second later.
     */
    public final boolean handleLetterTouch(LinearLayout sideIndex, TrackAdapter alphabetAdapter, View view, MotionEvent event) {
        handler.removeCallbacks(hideIndexRunnable);

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        // A fresh bubble view is inflated for every touch event, and floatingText is pointed at
        // its text view.
        View floatingView = inflater.inflate(R.layout.floating_view_layout, null);
        floatingText = floatingView.findViewById(R.id.floatingText);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // Start
            case MotionEvent.ACTION_MOVE: {
                // Loop through TextViews in the LinearLayout
                for (int i = 0; i < sideIndex.getChildCount(); i++) {
                    View child = sideIndex.getChildAt(i);

                    if (child instanceof TextView && isTouchWithinView(child, event)) {
                        TextView textView = (TextView) child;

                        // A hidden letter under the finger stops the search without scrolling.
                        if (textView.getVisibility() == View.VISIBLE) {
                            String letter = textView.getText().toString();
                            if (!sectionLetter.equals(letter)) {
                                sectionLetter = letter;
                                scrollToSection(sectionLetter, alphabetAdapter);
                                showFloatingView(floatingView, event, letter);
                            }
                        }
                        break;
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP: // Finish
            case MotionEvent.ACTION_CANCEL:
                if (floatingPopup != null && floatingPopup.isShowing()) {
                    floatingPopup.dismiss();
                    handler.postDelayed(hideIndexRunnable, 1000);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * A negative position from the adapter means the letter has no section and nothing scrolls;
     * otherwise the section's first row is placed at the top with offset 0.
     */
    public final void scrollToSection(String letter, TrackAdapter alphabetAdapter) {
        int position = alphabetAdapter.getPositionForSection(letter);
        if (position >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) baseRecyclerview.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * The inflated bubble view becomes the popup's own content, sized to wrap it.
     */
    public final PopupWindow createPopupWindow(View anchor) {
        PopupWindow popupWindow = new PopupWindow(
                anchor,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    public final void updatePopupText(View anchor, String newText) {
        if (floatingText != null) {
            floatingText.setText(newText);
            floatingText.postInvalidate();

        }
    }

    /**
     * Places the bubble near the right edge at the finger's height: x is screen width minus bubble
     * width minus 10 dp minus 80 pixels, clamped at 0, and y centres the bubble on the touch. On a
     * 1080 px screen at density 2.75 with a 120×100 bubble and a touch at raw y 600, padding is
     * 27, x is 853 and y is 550.
     */
    public final void repositionPopupWindow(PopupWindow popupWindow, MotionEvent event) {
        if (popupWindow != null && popupWindow.isShowing()) {
            // Measure the PopupWindow to get its dimensions
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int popupWidth = popupWindow.getContentView().getMeasuredWidth();
            int popupHeight = popupWindow.getContentView().getMeasuredHeight();

            int padding = (int) (10 * getResources().getDisplayMetrics().density);

            // Get screen width
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int offsetX = 80;

            int windowX = Math.max(displayMetrics.widthPixels - popupWidth - padding - offsetX, 0);

            int windowY = (int) event.getRawY() - popupHeight / 2;

            popupWindow.update(windowX, windowY, popupWidth, popupHeight, true);
        }
    }

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle, edges included, so the
     * test works for any child whatever its parent's offset.
     */
    public final boolean isTouchWithinView(View view, MotionEvent event) {
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);

        float touchX = event.getRawX();
        float touchY = event.getRawY();

        return touchX >= viewLocation[0] && touchX <= viewLocation[0] + view.getWidth() &&
                touchY >= viewLocation[1] && touchY <= viewLocation[1] + view.getHeight();
    }

    /**
     * Releases the binding made by playSongAt and hides the shared scroll-up button.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serviceToken != null) {
            MusicUtils.unbindFromService(serviceToken);
        }
        if (MusicUtils.fabUp != null) {
            MusicUtils.fabUp.setVisibility(View.GONE);
        }
    }

    /**
     * Starting the support action mode calls onCreateActionMode; the adapter then shows its
     * checkboxes, the tab layout and other views are hidden by broadcast when the parent is the
     * tab fragment, and the scroll-up button is hidden. It uses adapter, so it may run only after
     * onActivityCreated has created it.
     */
    public void setUpActionMode() {
        actionMode = ((AppCompatActivity) requireActivity()).startSupportActionMode(this);
        if (actionMode != null) {
            Animation slideInFromLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right_action);
            if (!fullScreen)
                rootView.startAnimation(slideInFromLeft);
            String selectSongs = getString(com.ixrovel.themelib.R.string.select) + " " + getString(com.ixrovel.themelib.R.string.songs);
            actionMode.setTitle(selectSongs);
            if (actionMode.getCustomView() != null) {
                actionMode.getCustomView().startAnimation(slideInFromLeft);
            }
        }
        adapter.setActionMode(true);
        adapter.showSelectedCheckBox(true);
        Fragment parent = getParentFragment();
        if (parent != null && "com.ixrovel.music.hamburger.mainFragment.TabFragment".equals(parent.getClass().getName())) {
            sendTabVisibility("setTabLayoutVisibilityGone");
            sendVisibilityBroadcast("hide");

        }

        if (MusicUtils.fabUp != null)
            MusicUtils.fabUp.setVisibility(View.GONE);
    }

    /**
     * The bottom bar repeats the action-mode actions, each acting on the current selection; add to
     * queue passes 3, which performSelectedAction treats as append.
     */
    private void setupActionButtons() {
        // Listener for "To Playlist"
        rootView.findViewById(com.ixrovel.themelib.R.id.action_to_playlist).setOnClickListener(v -> addToPlayListDatabase());

        // Listener for "Play All"
        rootView.findViewById(com.ixrovel.themelib.R.id.action_play_all).setOnClickListener(v -> playSelectedSongs());

        // Listener for "Add to Queue"
        rootView.findViewById(com.ixrovel.themelib.R.id.action_add_to_queue).setOnClickListener(v -> performSelectedAction(3));

        // Listener for "Share"
        rootView.findViewById(com.ixrovel.themelib.R.id.action_share).setOnClickListener(v -> shareSelectedSongs());

        // Listener for "Delete"
        rootView.findViewById(com.ixrovel.themelib.R.id.action_delete).setOnClickListener(v -> deleteSelectedItems());
    }


    /**
     * From Android 11 it hides the IME through the window insets controller; before that it asks
     * InputMethodManager to hide the keyboard for the focused view's window, using a new View when
     * nothing has focus. Failures are swallowed.
     */
    private void hideKeyboard() {
        try {
            View view = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getActivity().getWindow().getDecorView().getWindowInsetsController().hide(
                        WindowInsets.Type.ime());
            } else {
                // Check if no view has focus:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                view = getActivity().getCurrentFocus();
                if (view == null) {
                    view = new View(getActivity());
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception ignored) {

        }
    }
}
