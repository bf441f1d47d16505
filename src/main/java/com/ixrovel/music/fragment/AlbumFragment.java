package com.ixrovel.music.fragment;

import android.app.Activity;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;

import com.ixrovel.R;
import com.ixrovel.adapter.AlbumFragmentAdapter;
import com.ixrovel.adapter.AlbumModel;
import com.ixrovel.adapter.CursorRecyclerAdapter;
import com.ixrovel.intrface.RecyclerItemTransitionClickListener;
import com.ixrovel.music.CommonDetailsActivity;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.themelib.MusicViewModel;
import com.ixrovel.themelib.com.rocks.intrface.DeleteItemListener;
import com.ixrovel.themelib.dbstorage.MusicSongsList;

import java.util.ArrayList;
import java.util.List;

import query.QueryType;

/**
 * Albums tab (home tab 4, search "Albums" tab): MediaStore albums in a grid. A tap opens the
 * album's songs; the row menu (in the adapter) plays, queues, deletes or adds the album to a
 * playlist.
 */
public class AlbumFragment extends MusicLibraryTabFragment<AlbumModel> implements RecyclerItemTransitionClickListener,
        DeleteItemListener {

    public AlbumFragment() {
        this(false, false);
    }

    public AlbumFragment(boolean isSearchEnabled) {
        this(isSearchEnabled, false);
    }

    public AlbumFragment(boolean isSearchEnabled, boolean isLimitedEnabled) {
        super(AlbumModel.class, "ALBUM_SORT_BY", 2, R.layout.albumfragment);
        searchEnabled = isSearchEnabled;
        limitedEnabled = isLimitedEnabled;
    }

    @Override
    protected CursorRecyclerAdapter<?> createAdapter() {
        // The adapter hides its header row when showHeader is true, as in search.
        return new AlbumFragmentAdapter(getContext(), this, shownItems, this, this, searchEnabled);
    }

    @Override
    protected LiveData<ArrayList<Object>> data(MusicViewModel viewModel) {
        return viewModel.getAllAlbumData();
    }

    @Override
    protected void fetch(MusicViewModel viewModel, Activity activity, int sortOrder) {
        viewModel.fetchAllAlbumData(activity, null, sortOrder);
    }

    /** Search matches the album's name or its artist. */
    @Override
    protected boolean matches(AlbumModel album, String query) {
        return contains(album.getAlbumName(), query) || contains(album.getArtist(), query);
    }

    @Override
    protected List<MusicSongsList> songsOf(long id) {
        return MusicUtils.getSongListForAlbum(getActivity(), id);
    }

    /** Reads the albums again from MediaStore with the saved sort order. */
    public void refreshAlbums() {
        reloadItems();
    }

    public void setSelectedAlbumId(Long albumId) {
        selectedId = albumId;
    }

    /** Opens the playlist picker for the album at index; its songs are added when a playlist is picked. */
    public void onAddToListClicked(int index) {
        AlbumModel album = itemAt(index);
        if (album == null) {
            return;
        }
        pickPlaylist(album.getAlbumId(), album.getAlbumName());
    }

    @Override
    public void onItemTransitionClick(int position, ImageView imageView) {
        AlbumModel album = itemAt(position);
        if (getActivity() == null || album == null) {
            return;
        }
        long id = album.getAlbumId() != null ? album.getAlbumId() : 0L;
        CommonDetailsActivity.launch(getActivity(), QueryType.ALBUMS_DATA, null, String.valueOf(id), id, album.getAlbumName(), null, false);
    }

    /** Deletes the songs of the album at position (the system asks first on Android 11+). */
    @Override
    public void deletingItem(int position) {
        AlbumModel album = itemAt(position);
        if (getActivity() == null || album == null || album.getAlbumId() == null) {
            return;
        }
        deleteSongs(songsOf(album.getAlbumId()));
    }
}
