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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.R;
import com.ixrovel.adapter.AlbumFragmentAdapter;
import com.ixrovel.adapter.AlbumModel;
import com.ixrovel.intrface.RecyclerItemTransitionClickListener;
import com.ixrovel.music.CommonDetailsActivity;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.playlist.AddToPlayListActivity;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.BridgeBaseFragment;
import com.ixrovel.themelib.MusicViewModel;
import com.ixrovel.themelib.bottomsheet.ArtistSorter;
import com.ixrovel.themelib.com.rocks.intrface.DeleteItemListener;
import com.ixrovel.themelib.com.rocks.intrface.HeaderActionListener;
import com.ixrovel.themelib.dbstorage.MusicSongsList;
import com.ixrovel.themelib.video.onCompleteSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import query.QueryType;

/**
 * Albums tab (home tab 4, search "Albums" tab): MediaStore albums in a grid. A tap opens the
 * album's songs; the row menu (in the adapter) plays, queues, deletes or adds the album to a
 * playlist.
 */
public class AlbumFragment extends BridgeBaseFragment implements RecyclerItemTransitionClickListener, DeleteItemListener,
        HeaderActionListener, ArtistSorter.CommonSorterListener {

    private static final String SORT_KEY = "ALBUM_SORT_BY";
    private static final int REQUEST_ADD_TO_PLAYLIST = 1;

    private final boolean searchEnabled;
    private final boolean limitedEnabled;
    private MusicViewModel viewModel;
    private AlbumFragmentAdapter adapter;
    private ProgressBar progressBar;
    private List<Object> allAlbums = new ArrayList<>();
    private List<Object> shownAlbums = new ArrayList<>();
    private String searchQuery;
    private Long selectedAlbumId;

    public AlbumFragment() {
        this(false, false);
    }

    public AlbumFragment(boolean isSearchEnabled) {
        this(isSearchEnabled, false);
    }

    public AlbumFragment(boolean isSearchEnabled, boolean isLimitedEnabled) {
        searchEnabled = isSearchEnabled;
        limitedEnabled = isLimitedEnabled;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.albumfragment, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == 0 && !searchEnabled) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The adapter hides its header row when showHeader is true, as in search.
        adapter = new AlbumFragmentAdapter(getContext(), this, shownAlbums, this, this, searchEnabled);
        recyclerView.setAdapter(adapter);
        baseRecyclerview = recyclerView;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(MusicViewModel.class);
        viewModel.getAllAlbumData().observe(getViewLifecycleOwner(), albums -> {
            allAlbums = albums != null ? new ArrayList<>(albums) : new ArrayList<>();
            showAlbums(filter(allAlbums, searchQuery));
        });
        if (viewModel.getAllAlbumData().getValue() == null) {
            refreshAlbums();
        }
    }

    /** Reads the albums again from MediaStore with the saved sort order. */
    public void refreshAlbums() {
        if (viewModel == null || getActivity() == null) {
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        viewModel.fetchAllAlbumData(getActivity(), null, AppThemePrefrences.GetIntSharedPreference(getActivity(), SORT_KEY, 2));
    }

    /** Shows the albums whose name or artist contains query; the callback gets how many matched. */
    public void search(String query, onCompleteSearch callback) {
        searchQuery = query;
        List<Object> result = filter(allAlbums, query);
        showAlbums(result);
        if (callback != null) {
            callback.onComplete(result.size());
        }
    }

    private static List<Object> filter(List<Object> albums, String query) {
        if (query == null || query.isEmpty()) {
            return new ArrayList<>(albums);
        }
        String q = query.toLowerCase(Locale.ROOT);
        List<Object> result = new ArrayList<>();
        for (Object o : albums) {
            if (o instanceof AlbumModel) {
                AlbumModel album = (AlbumModel) o;
                if ((album.getAlbumName() != null && album.getAlbumName().toLowerCase(Locale.ROOT).contains(q))
                        || (album.getArtist() != null && album.getArtist().toLowerCase(Locale.ROOT).contains(q))) {
                    result.add(o);
                }
            }
        }
        return result;
    }

    private void showAlbums(List<Object> albums) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        shownAlbums = albums;
        if (adapter != null) {
            adapter.swapCursor(albums);
        }
    }

    public void setSelectedAlbumId(Long albumId) {
        selectedAlbumId = albumId;
    }

    /** Opens the playlist picker for the album at index; its songs are added when a playlist is picked. */
    public void onAddToListClicked(int index) {
        if (index < 0 || index >= shownAlbums.size() || !(shownAlbums.get(index) instanceof AlbumModel)) {
            return;
        }
        AlbumModel album = (AlbumModel) shownAlbums.get(index);
        selectedAlbumId = album.getAlbumId();
        Intent intent = new Intent(getActivity(), AddToPlayListActivity.class);
        intent.putExtra("ID", album.getAlbumId());
        intent.putExtra("NAME", album.getAlbumName());
        startActivityForResult(intent, REQUEST_ADD_TO_PLAYLIST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_TO_PLAYLIST && resultCode == Activity.RESULT_OK && data != null
                && selectedAlbumId != null && getActivity() != null) {
            String playlistName = data.getStringExtra("playListName");
            List<MusicSongsList> songs = MusicUtils.getSongListForAlbum(getActivity(), selectedAlbumId);
            if (playlistName != null && !songs.isEmpty()) {
                MusicUtils.addToPlaylist(getActivity(), playlistName, songs);
            }
        }
    }

    @Override
    public void onItemTransitionClick(int position, ImageView imageView) {
        if (getActivity() == null || position < 0 || position >= shownAlbums.size()
                || !(shownAlbums.get(position) instanceof AlbumModel)) {
            return;
        }
        AlbumModel album = (AlbumModel) shownAlbums.get(position);
        long id = album.getAlbumId() != null ? album.getAlbumId() : 0L;
        CommonDetailsActivity.launch(getActivity(), QueryType.ALBUMS_DATA, null, String.valueOf(id), id, album.getAlbumName(), null, false);
    }

    /** Deletes the songs of the album at position (the system asks first on Android 11+). */
    @Override
    public void deletingItem(int position) {
        if (getActivity() == null || position < 0 || position >= shownAlbums.size()
                || !(shownAlbums.get(position) instanceof AlbumModel)) {
            return;
        }
        AlbumModel album = (AlbumModel) shownAlbums.get(position);
        if (album.getAlbumId() == null) {
            return;
        }
        List<MusicSongsList> songs = MusicUtils.getSongListForAlbum(getActivity(), album.getAlbumId());
        long[] ids = new long[songs.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = songs.get(i).getId();
        }
        if (MusicUtils.isAtLeastR()) {
            MusicUtils.requestDeleteTracks(getActivity(), ids);
        } else {
            MusicUtils.deleteTracks(getActivity(), ids);
            refreshAlbums();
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
        refreshAlbums();
    }

    @Override
    public void onSelectViewClicked() {
        // The album grid has no multi-select mode.
    }
}
