package com.ixrovel.music.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.R;
import com.ixrovel.adapter.CursorRecyclerAdapter;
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

/**
 * What the Artists, Albums and Genres tabs share: the MediaStore rows of one kind (items of type T)
 * from MusicViewModel, read with the sort order saved under sortKey, shown with a progress bar while
 * loading and filtered by search; and the add-to-playlist and delete steps over an item's songs.
 * Each tab gives its adapter, its data and fetch call, its name match and the songs of an item.
 */
public abstract class MusicLibraryTabFragment<T> extends BridgeBaseFragment implements HeaderActionListener,
        ArtistSorter.CommonSorterListener {

    private static final int REQUEST_ADD_TO_PLAYLIST = 1;

    public MusicUtils.UpdatePlaylistListener playlistListener;

    protected boolean searchEnabled;
    protected boolean limitedEnabled;
    protected ArrayList<Object> shownItems = new ArrayList<>();
    /** The item whose songs go to the playlist picked in AddToPlayListActivity. */
    protected Long selectedId;

    private final Class<T> itemType;
    private final String sortKey;
    private final int defaultSort;
    private final int layoutId;
    private MusicViewModel viewModel;
    private CursorRecyclerAdapter<?> adapter;
    private ProgressBar progressBar;
    private ArrayList<Object> allItems = new ArrayList<>();
    private String searchQuery;

    protected MusicLibraryTabFragment(Class<T> itemType, String sortKey, int defaultSort, int layoutId) {
        this.itemType = itemType;
        this.sortKey = sortKey;
        this.defaultSort = defaultSort;
        this.layoutId = layoutId;
    }

    /** The adapter over shownItems. */
    protected abstract CursorRecyclerAdapter<?> createAdapter();

    protected abstract LiveData<ArrayList<Object>> data(MusicViewModel viewModel);

    protected abstract void fetch(MusicViewModel viewModel, Activity activity, int sortOrder);

    /** Whether the item's name contains query (already in lower case). */
    protected abstract boolean matches(T item, String query);

    protected abstract List<MusicSongsList> songsOf(long id);

    /** A two-column grid; the header row (shown outside search) spans the whole width. */
    protected RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == 0 && !searchEnabled) ? 2 : 1;
            }
        });
        return layoutManager;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        baseRecyclerview = recyclerView;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(MusicViewModel.class);
        data(viewModel).observe(getViewLifecycleOwner(), items -> {
            allItems = items != null ? new ArrayList<>(items) : new ArrayList<>();
            showItems(filter(allItems, searchQuery));
        });
        if (data(viewModel).getValue() == null) {
            reloadItems();
        }
    }

    /** Reads the items again from MediaStore with the saved sort order. */
    protected void reloadItems() {
        if (viewModel == null || getActivity() == null) {
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        fetch(viewModel, getActivity(), AppThemePrefrences.GetIntSharedPreference(getActivity(), sortKey, defaultSort));
    }

    /** Shows the items that match query; the callback gets how many matched. */
    public void search(String query, onCompleteSearch callback) {
        searchQuery = query;
        ArrayList<Object> result = filter(allItems, query);
        showItems(result);
        if (callback != null) {
            callback.onComplete(result.size());
        }
    }

    private ArrayList<Object> filter(List<Object> items, String query) {
        if (query == null || query.isEmpty()) {
            return new ArrayList<>(items);
        }
        String q = query.toLowerCase(Locale.ROOT);
        ArrayList<Object> result = new ArrayList<>();
        for (Object o : items) {
            if (itemType.isInstance(o) && matches(itemType.cast(o), q)) {
                result.add(o);
            }
        }
        return result;
    }

    /** Whether text, in lower case, contains query. */
    protected static boolean contains(String text, String query) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(query);
    }

    private void showItems(ArrayList<Object> items) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        shownItems = items;
        if (adapter != null) {
            adapter.swapCursor(items);
        }
    }

    /** The item shown at position, or null. */
    protected T itemAt(int position) {
        if (position < 0 || position >= shownItems.size() || !itemType.isInstance(shownItems.get(position))) {
            return null;
        }
        return itemType.cast(shownItems.get(position));
    }

    /** Opens the playlist picker; the songs of item id are added to the picked playlist. */
    protected void pickPlaylist(Long id, String name) {
        selectedId = id;
        Intent intent = new Intent(getActivity(), AddToPlayListActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("NAME", name);
        startActivityForResult(intent, REQUEST_ADD_TO_PLAYLIST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_TO_PLAYLIST && resultCode == Activity.RESULT_OK && data != null
                && selectedId != null && getActivity() != null) {
            String playlistName = data.getStringExtra("playListName");
            List<MusicSongsList> songs = songsOf(selectedId);
            if (playlistName != null && !songs.isEmpty()) {
                MusicUtils.addToPlaylist(getActivity(), playlistName, songs, playlistListener);
            }
        }
    }

    /** Deletes the songs (the system asks first on Android 11+). */
    protected void deleteSongs(List<MusicSongsList> songs) {
        long[] ids = new long[songs.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = songs.get(i).getId();
        }
        if (MusicUtils.isAtLeastR()) {
            MusicUtils.requestDeleteTracks(getActivity(), ids);
        } else {
            MusicUtils.deleteTracks(getActivity(), ids);
            reloadItems();
        }
    }

    @Override
    public void onSortByClicked() {
        if (getActivity() != null) {
            new ArtistSorter(getActivity(), this).show(sortKey);
        }
    }

    @Override
    public void onSortOptionSelected(String selectedFragment, int value, String sortingType) {
        if (getActivity() != null) {
            AppThemePrefrences.SetIntSharedPreference(getActivity(), sortKey, value);
        }
        reloadItems();
    }

    @Override
    public void onSelectViewClicked() {
        // These tabs have no multi-select mode.
    }
}
