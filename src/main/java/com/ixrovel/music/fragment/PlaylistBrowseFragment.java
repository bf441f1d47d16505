/*
 * Lists the device's playlists in a RecyclerView and turns taps, context-menu choices and
 * bottom-sheet picks into playback, queueing, editing, deletion and adding songs to playlists.
 * Data comes from MusicViewModel's playlist LiveData, observed in onActivityCreated, or from
 * onPlaylistsFetched. It lands in the playlists field and is pushed through updateAdapterList,
 * which trims the list to limitCount in limited mode and toggles the empty view. Search mode, read
 * from the arguments in onCreate, drops negative-id entries except -5 and filters by name on a
 * CoroutineThread. Refreshes go through refreshPlaylists, triggered by resume, by a local
 * PLAYLIST_CHANGED_ACTION broadcast received between onStart and onStop, and by activity results.
 */
package com.ixrovel.music.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import async.IPlaylistFtechListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.CoroutineThread;
import com.ixrovel.R;
import com.ixrovel.activity.NewPlaylistDetailActivity;
import com.ixrovel.activity.RenamePlaylistListener;
import com.ixrovel.activity.RenameUtilsKt;
import com.ixrovel.databinding.PlaylistBottomSheetBinding;
import com.ixrovel.intrface.RecyclerItemClickListener;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.fragment.commonSelectFragment.SelectActivity;
import com.ixrovel.music.playlist.Playlist;
import com.ixrovel.music.playlist.PlaylistAdapter;
import com.ixrovel.music.playlist.PlaylistUtils;
import com.ixrovel.music.playlist.playlisttrackloader.LastAddedLoader;
import com.ixrovel.music.playlist.playlisttrackloader.TopTracksLoader;
import com.ixrovel.themelib.BridgeBaseFragment;
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated;
import com.ixrovel.themelib.MusicViewModel;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.com.rocks.intrface.HeaderActionListener;
import com.ixrovel.themelib.com.rocks.music.bottomsheet.CreateMusicPlaylistBottomSheetDialog;
import com.ixrovel.themelib.com.rocks.music.bottomsheet.EditMusicPlaylistBottomSheet;
import com.ixrovel.themelib.com.rocks.music.bottomsheet.PlaylistAddCallback;
import com.ixrovel.themelib.com.rocks.music.playlist.BottomPlaylistAdapter;
import com.ixrovel.themelib.dbstorage.MusicSongsList;
import com.ixrovel.themelib.ui.AppProgressWheel;
import com.ixrovel.themelib.video.onCompleteSearch;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class PlaylistBrowseFragment extends BridgeBaseFragment implements RecyclerItemClickListener, IPlaylistFtechListener, View.OnCreateContextMenuListener, MusicUtils.Defs, AdapterView.OnItemClickListener, RenamePlaylistListener, HeaderActionListener {

    /**
     * Holds the last non-null list the view-model observer delivered. It is replaced whole, never
     * merged, and is then handed to setupPlaylists.
     */
    private  ArrayList allPlaylists = new ArrayList();

    private OnPlayListFragmentInteractionListener listener;
    private RecyclerView recyclerView;
    private PlaylistAdapter adapter = null;
    /**
     * The list currently backing the fragment, assigned in setupPlaylists and onPlaylistsFetched.
     * It is the same object the caller passed in, not a copy. Search, filter, the add-to-playlist
     * sheet and the position-based methods queuePlaylistSongsAt, playPlaylistAt and editPlaylistAt
     * all read from it. onItemClickListener and deletePlaylistAt instead index
     * adapter.getPlaylists().
     */
    private ArrayList playlists;

    private TrackFragment.PlayerServiceKillListener killListener;
    private MusicUtils.ServiceToken serviceToken;
    private BroadcastReceiver receiver;
    private LinearLayout emptyView;
    private AppProgressWheel progressWheel;
    /**
     * Rows built by addSongsToPlaylist for the chosen target playlist. It is kept as a field so
     * the create-playlist dialog callback can still write them through addSongsToNamedPlaylist,
     * which clears it afterwards.
     */
    ArrayList<MediaPlaylistDbModelMigrated> selectedSongs=new ArrayList<>();

    /**
     * Passed unchanged to BottomPlaylistAdapter when the add-to-playlist sheet is built; it stays
     * empty unless another class sets it.
     */
    public String title = "";

    /**
     * Stays null until onViewCreated registers it, so onSelectViewClicked relies on its try block
     * if it is called earlier.
     */
    ActivityResultLauncher<Intent> resultLauncher = null;

    /**
     * Songs waiting for a playlist choice after playNext receives action 902. addSongsToPlaylist
     * converts only the MusicSongsList entries and does not clear this list.
     */
    private ArrayList pendingSongs = new ArrayList();

    public PlaylistBrowseFragment() {
    }

    private String originalText = null;
    /**
     * The last text passed to search(). setupPlaylists, addSongsToNamedPlaylist and
     * onActivityResult reapply it in search mode, and onResume checks whether it is still null.
     */
    private String query = null;
    private MusicViewModel viewModel = null;
    /**
     * A value of -1 means no delete is pending. onActivityResult with request code 98 and
     * RESULT_OK deletes the playlist at this position and then resets it to -1.
     */
    private int pendingPosition = -1;
    /**
     * Both flags default to false and are overwritten only from the arguments in onCreate.
     */
    private Boolean searchEnabled = false;
    private Boolean limitedEnabled = false;

    /**
     * The maximum number of rows shown while limitedEnabled is on. For example, seven playlists
     * display as the first three.
     */
    private int limitCount = 3;

    /**
     * The add-to-playlist sheet from showAddToPlaylistSheet, kept so addSongsToPlaylist can
     * dismiss it after a pick.
     */
    protected BottomSheetDialog bottomSheet = null;

    /**
     * The arguments carry neither key, so onCreate leaves both search and limited mode false.
     */
    public static PlaylistBrowseFragment newInstance() {
        PlaylistBrowseFragment fragment = new PlaylistBrowseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets only the search flag, so limited mode stays false.
     */
    public static PlaylistBrowseFragment newInstanceWithSearch(Boolean isSearchEnable) {
        PlaylistBrowseFragment fragment = new PlaylistBrowseFragment();
        Bundle args = new Bundle();
        args.putBoolean("IS_SEARCH_ENABLE", isSearchEnable);
        fragment.setArguments(args);
        return fragment;
    }

    public static PlaylistBrowseFragment newInstanceWithSearchAndLimit(Boolean isSearchEnable, Boolean limitedEnable) {
        PlaylistBrowseFragment fragment = new PlaylistBrowseFragment();
        Bundle args = new Bundle();
        args.putBoolean("IS_SEARCH_ENABLE", isSearchEnable);
        args.putBoolean("IS_LIMITED_ENABLE", limitedEnable);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Installs the fall-down layout animation on the recycler; it plays on the next layout pass.
     * Any failure, such as a missing activity while loading the animation, is swallowed.
     */
    private void onFolderAnimation() {
        try {
            int controller = R.anim.layout_animation_fall_down_1;
            recyclerView.clearAnimation();
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), controller);
            recyclerView.setLayoutAnimation(animation);

        } catch (Exception e) {

        }
    }

    /**
     * Asks the view model to load only when its LiveData has no list or an empty one. A recreated
     * fragment whose view model already holds playlists therefore reuses them through the observer
     * instead of querying again.
     */
    private void fetchPlaylists() {
        if(viewModel!=null){
            ArrayList<Playlist> cachedPlaylists = (ArrayList<Playlist>) viewModel.getAllplaylistData().getValue();
            if (cachedPlaylists == null || cachedPlaylists.size() == 0) {
                viewModel.fetchAllplaylistData(true,null);}
        }

    }

    /**
     * A null delivery is ignored, so the rows already shown stay in place.
     */
    private void onPlaylistsLoaded(ArrayList<Playlist> playlists) {
        Log.d("hii_list", "onActivityCreated: "+this);
        if (playlists == null) return;
        allPlaylists = playlists;
        setupPlaylists(allPlaylists);
    }

    /**
     * Hides the spinner before the null checks, so it stops even when nothing is shown. The
     * adapter is created once and reused, the list is pushed, the stored query is reapplied in
     * search mode, and the adapter is reattached to the recycler on every call.
     */
    private void setupPlaylists(ArrayList<Playlist> playlists) {
        if (progressWheel.getVisibility() == View.VISIBLE) {
            progressWheel.setVisibility(View.GONE);
            progressWheel.stopSpinning();
        }
        this.playlists = playlists;
        if (this.playlists == null || getContext() == null) return;
        // Example: ids [-2, -3, -5, 4, 9] become [-5, 4, 9]. removeIf edits the passed list in
        // place.
        if (searchEnabled) {
            // keep only user playlists and favourites while searching
            playlists.removeIf(playlist -> playlist.id < 0 && (playlist.id != -5));
        }
        if (adapter == null) {
            Log.d("hii_list", "handlingData: "+this.playlists.size());

            // Built once with the searchEnabled value current at that moment. Later deliveries
            // reuse the same adapter instance.
            adapter = new PlaylistAdapter(this, null ,getContext(), killListener, this, searchEnabled);
        }
        updateAdapterList(this.playlists);
        if(searchEnabled){
            // With a null or empty query this just pushes the full list again.
            filterPlaylists(query);
        }
        recyclerView.setAdapter(adapter);

    }


    /**
     * Does nothing unless the activity is alive and the fragment is added. It asks the view model
     * for fresh data and shows the spinner, which setupPlaylists or onPlaylistsFetched hide on the
     * next delivery. Exceptions are swallowed here, including a viewModel that is still null
     * before onActivityCreated.
     */
    public void refreshPlaylists() {
        if (ThemeUtils.getActivityIsAlive(getActivity())  && isAdded()) {
            try {
                viewModel.fetchAllplaylistData(true,null);
                if (progressWheel.getVisibility() == View.GONE) {
                    progressWheel.setVisibility(View.VISIBLE);
                    progressWheel.spin();}
             }catch (Exception e){

            }

        }

    }

    /**
     * Called from the create-playlist dialog with the new name. It writes selectedSongs into that
     * playlist and clears them; a null name skips the write but still refreshes.
     */
    private void addSongsToNamedPlaylist(String playlistName) {
        if (playlistName != null) {
            MusicUtils.addToPlaylist(getContext(), playlistName, selectedSongs);
            selectedSongs.clear();
        }
        refreshPlaylists();

        // Filters the current list right away, before the refetch started above has delivered
        // anything.
        if (searchEnabled)
            filterPlaylists(query);
    }

    /**
     * Lists only targets a song can be added to: an entry named "Create Playlist", the -5 entry
     * and non-negative ids. For example, ids [-2, -5, 3] give a sheet with -5 and 3. The sheet is
     * stored in bottomSheet so addSongsToPlaylist can close it.
     */
    private void showAddToPlaylistSheet() {
        PlaylistBottomSheetBinding binding = PlaylistBottomSheetBinding.inflate(getLayoutInflater());
        bottomSheet = new BottomSheetDialog(requireContext(), com.ixrovel.themelib.R.style.BootomSheetDialogTheme);
        bottomSheet.setContentView(binding.getRoot());
        bottomSheet.show();
        bottomSheet.setCanceledOnTouchOutside(true);
        ArrayList<Playlist> playlistsCopy = new ArrayList<>();
        for (Playlist playlist : (ArrayList<Playlist>) playlists) {
            if (playlist.name.equals("Create Playlist") || playlist.id == -5 || playlist.id >= 0) {
                playlistsCopy.add(playlist);
            }
        }
        BottomPlaylistAdapter sheetAdapter = new BottomPlaylistAdapter(requireActivity(), this, title, playlistsCopy, getContext(), null);
        binding.playList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.playList.setAdapter(sheetAdapter);
    }

    /**
     * Clears the queue first, so the playlist starts in an empty queue instead of being appended
     * to.
     */
    public void restartPlaylist(long currentPlaylistID) {
        MusicUtils.clearQueue();
        playPlaylist(currentPlaylistID);
    }

    @Override
    public void afterRenamePlaylist() {
    }


    /**
     * Resolves the playlist name by position in playlists and hands it, with this fragment and the
     * action, to RenameUtilsKt.playNextPlaylist. The bounds check covers only the upper end, so
     * pos must be non-negative. Otherwise an empty-playlist error toast is shown.
     */
    public void queuePlaylistSongsAt(int pos, int action) {
        if (getContext() != null && playlists != null && playlists.size() > pos)
            RenameUtilsKt.playNextPlaylist(((Playlist) playlists.get(pos)).name, getContext(), this, action);
        else
            Toasty.error(getContext(), com.ixrovel.themelib.R.string.emptyplaylist, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same bounds rule as queuePlaylistSongsAt.
     */
    public void playPlaylistAt(int pos, int playMode) {

        // Passes the resolved name, the context, this fragment and playMode to
        // RenameUtilsKt.getSongIdArrayForPlaylist.
        if (getContext() != null && playlists != null && playlists.size() > pos) {
            RenameUtilsKt.getSongIdArrayForPlaylist(((Playlist) playlists.get(pos)).name, getContext(), this, playMode);
        } else
            Toasty.error(getContext(), com.ixrovel.themelib.R.string.emptyplaylist, Toast.LENGTH_SHORT).show();

    }

    /**
     * Same flow as setupPlaylists but without re-applying the search query. The data observer is
     * added once, when the adapter is created.
     */
    @Override
    public void onPlaylistsFetched(ArrayList<Playlist> playlists) {

        if (progressWheel.getVisibility() == View.VISIBLE) {
            progressWheel.setVisibility(View.GONE);
            progressWheel.stopSpinning();
        }
        this.playlists = playlists;
        if (this.playlists == null || getContext() == null) return;
        // Uses the same removal rule as setupPlaylists, applied in place to the list handed to
        // this callback.
        if (searchEnabled) {
           playlists.removeIf(playlist -> playlist.id < 0 && (playlist.id != -5));
        }

        if (adapter == null){
            Log.d("hii_list", "onPlaylistFetched: "+this.playlists.size());

            adapter = new PlaylistAdapter(this, null, getContext(), killListener, this, searchEnabled);
            // The observer overrides only call super, so attaching it does not change how the
            // adapter behaves.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();}

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);

                }
            });
        }
        updateAdapterList(this.playlists);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Ids -2 and -3 load their tracks through loadPlaylistTracks and -4 plays podcasts. -5 plays
     * favourites, read off the main thread, from index 0, and any other id is played by playlist
     * id.
     */
    public void playSelectedPlaylist(long playlistID) {
        // negative ids are the built-in playlists
        if (playlistID == -2) {
            loadPlaylistTracks(playlistID, false);
        } else if (playlistID == -4) {
            loadPodcasts();
        } else if (playlistID == -3) {
            loadPlaylistTracks(playlistID, false);
        } else if (playlistID == -5) {
            // The favourites query runs in doInBackground and playback runs in onPostExecute. A
            // null or empty result shows a centred error toast instead of playing.
            new CoroutineThread() {
                List songs = null;

                @Override
                public void doInBackground() {
                    songs = MusicUtils.getFavoriteSongs(getActivity());
                }

                @Override
                public void onPostExecute() {
                    if (songs != null && songs.size() > 0)
                        setServiceToken(MusicUtils.playAll(getActivity(), songs, 0));
                    else {
                        Toast toast = Toasty.error(getContext(), com.ixrovel.themelib.R.string.emptyplaylist, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                }
            }.execute();
        } else {
            // Stored so onDestroy can unbind from the service.
            serviceToken = MusicUtils.playPlaylistById(getActivity(), playlistID);
        }
    }

    /**
     * Plays every MediaStore audio item flagged IS_PODCAST=1, sorted by TITLE_KEY, starting at
     * index 0.
     */
    private void loadPodcasts() {

        try {
            new CoroutineThread() {
                List songs = null;

                @Override
                public void doInBackground() {

                    // Only _ID is requested, which is all getSongListForCursor is given here.
                    String[] mCursorCols = new String[]{
                            MediaStore.Audio.Media._ID
                    };
                    final StringBuilder where = new StringBuilder();
                    where.append(MediaStore.Audio.Media.IS_PODCAST + "=1");
                    @SuppressLint("Recycle") Cursor c = MusicUtils.query(
                            getActivity(),
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            mCursorCols, where.toString(), null,
                            MediaStore.Audio.Media.TITLE_KEY);
                    // On a null cursor songs stays null, and onPostExecute still hands that value
                    // to playAll.
                    if (c == null) {
                        return;
                    }
                    songs = MusicUtils.getSongListForCursor(c);
                }

                @Override
                public void onPostExecute() {

                    setServiceToken(MusicUtils.playAll(getActivity(), songs, 0));
                }
            }.execute();
        } catch (SQLiteException ex) {

        }
    }

    /**
     * Lets the background callbacks store their playback token in the field that onDestroy
     * unbinds.
     */
    void setServiceToken(MusicUtils.ServiceToken token) {
        serviceToken = token;
    }

    /**
     * Chooses the cursor by comparing playlistID with the PlaylistUtils type ids: RecentlyPlayed
     * gives recent songs, TopTracks gives top tracks, and LastAdded gives the last-added cursor.
     * Any other id leaves the cursor null.
     */
    private void loadPlaylistTracks(long playlistID, boolean doPlay) {
        try {
            new CoroutineThread() {
                List songs = null;

                @Override
                public void doInBackground() {
                    Cursor c = null;
                    if (playlistID == PlaylistUtils.PlaylistType.RecentlyPlayed.id) {
                        c = TopTracksLoader.getCursor(requireContext(), TopTracksLoader.QueryType.RecentSongs);
                    } else if (playlistID == PlaylistUtils.PlaylistType.TopTracks.id) {
                        c = TopTracksLoader.getCursor(requireContext(), TopTracksLoader.QueryType.TopTracks);
                    } else if (playlistID == PlaylistUtils.PlaylistType.LastAdded.id) {
                        c = LastAddedLoader.getCursor(getContext());
                    }
                    songs = MusicUtils.getSongListForCursor(c);
                }

                @Override
                public void onPostExecute() {

                    // An empty result shows the toast only while a context is still attached, then
                    // stops without playing.
                    if (songs == null || songs.size() == 0) {
                        if (getContext() != null) {
                            Toast toast = Toasty.error(getContext(), com.ixrovel.themelib.R.string.emptyplaylist, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                        }

                        return;
                    }
                    if (doPlay) {
                        setServiceToken(MusicUtils.playAll(getActivity(), songs, 0));
                    } else {
                        setServiceToken(MusicUtils.playAll(getActivity(), songs, 0));
                    }
                }
            }.execute();
        } catch (SQLiteException ex) {

        }
    }

    /**
     * Matches names case-insensitively by substring; for example, "RoCk" keeps "Rock Hits" and
     * "Soft rock". Matching runs in the background and the adapter update in onPostExecute. A null
     * or empty query restores the full playlists list.
     */
    public void filterPlaylists(String query) {
        try {
            if (query != null && !query.isEmpty()) {
                new CoroutineThread() {
                    ArrayList matches = new ArrayList<>();

                    @Override
                    public void doInBackground() {
                        for (Playlist playlist : (ArrayList<Playlist>) playlists) {
                            if (playlist.name.toLowerCase().contains(query.toLowerCase())) {
                                matches.add(playlist);
                            }
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        updateAdapterList(matches);
                    }
                }.execute();
            } else {
                updateAdapterList(playlists);
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Sends an "action_playlist" analytics event whose "action" is event_name and whose "mode" is
     * online or offline from the connectivity check. Failures are swallowed.
     */
    public void sendPlaylistEvent(String event_name) {
        try {
            Log.d("Event_log_playlist", "sendEvent:  " + event_name);
            if (getContext() != null) {
                String mode = (ThemeUtils.isDeviceOnline(getContext()) ? "online" : "offline");
                NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(getContext(), "action_playlist", "action", event_name, "mode", mode);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Id -2 is refused with a warning. For other ids the edit sheet opens with the playlist's name
     * and first thumbnail, and its callback refreshes whatever the result state is. An
     * out-of-range pos does nothing.
     */
    public void editPlaylistAt(long id, int pos) {
        if (id == -2) {
            Toasty.warning(getActivity(), "Sorry ! You cannot Rename this playlist", Toast.LENGTH_LONG).show();
        } else {
            if (playlists != null && playlists.size() > pos) {
                new EditMusicPlaylistBottomSheet(getActivity(), ((Playlist) playlists.get(pos)).name, ((Playlist) playlists.get(pos)).firstThumbnailPath, new PlaylistAddCallback() {
                    @Override
                    public void onResult(boolean state, @NonNull String playlistName, @NonNull String playlistId) {
                        refreshPlaylists();

                    }
                });
            }
        }

    }

    /**
     * Unlike playSelectedPlaylist, favourites are read on the calling thread here, and every other
     * negative id, -2 and -3 included, goes through loadPlaylistTracks. A null favourites list
     * plays nothing and shows no message.
     */
    public void playPlaylist(long id) {
        if (id == -4) {
            loadPodcasts();
        } else if (id == -5) {
            List songs = MusicUtils.getFavoriteSongs(getActivity());
            if (songs != null) {
                serviceToken = MusicUtils.playAll(getActivity(), songs, 0);
            }
        } else if (id < 0) {
            loadPlaylistTracks(id, true);
        } else {
            serviceToken =MusicUtils.playPlaylistById(getActivity(), id);
        }
    }


    /**
     * In limited mode, a list of 5 with limitCount 3 becomes a copy of subList(0, 3) and shows 3
     * rows, while a list of 2 becomes a copy of both. Copying detaches the shown slice from the
     * source list. In unlimited mode the list itself is passed. The empty view follows the list
     * that is shown. Exceptions, for example from a still-null adapter, are swallowed.
     */
    private void updateAdapterList(ArrayList<Playlist> list) {
        try {
            if (limitedEnabled) {
                ArrayList<Playlist> limitedList = new ArrayList<>();

                if (list.size() > limitCount) {
                    limitedList = new ArrayList<>(list.subList(0, limitCount));
                } else {
                    limitedList = new ArrayList<>(list);
                }
                Log.d("hii_list", "updateAfterLimitedCheck: ");
                adapter.updateListAndNotify(limitedList);

                if (limitedList.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

            } else {
                Log.d("hii_list", "updateAfterLimitedCheck: else ");

                adapter.updateListAndNotify(list);
                if (list.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Shows the success toast first, removes the row from the adapter's list when pos is in range,
     * then has the view model reload all data with the current query. The list animation replays
     * only while animateOnResume is still true.
     */
    void deletePlaylistAt(int pos) {

        try {
            Toasty.success(getActivity(), com.ixrovel.themelib.R.string.playlist_deleted_message, Toast.LENGTH_SHORT).show();
            if (pos < adapter.getPlaylists().size()) {
                adapter.getPlaylists().remove(pos);
            }
            viewModel.refreshAllData(requireActivity(),null,query,null);
            if (animateOnResume) {
                onFolderAnimation();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The view model is scoped to this fragment, and the observer is bound to the view lifecycle,
     * so it stops when the view is destroyed. Each emission goes to onPlaylistsLoaded, and the
     * initial load is requested only after the observer is in place.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(MusicViewModel.class);
        viewModel.getAllplaylistData().observe(getViewLifecycleOwner(), playlist -> {
            onPlaylistsLoaded(playlist);
        });
        fetchPlaylists();
    }

    /**
     * Request 4 with RESULT_OK and a playListName extra opens that playlist's detail screen under
     * request 909. Then, while the activity is alive, any RESULT_OK or a request code of 135 or
     * 909 refreshes and, in search mode, refilters; so returning from 909 refreshes even when
     * cancelled. Request 98 with RESULT_OK performs the pending delete.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("hello_issue","req "+requestCode+" res "+resultCode);

        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("playListName")) {
                String playListName = data.getStringExtra("playListName");
                Intent i = new Intent(getContext(), NewPlaylistDetailActivity.class);
                i.putExtra("playListName", playListName);
                startActivityForResult(i,909);
                getActivity().overridePendingTransition(com.ixrovel.themelib.R.anim.slide_in_right, com.ixrovel.themelib.R.anim.slide_out_left);
            }
        }
        if (ThemeUtils.getActivityIsAlive(getActivity())) {
            if (resultCode == Activity.RESULT_OK || requestCode == 135 || requestCode == 909) {
                refreshPlaylists();
                if (searchEnabled)
                    filterPlaylists(query);
            }

        }
        if (requestCode == 98) {
            if (resultCode == Activity.RESULT_OK && pendingPosition != -1) {
                deletePlaylistAt(pendingPosition);
                pendingPosition = -1;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs before onCreate reads the arguments, so searchEnabled still holds its initial false
     * here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            if(!searchEnabled){
                refreshPlaylists();
            }

        }catch(Exception e){

        }

    }

    /**
     * The host must implement OnPlayListFragmentInteractionListener or attaching fails with a
     * RuntimeException. onItemClickListener uses the stored listener for the remaining negative-id
     * entries.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPlayListFragmentInteractionListener) {
            listener = (OnPlayListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys default to false when absent.
        if (getArguments() != null) {
            searchEnabled = getArguments().getBoolean("IS_SEARCH_ENABLE", false);
            limitedEnabled = getArguments().getBoolean("IS_LIMITED_ENABLE", false);
        }
    }

    /**
     * Adds item 5 (play) for every row, 15 (delete) and 17 (rename) for non-negative ids, and 16
     * (edit) for id -2. A menuInfo that is not AdapterContextMenuInfo fails the first cast, and
     * the Throwable branch catches it before any item is added. A null menuInfo gets only the play
     * item.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        try {
            AdapterView.AdapterContextMenuInfo mi = (AdapterView.AdapterContextMenuInfo) menuInfo;
            menu.add(0, 5, 0, com.ixrovel.themelib.R.string.play_selection);

            if (mi != null) {
                if (mi.id >= 0) {
                    menu.add(0, 15, 0, com.ixrovel.themelib.R.string.delete_playlist_menu);
                }
                if (mi.id == -2) {
                    menu.add(0, 16, 0, com.ixrovel.themelib.R.string.edit_playlist_menu);
                }
                if (mi.id >= 0) {
                    menu.add(0, 17, 0, com.ixrovel.themelib.R.string.rename_playlist_menu);
                }

            }
        } catch (NullPointerException e) {
            return;
        } catch (Throwable e) {

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.playlistfragment, container, false);
        recyclerView = view.findViewById(R.id.play_listView);
        emptyView = view.findViewById(R.id.zrp_container_song);
        progressWheel = view.findViewById(R.id.my_progress_wheel);
        // Tints the spinner bar with this fixed colour.
        progressWheel.setBarColor(Color.parseColor("#f47453"));
        recyclerView.setOnCreateContextMenuListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Shares the recycler with the base class through its baseRecyclerview field.
        baseRecyclerview = recyclerView;
        if (searchEnabled)
            recyclerView.setPadding(0, 0, 0, 0);

        if (baseRecyclerview != null) {
            baseRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // show the floating view while scrolling down, hide it otherwise
                    if (MusicUtils.fabUp != null)
                        if (dy > 0) {
                            // In search mode the floating view is never shown while scrolling
                            // down, but it is still hidden on any other scroll.
                            if (!isSearchEnabled() && MusicUtils.fabUp.getVisibility() != View.VISIBLE)
                                MusicUtils.fabUp.setVisibility(View.VISIBLE);
                        } else if (MusicUtils.fabUp.getVisibility() != View.GONE) {
                            MusicUtils.fabUp.setVisibility(View.GONE);
                        }
                }
            });
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Releases the token from the most recent play call, if any.
        super.onDestroy();
        if (serviceToken != null)
            MusicUtils.unbindFromService(serviceToken);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * The id is taken from the adapter's displayed list and narrowed to int. -4 opens the create
     * dialog, -5 opens the detail screen under the same fixed name addSongsToPlaylist uses for
     * favourites, and non-negative ids open it by name. All of these use request 909, so
     * onActivityResult refreshes on return. Other negative ids log an event for -2 or -3 and go to
     * the host listener only while the activity is not finishing. Errors such as an out-of-range
     * position are swallowed.
     */
    @Override
    public void onItemClickListener(int position) {
        try {
            int id = (int) ((Playlist) adapter.getPlaylists().get(position)).id;
            String name = ((Playlist) adapter.getPlaylists().get(position)).name;

            if (id == -4) {
                sendPlaylistEvent("create_playlist");
                showCreatePlaylistDialog();
            } else if (id == -5) {
                sendPlaylistEvent("fav_playlist");
                Intent i = new Intent(getContext(), NewPlaylistDetailActivity.class);

                i.putExtra("playListName", "00_com.ixrovel.music.favorite.playlist_98_97");
                startActivityForResult(i,909);
                getActivity().overridePendingTransition(com.ixrovel.themelib.R.anim.slide_in_right, com.ixrovel.themelib.R.anim.slide_out_left);
            } else if (id >= 0) {
                Intent i = new Intent(getContext(), NewPlaylistDetailActivity.class);

                i.putExtra("playListName", name);
                startActivityForResult(i,909);
                getActivity().overridePendingTransition(com.ixrovel.themelib.R.anim.slide_in_right, com.ixrovel.themelib.R.anim.slide_out_left);
            } else if (getActivity() != null && !getActivity().isFinishing()) {
                if (id == -2) {
                    sendPlaylistEvent("recently_played_playlist");
                } else if (id == -3) {
                    sendPlaylistEvent("my_top_track_playlist");
                }

                listener.onPlaylistSelected(name, id, position);
            }
        } catch (Exception e) {
        }

    }


    Boolean isSearchEnabled() {
        return searchEnabled;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Outside search mode every resume refreshes. In search mode it refreshes only when no
            // query has been set and limited mode is off.
            if(!searchEnabled){
                refreshPlaylists();
            }
            else if(query == null && searchEnabled && !limitedEnabled){
                refreshPlaylists();
            }
        } catch (Exception e) {
        }

        Log.d("on_resume_log", "onResume: playlistBrower");
        try {
            // Replays the list animation once, on the first resume that finds an adapter, because
            // the flag is cleared here.
            if(recyclerView!=null && adapter != null && animateOnResume) {
                animateOnResume = false;
                Log.d("hii_list", "setUserVisibleHint: yaha h ");
                adapter.notifyDataSetChanged();
                onFolderAnimation();
            }
            // Calls the adapter's refreshAdData on every resume once an adapter exists.
            if(adapter != null)
            adapter.refreshAdData();
        }
        catch(Exception e){

        }

    }

    /**
     * True until the first resume that has an adapter. It also gates the animation in
     * deletePlaylistAt.
     */
    private Boolean animateOnResume = true;

    /**
     * Opens SelectActivity with coming_from "playlist". A RESULT_OK from it triggers the refetch
     * in the onViewCreated callback.
     */
    @Override
    public void onSelectViewClicked() {
        try {
            Intent intent = new Intent(getContext(), SelectActivity.class);
            intent.putExtra("coming_from", "playlist");
            resultLauncher.launch(intent);
        } catch (Exception ex) {
        }
    }

    /**
     * Logs create_playlist and opens the create dialog, the same as tapping the -4 entry.
     */
    @Override
    public void onSortByClicked() {
        sendPlaylistEvent("create_playlist");
        showCreatePlaylistDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter mediafilter = new IntentFilter(MusicUtils.PLAYLIST_CHANGED_ACTION);

        // A new receiver is built on each start. Any PLAYLIST_CHANGED_ACTION local broadcast
        // refreshes the list.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                refreshPlaylists();
            }
        };
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, mediafilter);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registration in onStart, so the fragment receives no playlist-changed
        // broadcasts while stopped.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The result launcher is registered here, before the fragment is started, which the
        // Activity Result API requires. A RESULT_OK from the launched screen refetches playlists.
        this.resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                viewModel.fetchAllplaylistData(true,null);
            }
        });

    }

    /**
     * Mode 0 plays with the final flag false and mode 1 with it true. Any other mode clears the
     * queue first and then plays with the flag true. All three pass a start index of -1. A null or
     * empty list only shows the error toast.
     */
    @Override
    public void playAll(ArrayList fileList, int playMode) {


        if(fileList!=null && fileList.size() > 0){
            if (playMode == 0)
                serviceToken = MusicUtils.playAll(getContext(), fileList, -1, false);
            else if (playMode == 1)
                serviceToken = MusicUtils.playAll(getContext(), fileList, -1, true);
            else {
                MusicUtils.clearQueue();
                serviceToken = MusicUtils.playAll(getContext(), fileList, -1, true);

            }
        }else {
            Toasty.error(getContext(), com.ixrovel.themelib.R.string.emptyplaylist, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Action 901 plays the songs next, 900 appends them to the queue, and 902 stores them and
     * opens the add-to-playlist sheet. Any other action with a non-empty list does nothing.
     */
    @Override
    public void playNext(ArrayList fileList, int action) {

        if (fileList != null && fileList.size() > 0) {
            if (action == 901) {
                MusicUtils.playNext(getContext(), fileList);
            } else if (action == 900) {
                MusicUtils.addToQueue(getContext(), fileList);
            } else if (action == 902) {
                pendingSongs = fileList;
                showAddToPlaylistSheet();
            }
        }else{
            Toasty.error(getContext(), com.ixrovel.themelib.R.string.emptyplaylist, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Converts each MusicSongsList in pendingSongs into a row tagged with the target name; -5 uses
     * the fixed favourites name. For example, three songs plus one other object give three rows.
     * No rows shows a toast. A "Create Playlist" pick (case-insensitive) opens the create dialog
     * and leaves the rows for addSongsToNamedPlaylist. Id -5 goes to favourites and anything else
     * goes to the named playlist. The sheet is then dismissed and the list refreshed.
     */
    public void addSongsToPlaylist(Playlist item) {
        selectedSongs.clear();
        for (Object obj : pendingSongs) {
            if (obj instanceof MusicSongsList) {
                MusicSongsList song = (MusicSongsList) obj;
                MediaPlaylistDbModelMigrated data = null;
                if (item.id == -5) {
                    data = new MediaPlaylistDbModelMigrated(
                            song.getId(),
                            song.getAlbumId(),
                            song.getArtist(),
                            song.getTitle(),
                            song.getFilePath(),
                            "00_com.ixrovel.music.favorite.playlist_98_97"
                    );
                } else {
                    data = new MediaPlaylistDbModelMigrated(
                            song.getId(),
                            song.getAlbumId(),
                            song.getArtist(),
                            song.getTitle(),
                            song.getFilePath(),
                            item.name
                    );
                }

                selectedSongs.add(data);
            }
        }

        if (!selectedSongs.isEmpty()) {
            if (item.name.equalsIgnoreCase("Create Playlist")) {
                if (ThemeUtils.getActivityIsAlive(getActivity())) {
                    showCreatePlaylistDialogForAdd();
                }

            } else {
                if (item.id == -5) {
                    MusicUtils.addToFavorites(getContext(), selectedSongs);
                } else {
                    MusicUtils.addToPlaylist(getContext(), item.name, selectedSongs);
                }
            }
        } else {
            Toast toast = Toasty.success(getContext(), "Playlist have no song.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }

        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }

        refreshPlaylists();
    }

    /**
     * Stores the query before filtering, so later refreshes reapply it. A non-empty query filters
     * in the background and reports the match count. A null or empty query shows the full list and
     * reports adapter.getItemCount(). Null playlists or any exception reports 0.
     */
    public void search(String query, onCompleteSearch callback) {
        try {
            this.query = query;

            if (playlists != null && query != null && !query.isEmpty()) {
                new CoroutineThread() {
                    ArrayList matches = new ArrayList<>();

                    @Override
                    public void doInBackground() {
                        if (playlists != null) {
                            for (Playlist item : (ArrayList<Playlist>) playlists) {
                                if (item.name.toLowerCase().contains(query.toLowerCase())) {
                                    matches.add(item);
                                }
                            }
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        updateAdapterList(matches);
                        callback.onComplete(matches.size());
                    }
                }.execute();
            } else {
                if (playlists != null) {
                    updateAdapterList(playlists);
                    callback.onComplete(adapter.getItemCount());
                } else {
                    callback.onComplete(0);
                }
            }
        } catch (Exception e) {
            callback.onComplete(0);
        }
    }

    /**
     * Implemented by the host activity; it receives the name, id and position of built-in entries
     * that the fragment does not open itself.
     */
    public interface OnPlayListFragmentInteractionListener {
        void onPlaylistSelected(String name,long id,int position);
    }

    /**
     * When the dialog reports success, it opens the new playlist's detail screen under request 909
     * so the list refreshes on return. A false state does nothing.
     */
    public void showCreatePlaylistDialog() {
        try{
            if (ThemeUtils.getActivityIsAlive(getActivity())) {
                new CreateMusicPlaylistBottomSheetDialog(getActivity(), new PlaylistAddCallback() {
                    @Override
                    public void onResult(boolean state, @NonNull String playlistName, @NonNull String playlistId) {

                        if(!state) return;
                        Intent i = new Intent(getContext(), NewPlaylistDetailActivity.class);

                        i.putExtra("playListName", playlistName);
                        startActivityForResult(i,909);
                        getActivity().overridePendingTransition(com.ixrovel.themelib.R.anim.slide_in_right, com.ixrovel.themelib.R.anim.slide_out_left);

                    }
                });
            }

        }
        catch (Exception e){

        }

    }

    /**
     * Variant used while adding songs: a successful result writes selectedSongs into the newly
     * named playlist instead of opening its detail screen.
     */
    public void showCreatePlaylistDialogForAdd() {
        try{
            if (ThemeUtils.getActivityIsAlive(getActivity())) {
                new CreateMusicPlaylistBottomSheetDialog(getActivity(), new PlaylistAddCallback() {
                    @Override
                    public void onResult(boolean state, @NonNull String playlistName, @NonNull String playlistId) {
                        if(!state) return;
                        addSongsToNamedPlaylist(playlistName);
                    }
                });
            }

        }
        catch (Exception e){

        }

    }

    /**
     * Shows a confirm dialog with a transparent background. Delete removes the playlist by the
     * name at position in the adapter's list, then calls deletePlaylistAt to drop the row and
     * reload. Cancel only dismisses the dialog.
     */
    public void confirmDeletePlaylist(long l, int position) {
        if(getActivity()!=null){
            View deleteDialog = LayoutInflater.from(getActivity()).inflate(R.layout.confirm_delete,null);
            AlertDialog builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), com.ixrovel.themelib.R.style.AlertDialogTransparentBg)).create();
            builder.setView(deleteDialog);

            deleteDialog.findViewById(com.ixrovel.themelib.R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (playlists != null) {
                            if (adapter.getPlaylists().size() > position) {
                                RenameUtilsKt.removePlaylistFromDatabase(((Playlist) adapter.getPlaylists().get(position)).name, getActivity());
                            }
                        }
                        // Runs even when playlists is null or position is out of range;
                        // deletePlaylistAt then checks the bounds itself.
                        deletePlaylistAt(position);
                        builder.dismiss();
                    }catch (Exception e){

                    }

                }
            });
            deleteDialog.findViewById(com.ixrovel.themelib.R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.dismiss();
                }
            });
            builder.show();

        }

    }
}
