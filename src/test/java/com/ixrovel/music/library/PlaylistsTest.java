package com.ixrovel.music.library;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.R;
import com.ixrovel.activity.AddSongPlaylistActivity;
import com.ixrovel.activity.NewPlaylistDetailActivity;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.fragment.PlaylistBrowseFragment;
import com.ixrovel.music.fragment.TrackFragment;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.themelib.com.rocks.activity.FavPlaylistDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Playlists tab: create a playlist, add songs to it, see them; favourites from a song row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp")
public class PlaylistsTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Before
    public void songs() throws Exception {
        LibraryHome.installMedia(media.getRoot());
    }

    @After
    public void resetService() {
        MusicUtils.service = null;
    }

    @Test
    public void createdPlaylistGetsTheSongsAddedToIt() throws Exception {
        BaseActivity home = LibraryHome.openHome();
        PlaylistBrowseFragment playlists = (PlaylistBrowseFragment) LibraryHome.openTab(home, "2");
        playlists.showCreatePlaylistDialog();
        LibraryHome.idle();
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.playlist)).setText("Road Trip");
        create.findViewById(R.id.create).performClick();
        LibraryHome.idle();
        NewPlaylistDetailActivity detail = LibraryHome.follow(home, NewPlaylistDetailActivity.class);

        detail.findViewById(R.id.zrp_text).performClick();
        LibraryHome.idle();
        Intent addIntent = shadowOf(detail).peekNextStartedActivityForResult().intent;
        AddSongPlaylistActivity add = LibraryHome.follow(detail, AddSongPlaylistActivity.class);
        TrackFragment songs = (TrackFragment) add.getSupportFragmentManager().findFragmentById(R.id.container);
        LibraryHome.layout(add);
        RecyclerView list = songs.songRecyclerView;
        // The screen opens in selection mode: each tap picks a song.
        LibraryHome.tapRow(list, "Blue Note");
        LibraryHome.layout(add);
        LibraryHome.tapRow(list, "Cedar Walk");
        songs.getView().findViewById(R.id.action_to_playlist).performClick();
        for (int i = 0; i < 20 && !add.isFinishing(); i++) {
            LibraryHome.idle();
        }
        shadowOf(detail).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        for (int i = 0; i < 10; i++) {
            LibraryHome.idle();
        }
        LibraryHome.layout(detail);
        LibraryHome.render(detail, "playlist_detail");
        RecyclerView tracks = detail.findViewById(R.id.tracklistView2);
        assertNotNull(LibraryHome.texts(tracks), LibraryHome.findText(tracks, "Blue Note"));
        assertNotNull(LibraryHome.findText(tracks, "Cedar Walk"));
        assertNull(LibraryHome.findText(tracks, "Aurora Rise"));
    }

    @Test
    public void favouriteFromASongRowShowsOnTheFavouritesPage() throws Exception {
        BaseActivity home = LibraryHome.openHome();
        TrackFragment songs = (TrackFragment) LibraryHome.openTab(home, "1");
        LibraryHome.rowShowing(songs.songRecyclerView, "Cedar Walk").findViewById(R.id.menu).performClick();
        LibraryHome.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_favourites).performClick();
        LibraryHome.idle();
        home.mainFragment.selectPage(2);
        LibraryHome.idle();
        LibraryHome.layout(home);
        FavPlaylistDetailFragment favourites = home.mainFragment.getPagerAdapter().getPlaylistFragment();
        LibraryHome.render(home, "favourites_page");
        assertNotNull(LibraryHome.texts(favourites.getView()), LibraryHome.findText(favourites.getView(), "Cedar Walk"));
        assertNull(LibraryHome.findText(favourites.getView(), "Blue Note"));
    }
}
