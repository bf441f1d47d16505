/*
 * Drives the playlist and favourites screens on a 400 by 1400 dp screen. Playlists are either
 * created through the UI or seeded with playlist(), which turns titles into song ids and stores
 * them with MusicUtils.addToPlaylist. Results are read back three ways: text shown in views
 * through LibraryHome, rows in the migrated playlist database through stored(), and the playback
 * service's queue through queue(). Many steps wait with idleUntil because the awaited state
 * appears only after more looper work. MusicUtils.service is static and shared across tests, and
 * the base class clears it after each test.
 */
package com.ixrovel.music.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.R;
import com.ixrovel.activity.AddSongPlaylistActivity;
import com.ixrovel.activity.NewPlaylistDetailActivity;
import com.ixrovel.helper.EditItemTouchHelperCallback;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.PlayAllActivity;
import com.ixrovel.music.fragment.PlaylistBrowseFragment;
import com.ixrovel.music.fragment.TrackFragment;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated;
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaStorePlaylistDatabaseMigrated;
import com.ixrovel.themelib.com.rocks.activity.FavPlaylistDetailFragment;
import com.ixrovel.themelib.dbstorage.MusicSongsList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Playlists tab: create, add songs, rename, play, delete, a restart; a playlist's screen: remove,
 * reorder, play; favourites from a song row and the player.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp")
public class PlaylistsTest extends LibraryTest {

