package com.ixrovel.music.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.R;
import com.ixrovel.adapter.ArtistFragementListAdapter;
import com.ixrovel.adapter.CursorRecyclerAdapter;
import com.ixrovel.intrface.RecyclerItemTransitionClickListener;
import com.ixrovel.music.CommonDetailsActivity;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.themelib.MusicViewModel;
import com.ixrovel.themelib.dbstorage.MusicSongsList;

import java.util.ArrayList;
import java.util.List;

import Edit.EditActivity;
import query.QueryType;

/**
 * Artists tab (home tab 3, search "Artists" tab): MediaStore artists in a list. A tap opens the
 * artist's songs; the row menu (ArtistFragementListAdapter) calls handleMenuAction and the
 * add-to-playlist methods here. It has no anonymous classes, so javac's names for them cannot
 * clash with the ArtistFragment$5 and ArtistFragment$6 files kept out of the build.
 */
public class ArtistFragment extends MusicLibraryTabFragment<ArtistModel> implements RecyclerItemTransitionClickListener {

    public ArtistFragment() {
        this(false, false);
    }

    public ArtistFragment(boolean isSearchEnabled) {
        this(isSearchEnabled, false);
    }

    public ArtistFragment(boolean isSearchEnabled, boolean isLimitedEnabled) {
        super(ArtistModel.class, "ARTIST_SORT_BY", 0, R.layout.artistfragment);
        searchEnabled = isSearchEnabled;
        limitedEnabled = isLimitedEnabled;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected CursorRecyclerAdapter<?> createAdapter() {
        ArtistFragementListAdapter adapter = new ArtistFragementListAdapter(getContext(), this, shownItems, null, this, searchEnabled);
        adapter.gridMode = false;
        return adapter;
    }

    @Override
    protected LiveData<ArrayList<Object>> data(MusicViewModel viewModel) {
        return viewModel.getAllArtistData();
    }

    @Override
    protected void fetch(MusicViewModel viewModel, Activity activity, int sortOrder) {
        viewModel.fetchAllArtistData(activity, null, sortOrder);
    }

    @Override
    protected boolean matches(ArtistModel artist, String query) {
        return contains(artist.getArtistName(), query);
    }

    @Override
    protected List<MusicSongsList> songsOf(long id) {
        return MusicUtils.getSongListForArtist(getActivity(), id);
    }

    /** Reads the artists again from MediaStore with the saved sort order. */
    public void reloadArtists() {
        reloadItems();
    }

    public void refreshArtists() {
        reloadArtists();
    }

    /** Opens the songs of the artist at position. */
    public void openArtist(int position) {
        ArtistModel artist = itemAt(position);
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
        pickPlaylist(artist.getArtistId(), artist.getArtistName());
    }

    /** Same as addArtistToPlaylist, for an artist with a single track. */
    public void addTrackToPlaylist(ArtistModel artist) {
        addArtistToPlaylist(artist, -1);
    }

    /**
     * Row menu actions: 1 play all, 2 play next, 3 delete, 4 edit tag, 5 add to queue, 6 shuffle.
     */
    public void handleMenuAction(ArtistModel artist, int action) {
        if (artist == null || artist.getArtistId() == null || getActivity() == null) {
            return;
        }
        selectedId = artist.getArtistId();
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
        List<MusicSongsList> songs = songsOf(selectedId);
        if (action == 1) {
            MusicUtils.playAll(activity, songs, 0);
        } else if (action == 2) {
            MusicUtils.playNext(activity, songs);
        } else if (action == 5) {
            MusicUtils.addToQueue(activity, songs);
        } else if (action == 6) {
            MusicUtils.shuffleAll(activity, songs, 0);
        } else if (action == 3) {
            deleteSongs(songs);
        }
    }
}
