package com.ixrovel.music.genres;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.R;
import com.ixrovel.intrface.RecyclerItemClickListener;
import com.ixrovel.music.CommonDetailsActivity;
import com.ixrovel.music.MusicUtils;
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

import query.QueryType;

/**
 * Genres tab (home tab 5, search "Genres" tab): the MediaStore genres in a grid. A tap goes to the
 * host's OnGenreListFragmentInteractionListener, or opens the genre's songs when the host has none.
 */
public class GenereFragment extends BridgeBaseFragment implements HeaderActionListener, RecyclerItemClickListener,
        ArtistSorter.CommonSorterListener {

    private static final String SORT_KEY = "GENRES_SORT_BY";

    public interface OnGenreListFragmentInteractionListener {
        void onGenreItemClicked(String genre, long id);

        /** Lets a host with its own toolbar show the genres title. */
        default void setGenresTitle() {
        }
    }

    private OnGenreListFragmentInteractionListener listener;
    private MusicViewModel viewModel;
    private GenereAdapter adapter;
    private ProgressBar progressBar;
    private List<Object> allGenres = new ArrayList<>();
    private List<Object> shownGenres = new ArrayList<>();
    private String searchQuery;
    private boolean searchEnabled = false;
    private boolean limitedEnabled = false;

    public static GenereFragment newInstance() {
        return newInstance(false, false);
    }

    public static GenereFragment newInstance(boolean isSearchEnabled, boolean isLimitedEnabled) {
        GenereFragment fragment = new GenereFragment();
        Bundle args = new Bundle();
        args.putBoolean("IS_SEARCH_ENABLE", isSearchEnabled);
        args.putBoolean("IS_LIMITED_ENABLE", isLimitedEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnGenreListFragmentInteractionListener) {
            listener = (OnGenreListFragmentInteractionListener) context;
            listener.setGenresTitle();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchEnabled = getArguments().getBoolean("IS_SEARCH_ENABLE", false);
            limitedEnabled = getArguments().getBoolean("IS_LIMITED_ENABLE", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.albumfragment, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // The header row (shown outside search) spans the whole width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == 0 && !searchEnabled) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // showHeader works inverted in the adapter: false shows the header row.
        adapter = new GenereAdapter(this, shownGenres, getContext(), getActivity(), this, searchEnabled);
        recyclerView.setAdapter(adapter);
        baseRecyclerview = recyclerView;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(MusicViewModel.class);
        viewModel.getAllGenreData().observe(getViewLifecycleOwner(), genres -> {
            allGenres = genres != null ? new ArrayList<>(genres) : new ArrayList<>();
            showGenres(filter(allGenres, searchQuery));
        });
        if (viewModel.getAllGenreData().getValue() == null) {
            reloadGenres();
        }
    }

    /** Reads the genres again from MediaStore with the saved sort order. */
    public void reloadGenres() {
        if (viewModel == null || getActivity() == null) {
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        viewModel.fetchAllGenreData(getActivity(), null, AppThemePrefrences.GetIntSharedPreference(getActivity(), SORT_KEY, 2));
    }

    public void refreshGenres() {
        reloadGenres();
    }

    /** Shows the genres whose name contains query; the callback gets how many matched. */
    public void search(String query, onCompleteSearch callback) {
        searchQuery = query;
        List<Object> result = filter(allGenres, query);
        showGenres(result);
        if (callback != null) {
            callback.onComplete(result.size());
        }
    }

    private static List<Object> filter(List<Object> genres, String query) {
        if (query == null || query.isEmpty()) {
            return new ArrayList<>(genres);
        }
        String q = query.toLowerCase(Locale.ROOT);
        List<Object> result = new ArrayList<>();
        for (Object o : genres) {
            if (o instanceof GenreModel && ((GenreModel) o).getName() != null
                    && ((GenreModel) o).getName().toLowerCase(Locale.ROOT).contains(q)) {
                result.add(o);
            }
        }
        return result;
    }

    private void showGenres(List<Object> genres) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        shownGenres = genres;
        if (adapter != null) {
            adapter.swapCursor(genres);
        }
    }

    @Override
    public void onItemClickListener(int position) {
        if (position < 0 || position >= shownGenres.size() || !(shownGenres.get(position) instanceof GenreModel)) {
            return;
        }
        GenreModel genre = (GenreModel) shownGenres.get(position);
        long id = genre.getId() != null ? genre.getId() : 0L;
        if (listener != null) {
            listener.onGenreItemClicked(genre.getName(), id);
        } else if (getActivity() != null) {
            CommonDetailsActivity.launch(getActivity(), QueryType.GENERE_DATA, null, null, id, genre.getName(), null, false);
        }
    }

    /** Row menu of one genre: play, shuffle or queue its songs. */
    public void showGenreMenu(View anchor, long genreId, String name) {
        if (getActivity() == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(getActivity(), anchor);
        popup.getMenu().add(0, 1, 0, R.string.play_all);
        popup.getMenu().add(0, 2, 1, R.string.shuffle_all);
        popup.getMenu().add(0, 3, 2, R.string.add_to_queue);
        popup.setOnMenuItemClickListener(item -> {
            List<MusicSongsList> songs = getSongsForGenre(genreId);
            if (item.getItemId() == 1) {
                MusicUtils.playAll(getActivity(), songs, 0);
            } else if (item.getItemId() == 2) {
                MusicUtils.shuffleAll(getActivity(), songs, 0);
            } else {
                MusicUtils.addToQueue(getActivity(), songs);
            }
            return true;
        });
        popup.show();
    }

    private List<MusicSongsList> getSongsForGenre(long genreId) {
        List<MusicSongsList> songs = new ArrayList<>();
        Cursor cursor = MusicUtils.query(getActivity(), MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
                new String[]{MediaStore.Audio.Genres.Members.AUDIO_ID}, null, null, null);
        if (cursor == null) {
            return songs;
        }
        try {
            while (cursor.moveToNext()) {
                MusicSongsList song = MusicUtils.getSongFromId(getActivity(), cursor.getLong(0));
                if (song != null) {
                    songs.add(song);
                }
            }
        } finally {
            cursor.close();
        }
        return songs;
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
        reloadGenres();
    }

    @Override
    public void onSelectViewClicked() {
        // The genre grid has no multi-select mode.
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
