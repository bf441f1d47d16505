/*
 * Fills the hooks of MusicLibraryTabFragment for genres: data and fetch point it at the view
 * model's genre list, matches filters by name, createAdapter builds GenereAdapter with this
 * fragment as click listener, and songsOf turns a genre id into songs for the row menu. The host
 * listener is taken in onAttach and dropped in onDetach, and the newInstance flags travel in the
 * arguments and are copied into searchEnabled and limitedEnabled in onCreate. Taps resolve a genre
 * with itemAt and then go either to the host or to CommonDetailsActivity.
 */
package com.ixrovel.music.genres;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.ixrovel.R;
import com.ixrovel.adapter.CursorRecyclerAdapter;
import com.ixrovel.intrface.RecyclerItemClickListener;
import com.ixrovel.music.CommonDetailsActivity;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.fragment.MusicLibraryTabFragment;
import com.ixrovel.themelib.MusicViewModel;
import com.ixrovel.themelib.dbstorage.MusicSongsList;

import java.util.ArrayList;
import java.util.List;

import query.QueryType;

/**
 * Genres tab (home tab 5, search "Genres" tab): the MediaStore genres in a grid. A tap goes to the
 * host's OnGenreListFragmentInteractionListener, or opens the genre's songs when the host has none.
 */
public class GenereFragment extends MusicLibraryTabFragment<GenreModel> implements RecyclerItemClickListener {

    /**
     * Implemented by the host activity, which onAttach detects by type; onGenreItemClicked
     * receives the genre name and its id, 0 when the genre has none.
     */
    public interface OnGenreListFragmentInteractionListener {
        void onGenreItemClicked(String genre, long id);

        /** Lets a host with its own toolbar show the genres title. */
        default void setGenresTitle() {
        }
    }

    /**
     * Set only when the attached context implements the interface; otherwise null, which sends
     * taps to CommonDetailsActivity.
     */
    private OnGenreListFragmentInteractionListener listener;

    public GenereFragment() {
        super(GenreModel.class, "GENRES_SORT_BY", 2, R.layout.albumfragment);
    }

    public static GenereFragment newInstance() {
        return newInstance(false, false);
    }

    /**
     * The flags are kept in the fragment arguments, which the framework restores with the
     * fragment, and are read back in onCreate.
     */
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
            // Called on every attach, so the host can set its title each time the fragment is
            // attached.
            listener.setGenresTitle();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the flags keep whatever values the base class starts with.
        if (getArguments() != null) {
            searchEnabled = getArguments().getBoolean("IS_SEARCH_ENABLE", false);
            limitedEnabled = getArguments().getBoolean("IS_LIMITED_ENABLE", false);
        }
    }

    @Override
    protected CursorRecyclerAdapter<?> createAdapter() {
        // showHeader works inverted in the adapter: false shows the header row.
        return new GenereAdapter(this, shownItems, getContext(), getActivity(), this, searchEnabled);
    }

    @Override
    protected LiveData<ArrayList<Object>> data(MusicViewModel viewModel) {
        return viewModel.getAllGenreData();
    }

    @Override
    protected void fetch(MusicViewModel viewModel, Activity activity, int sortOrder) {
        viewModel.fetchAllGenreData(activity, null, sortOrder);
    }

    @Override
    protected boolean matches(GenreModel genre, String query) {
        // A genre stays in the filtered list when the base class's contains accepts its name for
        // the query.
        return contains(genre.getName(), query);
    }

    /** Reads the genres again from MediaStore with the saved sort order. */
    public void reloadGenres() {
        reloadItems();
    }

    /**
     * Same effect as reloadGenres.
     */
    public void refreshGenres() {
        reloadGenres();
    }

    @Override
    public void onItemClickListener(int position) {
        GenreModel genre = itemAt(position);
        // A null from itemAt ends the tap with no action.
        if (genre == null) {
            return;
        }
        // A genre with a null id is passed on as 0.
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
        // Menu ids 1, 2 and 3 are play, shuffle and queue; the final else branch handles id 3.
        popup.getMenu().add(0, 1, 0, R.string.play_all);
        popup.getMenu().add(0, 2, 1, R.string.shuffle_all);
        popup.getMenu().add(0, 3, 2, R.string.add_to_queue);
        popup.setOnMenuItemClickListener(item -> {
            // Songs are read from MediaStore when an item is chosen, not when the menu opens.
            List<MusicSongsList> songs = songsOf(genreId);
            if (item.getItemId() == 1) {
                // Play and shuffle both start from index 0 of the genre's song list.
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

    @Override
    protected List<MusicSongsList> songsOf(long genreId) {
        List<MusicSongsList> songs = new ArrayList<>();
        // Queries the genre's member rows for their audio ids only, in the provider's default
        // order since no sort order is passed.
        Cursor cursor = MusicUtils.query(getActivity(), MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
                new String[]{MediaStore.Audio.Genres.Members.AUDIO_ID}, null, null, null);
        // A null cursor gives an empty list, so the menu actions get no songs.
        if (cursor == null) {
            return songs;
        }
        try {
            while (cursor.moveToNext()) {
                // Each id is resolved to a full song; ids that give null are skipped, so the list
                // can be shorter than the cursor.
                MusicSongsList song = MusicUtils.getSongFromId(getActivity(), cursor.getLong(0));
                if (song != null) {
                    songs.add(song);
                }
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        return songs;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener stops the fragment from holding on to the host it was detached
        // from.
        listener = null;
    }
}
