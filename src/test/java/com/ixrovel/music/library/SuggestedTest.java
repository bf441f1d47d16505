/*
 * Exercises the home screen's For you tab, tab "0", over the installed songs. One test checks the
 * Last added section, opens its see-more list and uses Play all. Another starts a short song
 * first, then checks that Shuffle all and Play all replace the queue and set the shuffle mode. The
 * third runs a scan from the tab and opens the list of songs it found. Playback results are read
 * from the static MusicUtils.service, which the base class clears after each test.
 */
package com.ixrovel.music.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrovel.R;
import com.ixrovel.music.CommonDetailsActivity;
import com.ixrovel.music.MediaPlaybackServiceMusic;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.fragment.ScanFragment;
import com.ixrovel.music.hamburger.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The "For you" tab: Play all and Shuffle all play the songs, "see more" of Last added opens its songs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp")
public class SuggestedTest extends LibraryTest {

    @Test
    public void playAllAndSeeMoreOfLastAdded() throws Exception {
        BaseActivity home = LibraryHome.openHome();
        Fragment forYou = LibraryHome.openTab(home, "0");
        LibraryHome.render(home, "for_you_tab");
        View root = forYou.getView();
        // The Last added section must show, since songs were installed.
        assertEquals(View.VISIBLE, root.findViewById(R.id.linearLayoutLastPlay).getVisibility());
        assertNotNull(LibraryHome.findText(root.findViewById(R.id.last_playlist), "Aurora Rise"));

        root.findViewById(R.id.lastSeeMore).performClick();
        LibraryHome.idle();
        CommonDetailsActivity lastAdded = LibraryHome.follow(home, CommonDetailsActivity.class);
        // The see-more list includes short songs such as Short Drum, unlike Play all below.
        assertNotNull(LibraryHome.findText(lastAdded.findViewById(R.id.tracklistView2), "Short Drum"));

        // Play all plays the Songs tab's songs: the four longer than 30 s.
        root.findViewById(R.id.playallbutton).performClick();
        // Waits until the service is bound; the assert below reports it if the wait gave up.
        LibraryHome.idleUntil(() -> MusicUtils.service != null);
        assertNotNull(MusicUtils.service);
        assertEquals(4, MusicUtils.service.getQueue().size());
    }

    @Test
    public void shuffleAllAndPlayAllWhileASongPlaysStartTheList() throws Exception {
        BaseActivity home = LibraryHome.openHome();
        // A single short song starts first, a queue of one at position 0, so the buttons below
        // must replace a queue that is already playing.
        MusicUtils.playAll(home, java.util.Collections.singletonList(LibraryHome.songId("Short Bell")), 0);
        LibraryHome.idleUntil(() -> MusicUtils.service != null && MusicUtils.service.isPlaying());
        View root = LibraryHome.openTab(home, "0").getView();

        root.findViewById(R.id.shuffle).performClick();
        LibraryHome.idle();
        // Shuffle all replaces the one-song queue with the four longer songs.
        assertEquals(4, MusicUtils.service.getQueue().size());
        assertEquals(MediaPlaybackServiceMusic.SHUFFLE_NORMAL, MusicUtils.service.getShuffleMode());

        root.findViewById(R.id.playallbutton).performClick();
        LibraryHome.idle();
        // Play all turns shuffle back off after Shuffle all set it.
        assertEquals(MediaPlaybackServiceMusic.SHUFFLE_NONE, MusicUtils.service.getShuffleMode());
        // Position 0 means Play all starts from the first song, not from the place the shuffled
        // queue was at.
        assertEquals(0, MusicUtils.service.getQueuePosition());
        assertEquals(4, MusicUtils.service.getQueue().size());
    }

    @Test
    public void scanFromForYouListsTheSongsItFound() throws Exception {
        BaseActivity home = LibraryHome.openHome();
        Fragment forYou = LibraryHome.openTab(home, "0");
        // The scan button shows a ScanFragment in the full-screen container.
        forYou.getView().findViewById(R.id.scanbutton).performClick();
        LibraryHome.idle();
        Fragment scan = home.getSupportFragmentManager().findFragmentById(R.id.container_fullscreen);
        assertTrue(scan instanceof ScanFragment);
        scan.getView().findViewById(R.id.startButton).performClick();
        View done = scan.getView().findViewById(R.id.doneButtonLayout);
        // Up to 200 idle passes, until the scan shows its done layout.
        for (int i = 0; i < 200 && done.getVisibility() != View.VISIBLE; i++) {
            LibraryHome.idle();
        }
        assertEquals(View.VISIBLE, done.getVisibility());
        TextView found = scan.getView().findViewById(R.id.searchText);
        // The found count is expected to read 6, the four longer and two short songs named in
        // these tests; the message shows the actual text.
        assertTrue(found.getText().toString(), found.getText().toString().contains("6"));
        LibraryHome.render(home, "scan_result");

        // The recent button opens the details screen with the songs the scan found.
        scan.getView().findViewById(R.id.recentButton).performClick();
        LibraryHome.idle();
        CommonDetailsActivity scanned = LibraryHome.follow(home, CommonDetailsActivity.class);
        View list = scanned.findViewById(R.id.tracklistView2);
        assertNotNull(LibraryHome.findText(list, "Aurora Rise"));
        assertNotNull(LibraryHome.findText(list, "Short Drum"));
    }
}
