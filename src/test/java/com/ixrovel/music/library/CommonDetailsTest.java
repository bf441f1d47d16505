/*
 * Opens library tabs on the home screen, taps a row and follows the CommonDetailsActivity it
 * starts, then checks which songs that screen lists. Expected titles come from LibraryHome.SONGS:
 * for example, the Deep Blue album holds Blue Note and Short Bell. Further tests cover search
 * filtering, multi-select with the action bar (play all, add to playlist), and select-all under a
 * filter. A final test checks that the screen is released once destroyed.
 */
package com.ixrovel.music.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.R;
import com.ixrovel.music.CommonDetailsActivity;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.playlist.AddToPlayListActivity;
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaStorePlaylistDatabaseMigrated;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.ref.WeakReference;


/** Artists / Albums / Genres / Folders tab -> tap a row -> CommonDetailsActivity lists its songs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonDetailsTest extends LibraryTest {

    /**
     * Opens the tab whose key is given and waits for a list showing row. It taps that row and
     * returns the details screen that was started; follow throws if it does not start within about
     * five seconds.
     */
    private static CommonDetailsActivity open(String tab, String row) {
        BaseActivity home = LibraryHome.openHome();
        Fragment fragment = LibraryHome.openTab(home, tab);
        RecyclerView list = LibraryHome.listShowing(fragment.getView(), row);
        assertNotNull("tab " + tab + " shows " + row, list);
        LibraryHome.tapRow(list, row);
        return LibraryHome.follow(home, CommonDetailsActivity.class);
    }

    /**
     * findText only matches views that are shown, so a song filtered out or on another screen
     * counts as absent.
     */
    private static void assertLists(CommonDetailsActivity details, String absent, String... songs) {
        View list = details.findViewById(R.id.tracklistView2);
        for (String song : songs) {
            assertNotNull(song, LibraryHome.findText(list, song));
        }
        assertNull(absent, LibraryHome.findText(list, absent));
    }

    @Test
    public void eachTabRowOpensItsSongs() throws Exception {
        // Tab keys 3, 4, 5 and 6 are the artist, album, genre and folder tabs; each check names
        // one song that must not appear.
        CommonDetailsActivity album = open("4", "Deep Blue");
        LibraryHome.render(album, "common_details_album");
        assertLists(album, "Aurora Rise", "Blue Note", "Short Bell");
        // Nothing is selected yet, so the selection action bar stays hidden.
        assertEquals(View.GONE, album.findViewById(R.id.moreActionView).getVisibility());
        assertLists(open("3", "Cora"), "Blue Note", "Cedar Walk", "Short Drum");
        assertLists(open("5", "Jazz"), "Cedar Walk", "Blue Note", "Short Bell");
        assertLists(open("6", "Downloads"), "Aurora Rise", "Short Bell", "Cedar Walk", "Short Drum");
    }

    @Test
    public void artistRowsCountTheirAlbums() throws Exception {
        BaseActivity home = LibraryHome.openHome();
        Fragment artists = LibraryHome.openTab(home, "3");
        RecyclerView list = LibraryHome.listShowing(artists.getView(), "Bruno");
        View row = LibraryHome.rowShowing(list, "Bruno");
        LibraryHome.render(home, "artists_tab");
        // Bruno has one album (Deep Blue), so the row shows a count starting with "1 " and none
        // starting with "0 ".
        assertNotNull(LibraryHome.texts(row), LibraryHome.findTextStarting(row, "1 "));
        assertNull(LibraryHome.findTextStarting(row, "0 "));
    }

    @Test
    public void searchFiltersAndTheSelectionBarPlaysAndAddsToAPlaylist() throws Exception {
        CommonDetailsActivity details = open("4", "Deep Blue");
        SearchView search = details.findViewById(R.id.action_search);
        // The lower-case query still leaves Short Bell listed and hides Blue Note.
        search.setQuery("bell", false);
        LibraryHome.idle();
        LibraryHome.layout(details);
        assertLists(details, "Blue Note", "Short Bell");
        // Clearing the query restores every row, so both songs can be selected below.
        search.setQuery("", false);
        LibraryHome.idle();
        LibraryHome.layout(details);

        RecyclerView list = details.findViewById(R.id.tracklistView2);
        // The long click starts selection mode with Blue Note; the tap that follows adds Short
        // Bell, for a count of 2.
        LibraryHome.rowShowing(list, "Blue Note").performLongClick();
        LibraryHome.idle();
        LibraryHome.layout(details);
        LibraryHome.tapRow(list, "Short Bell");
        LibraryHome.layout(details);
        assertEquals(2, details.getSelectedCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.moreActionView).getVisibility());
        LibraryHome.render(details, "common_details_selected");
        details.findViewById(R.id.moreActionView).findViewById(R.id.action_play_all).performClick();
        // Play all reaches the music service asynchronously, so this polls until the queue holds
        // the two selected songs.
        LibraryHome.idleUntil(() -> MusicUtils.service != null && MusicUtils.service.getQueue().size() == 2);
        assertEquals(2, MusicUtils.service.getQueue().size());
        // Running an action ends selection, so the bar hides again.
        assertEquals(View.GONE, details.findViewById(R.id.moreActionView).getVisibility());

        LibraryHome.layout(details);
        LibraryHome.rowShowing(list, "Blue Note").performLongClick();
        LibraryHome.idle();
        LibraryHome.layout(details);
        LibraryHome.tapRow(list, "Short Bell");
        // Drains every activity started for a result so far, so the peek below finds the playlist
        // picker and nothing earlier.
        while (shadowOf(details).getNextStartedActivityForResult() != null) {
            // the player screen that play all opened
        }
        details.findViewById(R.id.moreActionView).findViewById(R.id.action_to_playlist).performClick();
        LibraryHome.idleUntil(() -> shadowOf(details).peekNextStartedActivityForResult() != null);
        // The intent is peeked, not taken, so the same intent can be answered with a result once
        // the picker has been checked.
        Intent pick = shadowOf(details).peekNextStartedActivityForResult().intent;
        AddToPlayListActivity picker = LibraryHome.follow(details, AddToPlayListActivity.class);
        assertNotNull(LibraryHome.texts(picker.getWindow().getDecorView()),
                LibraryHome.findText(picker.getWindow().getDecorView(), "2 Songs"));
        // Answers the picker with the playlist name Mix, as if the user had chosen it.
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("playListName", "Mix"));
        LibraryHome.idle();
        // Both selected songs must have been written to the Mix playlist.
        assertEquals(2, MediaStorePlaylistDatabaseMigrated.getInstance(details).getPlaylistData().getPlaylistCount("Mix"));
    }

    @Test
    public void selectAllWhileFilteredCountsAndPlaysTheRowsShown() throws Exception {
        CommonDetailsActivity details = open("6", "Downloads");
        SearchView search = details.findViewById(R.id.action_search);
        search.setQuery("short", false);
        LibraryHome.idle();
        LibraryHome.layout(details);
        // The query leaves Short Bell and Short Drum from Downloads and hides Cedar Walk.
        assertLists(details, "Cedar Walk", "Short Bell", "Short Drum");
        RecyclerView list = details.findViewById(R.id.tracklistView2);
        LibraryHome.rowShowing(list, "Short Drum").performLongClick();
        LibraryHome.idle();
        // Select all is sent straight to the action callback; with the filter active it must pick
        // only the 2 shown rows, not all 3 in the folder.
        details.onActionItemClicked(null, new RoboMenuItem(R.id.selectall));
        LibraryHome.idleUntil(() -> details.getSelectedCount() == 2);
        LibraryHome.layout(details);
        assertEquals(2, details.getSelectedCount());
        details.findViewById(R.id.moreActionView).findViewById(R.id.action_play_all).performClick();
        LibraryHome.idleUntil(() -> MusicUtils.service != null && MusicUtils.service.getQueue().size() == 2);
        assertEquals(2, MusicUtils.service.getQueue().size());
    }

    /** Closing the screen lets go of its song list, which listened for ad broadcasts. */
    @Test
    public void aClosedDetailsScreenIsLetGo() throws Exception {
        WeakReference<CommonDetailsActivity> details = new WeakReference<>(open("4", "Deep Blue"));
        // Destroys the details screen through the controller that follow kept.
        LibraryHome.followed.pause().stop().destroy();
        // The controller holds the activity strongly, so the field is cleared before collecting.
        LibraryHome.followed = null;
        LibraryHome.idle();
        // Retries garbage collection up to 20 times, with a 50 ms pause each time (about one
        // second), since a single System.gc call may not clear the reference.
        for (int i = 0; i < 20 && details.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull(details.get());
    }
}
