package com.ixrovel.music.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.R;
import com.ixrovel.adapter.ArtistFragementListAdapter;
import com.ixrovel.intrface.RecyclerItemTransitionClickListener;
import com.ixrovel.music.CommonDetailsActivity;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.playlist.AddToPlayListActivity;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.BridgeBaseFragment;
import com.ixrovel.themelib.MusicViewModel;
import com.ixrovel.themelib.bottomsheet.ArtistSorter;
import com.ixrovel.themelib.com.rocks.intrface.HeaderActionListener;
import com.ixrovel.themelib.dbstorage.MusicSongsList;
import com.ixrovel.themelib.video.onCompleteSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import Edit.EditActivity;
import query.QueryType;

/**
 * Artists tab (home tab 3, search "Artists" tab): MediaStore artists in a list. A tap opens the
 * artist's songs; the row menu (ArtistFragementListAdapter) calls handleMenuAction and the
 * add-to-playlist methods here. It has no anonymous classes, so javac's names for them cannot
 * clash with the ArtistFragment$5 and ArtistFragment$6 files kept out of the build.
 */
public class ArtistFragment extends BridgeBaseFragment implements RecyclerItemTransitionClickListener,
        HeaderActionListener, ArtistSorter.CommonSorterListener {

    private static final String SORT_KEY = "ARTIST_SORT_BY";
    private static final int REQUEST_ADD_TO_PLAYLIST = 1;

    public MusicUtils.UpdatePlaylistListener playlistListener;

    private final boolean searchEnabled;
    private final boolean limitedEnabled;
    private MusicViewModel viewModel;
    private ArtistFragementListAdapter adapter;
    private ProgressBar progressBar;
    private ArrayList<Object> allArtists = new ArrayList<>();
    private ArrayList<Object> shownArtists = new ArrayList<>();
    private String searchQuery;
    private long selectedArtistId;

    public ArtistFragment() {
        this(false, false);
    }

    public ArtistFragment(boolean isSearchEnabled) {
        this(isSearchEnabled, false);
    }

    public ArtistFragment(boolean isSearchEnabled, boolean isLimitedEnabled) {
        searchEnabled = isSearchEnabled;
        limitedEnabled = isLimitedEnabled;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.artistfragment, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ArtistFragementListAdapter(getContext(), this, shownArtists, null, this, searchEnabled);
        adapter.gridMode = false;
        recyclerView.setAdapter(adapter);
        baseRecyclerview = recyclerView;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(MusicViewModel.class);
        viewModel.getAllArtistData().observe(getViewLifecycleOwner(), artists -> {
            allArtists = artists != null ? new ArrayList<>(artists) : new ArrayList<>();
            showArtists(filter(allArtists, searchQuery));
        });
        if (viewModel.getAllArtistData().getValue() == null) {
            reloadArtists();
        }
    }

    /** Reads the artists again from MediaStore with the saved sort order. */
    public void reloadArtists() {
        if (viewModel == null || getActivity() == null) {
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        viewModel.fetchAllArtistData(getActivity(), null, AppThemePrefrences.GetIntSharedPreference(getActivity(), SORT_KEY, 0));
    }

    public void refreshArtists() {
        reloadArtists();
    }

    /** Shows the artists whose name contains query; the callback gets how many matched. */
    public void search(String query, onCompleteSearch callback) {
        searchQuery = query;
        ArrayList<Object> result = filter(allArtists, query);
        showArtists(result);
        if (callback != null) {
            callback.onComplete(result.size());
        }
    }

    private static ArrayList<Object> filter(List<Object> artists, String query) {
        if (query == null || query.isEmpty()) {
            return new ArrayList<>(artists);
        }
        String q = query.toLowerCase(Locale.ROOT);
        ArrayList<Object> result = new ArrayList<>();
        for (Object o : artists) {
            if (o instanceof ArtistModel && ((ArtistModel) o).getArtistName() != null
                    && ((ArtistModel) o).getArtistName().toLowerCase(Locale.ROOT).contains(q)) {
                result.add(o);
            }
        }
        return result;
    }

    private void showArtists(ArrayList<Object> artists) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        shownArtists = artists;
        if (adapter != null) {
            adapter.swapCursor(artists);
        }
    }

    private ArtistModel artistAt(int position) {
        if (position < 0 || position >= shownArtists.size() || !(shownArtists.get(position) instanceof ArtistModel)) {
            return null;
        }
        return (ArtistModel) shownArtists.get(position);
    }

    /** Opens the songs of the artist at position. */
    public void openArtist(int position) {
        ArtistModel artist = artistAt(position);
        if (artist == null || getActivity() == null) {
            return;
        }
        long id = artist.getArtistId() != null ? artist.getArtistId() : 0L;
        CommonDetailsActivity.launch(getActivity(), QueryType.ARTISTS_DATA, String.valueOf(id), null, id, artist.getArtistName(), null, false);
    }

    @Override
    public void onItemTransitionClick(int position, ImageView imageView) {
        openArtist(position);
    }

    /** Opens the playlist picker; all songs of the artist are added to the picked playlist. */
    public void addArtistToPlaylist(ArtistModel artist, int position) {
        if (artist == null || artist.getArtistId() == null || getActivity() == null) {
            return;
        }
        selectedArtistId = artist.getArtistId();
        Intent intent = new Intent(getActivity(), AddToPlayListActivity.class);
        intent.putExtra("ID", artist.getArtistId());
        intent.putExtra("NAME", artist.getArtistName());
        startActivityForResult(intent, REQUEST_ADD_TO_PLAYLIST);
    }

    /** Same as addArtistToPlaylist, for an artist with a single track. */
    public void addTrackToPlaylist(ArtistModel artist) {
        addArtistToPlaylist(artist, -1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_TO_PLAYLIST && resultCode == Activity.RESULT_OK && data != null && getActivity() != null) {
            String playlistName = data.getStringExtra("playListName");
            List<MusicSongsList> songs = MusicUtils.getSongListForArtist(getActivity(), selectedArtistId);
            if (playlistName != null && !songs.isEmpty()) {
                MusicUtils.addToPlaylist(getActivity(), playlistName, songs, playlistListener);
            }
        }
    }

    /**
     * Row menu actions: 1 play all, 2 play next, 3 delete, 4 edit tag, 5 add to queue, 6 shuffle.
     */
    public void handleMenuAction(ArtistModel artist, int action) {
        if (artist == null || artist.getArtistId() == null || getActivity() == null) {
            return;
        }
        selectedArtistId = artist.getArtistId();
        Activity activity = getActivity();
        if (action == 4) {
            Intent intent = new Intent(activity, EditActivity.class);
            intent.putExtra("FROM", "Artist");
            intent.putExtra("EDITARTIST", artist.getArtistName());
            intent.putExtra("ARTIST_ID", artist.getArtistId());
            intent.putExtra("ALBUMID", artist.getAlbumId() != null ? artist.getAlbumId() : 0L);
            // The result comes back to the activity with request code 78.
            activity.startActivityForResult(intent, 78);
            return;
        }
        List<MusicSongsList> songs = MusicUtils.getSongListForArtist(activity, selectedArtistId);
        if (action == 1) {
            MusicUtils.playAll(activity, songs, 0);
        } else if (action == 2) {
            MusicUtils.playNext(activity, songs);
        } else if (action == 5) {
            MusicUtils.addToQueue(activity, songs);
        } else if (action == 6) {
            MusicUtils.shuffleAll(activity, songs, 0);
        } else if (action == 3) {
            long[] ids = new long[songs.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = songs.get(i).getId();
            }
            if (MusicUtils.isAtLeastR()) {
                MusicUtils.requestDeleteTracks(activity, ids);
            } else {
                MusicUtils.deleteTracks(activity, ids);
                reloadArtists();
            }
        }
    }

    @Override
    public void onSortByClicked() {
        if (getActivity() != null) {
            new ArtistSorter(getActivity(), this).show(SORT_KEY);
        }
    }

    @Override
    public void onSortOptionSelected(String selectedFragment, int value, String sortingType) {
        if (getActivity() != null) {
            AppThemePrefrences.SetIntSharedPreference(getActivity(), SORT_KEY, value);
        }
        reloadArtists();
    }

    @Override
    public void onSelectViewClicked() {
        // The artist list has no multi-select mode.
    }
}
