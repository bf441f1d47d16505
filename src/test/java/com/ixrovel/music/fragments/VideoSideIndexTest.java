/*
 * Checks the Videos tab's letter index. The set-up writes video files under a temporary folder and
 * installs them for the app. The test opens the home, waits for the video list fragment to fill
 * its 12 rows, and taps the index letter that matches three chosen titles. After each tap it lays
 * out the screen and checks that the first visible row shows the tapped title. The helpers
 * openHome, find and waitFor come from VideoPageTest.
 */
package com.ixrovel.music.fragments;

import static com.ixrovel.music.fragments.VideoPageTest.find;
import static com.ixrovel.music.fragments.VideoPageTest.openHome;
import static com.ixrovel.music.fragments.VideoPageTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.music.Screens;
import com.ixrovel.music.hamburger.BaseActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The Videos tab's letter index: a letter brings the first video of that letter to the top of the list. */
@RunWith(RobolectricTestRunner.class)
public class VideoSideIndexTest {

    /**
     * A fresh folder for each test; every video file is written under it.
     */
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Before
    public void deviceStandIns() throws Exception {
        start.DeviceStandIns.writeVideos(media.getRoot());
        // More videos than the window shows, so the list has somewhere to scroll.
        for (String title : new String[] {"Apple Tree", "Dog Run", "Kite Hill", "Lake Shore", "Train Ride", "Valley"}) {
            start.DeviceStandIns.writeVideo(new File(media.getRoot(), "Trips/" + title + ".mp4"), 1, 320, 180);
        }
        // install runs after all files exist under the root it is given.
        start.DeviceStandIns.install(RuntimeEnvironment.getApplication(), media.getRoot());
    }

    @Test
    public void letterScrollsItsFirstVideoToTheTopAndTheFirstVideoIsReached() throws Exception {
        BaseActivity home = openHome();
        Fragment videoPage = home.mainFragment.getPagerAdapter().getVideoFragment();
        waitFor(() -> find(videoPage, VideoListFragment.class) != null);
        ViewGroup page = (ViewGroup) find(videoPage, VideoListFragment.class).getView();
        RecyclerView videos = page.findViewById(com.ixrovel.music.R.id.list);
        // 12 is the total the set-up yields. Waiting on the count keeps the lookups below from
        // running against a half-filled list.
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 12);
        // mValues is read from the adapter, so the test follows the list's own order rather than
        // the order the files were written in.
        java.util.List<com.ixrovel.themelib.video.VideoFileInfo> listed = ((VideoRecyclerViewAdapter) videos.getAdapter()).mValues;
        // The index comes from com.ixrovel.R, not the music module's R. Its first child holds one
        // TextView per letter.
        ViewGroup letters = (ViewGroup) ((ViewGroup) page.findViewById(com.ixrovel.R.id.sideIndex)).getChildAt(0);
        // The last videos first, so the list has scrolled away from the first one when its letter is tapped.
        for (int index : new int[] {5, 3, 0}) {
            String title = listed.get(index).file_name;
            for (int i = 0; i < letters.getChildCount(); i++) {
                TextView letter = (TextView) letters.getChildAt(i);
                // Every letter whose text starts the upper-cased title is clicked. For example, a
                // title "Apple Tree" becomes "APPLE TREE" and clicks an "A" row.
                if (title.toUpperCase().startsWith(letter.getText().toString())) letter.performClick();
            }
            // The first visible position is read only after a new layout, once the scroll has been
            // applied.
            Screens.layout(home);
            int top = ((LinearLayoutManager) videos.getLayoutManager()).findFirstVisibleItemPosition();
            // findViewHolderForAdapterPosition gives null for a row that is not bound, so this
            // line throws if the top row was never bound.
            TextView shown = videos.findViewHolderForAdapterPosition(top).itemView.findViewById(com.ixrovel.music.R.id.title);
            assertEquals(title, shown.getText().toString());
        }
    }
}