    @Test
    public void createdPlaylistGetsTheSongsAddedToIt() throws Exception {
        BaseActivity home = LibraryHome.openHome();
        // Tab "2" must hold the playlists fragment, or the cast fails.
        PlaylistBrowseFragment playlists = (PlaylistBrowseFragment) LibraryHome.openTab(home, "2");
        playlists.showCreatePlaylistDialog();
        LibraryHome.idle();
        // The name dialog is looked up as the latest dialog, so nothing else may open a dialog
        // between these two calls.
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.playlist)).setText("Road Trip");
        create.findViewById(R.id.create).performClick();
        LibraryHome.idle();
        // Creating the playlist is expected to open its detail screen from the home screen.
        NewPlaylistDetailActivity detail = LibraryHome.follow(home, NewPlaylistDetailActivity.class);

        detail.findViewById(R.id.zrp_text).performClick();
        LibraryHome.idle();
        // peek leaves the intent queued for the follow below; it is saved so the add screen's
        // result can be handed back to the detail screen under the same request.
        Intent addIntent = shadowOf(detail).peekNextStartedActivityForResult().intent;
        AddSongPlaylistActivity add = LibraryHome.follow(detail, AddSongPlaylistActivity.class);
        TrackFragment songs = (TrackFragment) add.getSupportFragmentManager().findFragmentById(R.id.container);
        LibraryHome.layout(add);
        // The list is read from the fragment's field, not looked up by id.
        RecyclerView list = songs.songRecyclerView;
        // The screen opens in selection mode: each tap picks a song.
        LibraryHome.tapRow(list, "Blue Note");
        LibraryHome.layout(add);
        LibraryHome.tapRow(list, "Cedar Walk");
        // Sends the two picked songs to the playlist, after which the add screen should finish.
        songs.getView().findViewById(R.id.action_to_playlist).performClick();
        // Up to 20 idle passes, stopping as soon as the add screen finishes; if it never finishes,
        // the asserts below fail instead.
        for (int i = 0; i < 20 && !add.isFinishing(); i++) {
            LibraryHome.idle();
        }
        // The add screen's result code is handed back to the detail screen by hand, paired with
        // the intent saved earlier.
        shadowOf(detail).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        // Ten idle passes give the detail screen time to reload its tracks after the result.
        for (int i = 0; i < 10; i++) {
            LibraryHome.idle();
        }
        LibraryHome.layout(detail);
        LibraryHome.render(detail, "playlist_detail");
        RecyclerView tracks = detail.findViewById(R.id.tracklistView2);
        // The first argument is the failure message, so a missing Blue Note shows every text the
        // list did hold.
        assertNotNull(LibraryHome.texts(tracks), LibraryHome.findText(tracks, "Blue Note"));
        assertNotNull(LibraryHome.findText(tracks, "Cedar Walk"));
        // Aurora Rise was never tapped, so it must not have been added.
        assertNull(LibraryHome.findText(tracks, "Aurora Rise"));
    }

    @Test
    public void favouriteFromASongRowShowsOnTheFavouritesPage() throws Exception {
        BaseActivity home = LibraryHome.openHome();
        TrackFragment songs = (TrackFragment) LibraryHome.openTab(home, "1");
        // The row's menu button opens the options sheet, which is then the latest dialog.
        LibraryHome.rowShowing(songs.songRecyclerView, "Cedar Walk").findViewById(R.id.menu).performClick();
        LibraryHome.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_favourites).performClick();
        LibraryHome.idle();
        // The favourites page is read through the home pager, not through an activity.
        FavPlaylistDetailFragment favourites = favouritesPage(home);
        LibraryHome.render(home, "favourites_page");
        // The texts on the page serve as the failure message if Cedar Walk is missing.
        assertNotNull(LibraryHome.texts(favourites.getView()), LibraryHome.findText(favourites.getView(), "Cedar Walk"));
        assertNull(LibraryHome.findText(favourites.getView(), "Blue Note"));
    }

    /** Searches "cedar", which hides Aurora Rise, clears the search and taps Aurora Rise. */
    private static void searchClearedThenAuroraPlays(android.app.Activity screen, RecyclerView tracks,
            java.util.function.Consumer<String> search) {
        // The consumer hides how a query is typed, so the favourites fragment and the playlist
        // screen share these steps.
        search.accept("cedar");
        LibraryHome.idle();
        LibraryHome.layout(screen);
        assertNull(LibraryHome.findText(tracks, "Aurora Rise"));
        // The empty query must restore the full list, and the tap then checks the playing id; a
        // tap resolved against the old filtered list would play another song and fail.
        search.accept("");
        LibraryHome.idle();
        LibraryHome.layout(screen);
        assertTapPlays(tracks, "Aurora Rise");
    }

    /** Taps the row of this song, which must then be the one playing. */
    private static void assertTapPlays(RecyclerView tracks, String title) {
        // The tap alone may start a player screen, but the check relies only on the service.
        LibraryHome.tapRow(tracks, title);
        long id = LibraryHome.songId(title);
        // The service binds later, so the wait lasts until it exists and reports this song's id;
        // the assert below then fails with the ids if the wait gave up.
        LibraryHome.idleUntil(() -> MusicUtils.service != null && MusicUtils.service.getAudioId() == id);
        assertEquals(id, MusicUtils.service.getAudioId());
    }

    /**
     * Selects pager page 2 and returns the adapter's playlist fragment, which here is the
     * favourites detail fragment.
     */
    private static FavPlaylistDetailFragment favouritesPage(BaseActivity home) {
        home.mainFragment.selectPage(2);
        LibraryHome.idle();
        LibraryHome.layout(home);
        return home.mainFragment.getPagerAdapter().getPlaylistFragment();
    }

    @Test
    public void favouritesRowTappedAfterASearchIsClearedPlaysThatRow() throws Exception {
        // Stored under the favourites playlist name, these three songs become the favourites.
        playlist(MusicUtils.FAVOURITE_PLAYLIST_NAME, "Aurora Rise", "Blue Note", "Cedar Walk");
        FavPlaylistDetailFragment favourites = favouritesPage(LibraryHome.openHome());
        RecyclerView tracks = LibraryHome.listShowing(favourites.getView(), "Cedar Walk");
        // The method reference feeds each query straight to the fragment's search callback.
        searchClearedThenAuroraPlays(favourites.getActivity(), tracks, favourites::onQueryTextChange);
    }

    @Test
    public void favouritesCrossLeavesSelectionSoARowTapPlays() throws Exception {
        playlist(MusicUtils.FAVOURITE_PLAYLIST_NAME, "Aurora Rise", "Blue Note");
        FavPlaylistDetailFragment favourites = favouritesPage(LibraryHome.openHome());
        RecyclerView tracks = LibraryHome.listShowing(favourites.getView(), "Blue Note");
        // The three-dots button and the tap on Aurora Rise put the list into selection; the cross
        // must leave it, so the later tap on Blue Note plays instead of selecting.
        favourites.getView().findViewById(R.id.three_dots).performClick();
        LibraryHome.idle();
        LibraryHome.layout(favourites.getActivity());
        LibraryHome.tapRow(tracks, "Aurora Rise");
        favourites.getView().findViewById(R.id.cross_icon).performClick();
        LibraryHome.idle();
        LibraryHome.layout(favourites.getActivity());
        assertTapPlays(tracks, "Blue Note");
    }

    /** A playlist of these songs, stored as the add-songs screen stores one. */
    private static void playlist(String name, String... titles) {
        // Ids keep the order of the titles, which the order checks against stored() and queue()
        // rely on.
        java.util.List<Long> ids = new java.util.ArrayList<>();
        for (String title : titles) {
            // songId turns a title into the media id of that song.
            ids.add(LibraryHome.songId(title));
        }
        MusicUtils.addToPlaylist(RuntimeEnvironment.getApplication(), name, ids);
    }

    /**
     * Opens the playlists tab and waits until a list showing the row exists; the lookup is
     * repeated because the wait returns no value.
     */
    private static RecyclerView playlistsList(BaseActivity home, String row) {
        PlaylistBrowseFragment playlists = (PlaylistBrowseFragment) LibraryHome.openTab(home, "2");
        LibraryHome.idleUntil(() -> LibraryHome.listShowing(playlists.getView(), row) != null);
        return LibraryHome.listShowing(playlists.getView(), row);
    }

    /**
     * Opens a row's options sheet through its menu button and returns it as the latest dialog.
     */
    private static Dialog sheetOf(RecyclerView list, String row) {
        LibraryHome.rowShowing(list, row).findViewById(R.id.menu).performClick();
        LibraryHome.idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the playlist's rows from the migrated database by name and returns their track names
     * in the order the database returns them.
     */
    private static List<String> stored(String name) {
        List<String> titles = new ArrayList<>();
        for (MediaPlaylistDbModelMigrated row : MediaStorePlaylistDatabaseMigrated.getInstance(
                RuntimeEnvironment.getApplication()).getPlaylistData().getPlaylistFromDatabase(name)) {
            titles.add(row.trackName);
        }
        return titles;
    }

    /**
     * Needs a bound service; returns the titles of its queue in order.
     */
    private static List<String> queue() {
        List<String> titles = new ArrayList<>();
        for (MusicSongsList song : MusicUtils.service.getQueue()) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    @Test
    public void playlistSheetRenamesPlaysAndDeletesAndPlaylistsSurviveARestart() throws Exception {
        // A second playlist is kept so the tab can still be found by the Workout row after Night
        // Drive is deleted.
        playlist("Road Trip", "Blue Note", "Cedar Walk");
        playlist("Workout", "Aurora Rise");
        BaseActivity home = LibraryHome.openHome();
        RecyclerView list = playlistsList(home, "Road Trip");
        // Rename reuses the name dialog with the playlist and create ids, as the create flow does.
        sheetOf(list, "Road Trip").findViewById(R.id.action_rename).performClick();
        LibraryHome.idle();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.playlist)).setText("Night Drive");
        edit.findViewById(R.id.create).performClick();
        // Waits until the renamed row shows; the old name must then be gone from the same list.
        LibraryHome.idleUntil(() -> LibraryHome.findText(list, "Night Drive") != null);
        assertNull(LibraryHome.findText(list, "Road Trip"));

        // A new process opens the database file again.
        LibraryHome.reopenPlaylistDatabase();
        // A new home screen after the reopen must read the renamed playlist from storage.
        home = LibraryHome.openHome();
        RecyclerView restarted = playlistsList(home, "Night Drive");
        LibraryHome.render(home, "playlists_tab");
        // Renaming keeps both songs in their stored order.
        assertEquals(Arrays.asList("Blue Note", "Cedar Walk"), stored("Night Drive"));

        Dialog sheet = sheetOf(restarted, "Night Drive");
        LibraryHome.render(sheet, "playlist_sheet");
        sheet.findViewById(R.id.action_play_all).performClick();
        // Waits until the service holds exactly the playlist's two songs.
        LibraryHome.idleUntil(() -> MusicUtils.service != null && MusicUtils.service.getQueue().size() == 2);
        assertEquals(Arrays.asList("Blue Note", "Cedar Walk"), queue());

        // Delete asks for confirmation in a second dialog, whose delete button removes the
        // playlist.
        sheetOf(restarted, "Night Drive").findViewById(R.id.action_delete).performClick();
        LibraryHome.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        LibraryHome.idleUntil(() -> stored("Night Drive").isEmpty());
        assertTrue(stored("Night Drive").isEmpty());
        // The removal runs beside the tab's own refresh, so the tab is checked once it reloads.
        assertNull(LibraryHome.findText(playlistsList(LibraryHome.openHome(), "Workout"), "Night Drive"));
    }

    @Test
    public void playlistScreenRemovesReordersAndPlaysItsSongs() throws Exception {
        // openRoadTrip seeds Aurora Rise, Blue Note and Cedar Walk in that order.
        NewPlaylistDetailActivity detail = openRoadTrip();
        RecyclerView tracks = detail.findViewById(R.id.tracklistView2);

        // Remove takes the song out of this playlist; the stored list is checked below.
        sheetOf(tracks, "Blue Note").findViewById(R.id.action_remove).performClick();
        LibraryHome.idleUntil(() -> LibraryHome.findText(tracks, "Blue Note") == null);
        LibraryHome.layout(detail);
        assertNull(LibraryHome.findText(tracks, "Blue Note"));
        assertNotNull(LibraryHome.findText(tracks, "Aurora Rise"));
        // The stored playlist keeps the order of the songs that remain.
        assertEquals(Arrays.asList("Aurora Rise", "Cedar Walk"), stored("Road Trip"));

        // A drag of Cedar Walk's handle onto Aurora Rise's row.
        new EditItemTouchHelperCallback((EditItemTouchHelperCallback.Listener) tracks.getAdapter()).onMove(tracks,
                tracks.findContainingViewHolder(LibraryHome.rowShowing(tracks, "Cedar Walk")),
                tracks.findContainingViewHolder(LibraryHome.rowShowing(tracks, "Aurora Rise")));
        // After the move, the list is laid out again so the moved rows are drawn in their new
        // places.
        LibraryHome.layout(detail);
        LibraryHome.render(detail, "playlist_reordered");
        // Play all must queue the songs in the order shown after the drag.
        detail.findViewById(R.id.playallbutton_container).performClick();
        LibraryHome.idleUntil(() -> MusicUtils.service != null && MusicUtils.service.getQueue().size() == 2);
        // Example: before the drag the list was Aurora Rise, Cedar Walk; the move puts Cedar Walk
        // first.
        assertEquals(Arrays.asList("Cedar Walk", "Aurora Rise"), queue());

        // Ending the followed detail screen is expected to write the new order, so the wait polls
        // the database until Cedar Walk comes first.
        LibraryHome.followed.pause().stop().destroy();
        LibraryHome.idleUntil(() -> stored("Road Trip").get(0).equals("Cedar Walk"));
        assertEquals(Arrays.asList("Cedar Walk", "Aurora Rise"), stored("Road Trip"));
    }

    /**
     * Seeds Road Trip, taps its row in the playlists tab and waits until the detail list shows its
     * last song.
     */
    private static NewPlaylistDetailActivity openRoadTrip() {
        playlist("Road Trip", "Aurora Rise", "Blue Note", "Cedar Walk");
        BaseActivity home = LibraryHome.openHome();
        LibraryHome.tapRow(playlistsList(home, "Road Trip"), "Road Trip");
        NewPlaylistDetailActivity detail = LibraryHome.follow(home, NewPlaylistDetailActivity.class);
        RecyclerView tracks = detail.findViewById(R.id.tracklistView2);
        LibraryHome.idleUntil(() -> LibraryHome.findText(tracks, "Cedar Walk") != null);
        return detail;
    }

    @Test
    public void rowTappedAfterASearchIsClearedPlaysThatRow() throws Exception {
        NewPlaylistDetailActivity detail = openRoadTrip();
        RecyclerView tracks = detail.findViewById(R.id.tracklistView2);
        // The search view's id comes from the theme library's R; setQuery with false changes the
        // text without submitting it.
        SearchView search = detail.findViewById(com.ixrovel.themelib.R.id.action_search);
        searchClearedThenAuroraPlays(detail, tracks, query -> search.setQuery(query, false));
    }

    @Test
    public void rowTappedInSelectionModeIsSelectedNotPlayed() throws Exception {
        NewPlaylistDetailActivity detail = openRoadTrip();
        RecyclerView tracks = detail.findViewById(R.id.tracklistView2);
        // The long press starts selection with Aurora Rise picked.
        LibraryHome.rowShowing(tracks, "Aurora Rise").performLongClick();
        LibraryHome.idle();
        LibraryHome.layout(detail);
        LibraryHome.tapRow(tracks, "Cedar Walk");
        LibraryHome.layout(detail);
        // The detail screen must still be open after the tap.
        assertFalse(detail.isFinishing());
        // Both the long-pressed row and the tapped row must be checked.
        assertTrue(((CheckBox) LibraryHome.rowShowing(tracks, "Cedar Walk").findViewById(R.id.item_check_view)).isChecked());
        assertTrue(((CheckBox) LibraryHome.rowShowing(tracks, "Aurora Rise").findViewById(R.id.item_check_view)).isChecked());
    }

    @Test
    public void favouriteUnmarkedFromASongRowAndToggledInThePlayer() throws Exception {
        BaseActivity home = LibraryHome.openHome();
        TrackFragment songs = (TrackFragment) LibraryHome.openTab(home, "1");
        // The first tap marks Cedar Walk and the second unmarks it: tap 0 expects one favourite,
        // tap 1 expects none.
        for (int tap = 0; tap < 2; tap++) {
            sheetOf(songs.songRecyclerView, "Cedar Walk").findViewById(R.id.action_favourites).performClick();
            LibraryHome.idle();
            assertEquals(tap == 0, MusicUtils.getFavoriteSongs(home).size() == 1);
        }

        // Tapping the row plays it and opens the player screen.
        LibraryHome.tapRow(songs.songRecyclerView, "Cedar Walk");
        PlayAllActivity player = LibraryHome.follow(home, PlayAllActivity.class);
        long cedar = LibraryHome.songId("Cedar Walk");
        LibraryHome.idleUntil(() -> MusicUtils.service != null && MusicUtils.service.getAudioId() == cedar);
        View favourite = player.findViewById(R.id.player_favourite);
        favourite.performClick();
        LibraryHome.idle();
        // The first click in the player marks the playing song, so Cedar Walk is the first
        // favourite.
        assertEquals(cedar, MusicUtils.getFavoriteSongs(home).get(0).songId);
        favourite.performClick();
        LibraryHome.idle();
        // The second click unmarks it again, leaving no favourites.
        assertTrue(MusicUtils.getFavoriteSongs(home).isEmpty());
    }
}
