/*
 * Holds the Videos page tests and the static helpers the other video tests reuse. waitFor pumps
 * the main looper until a condition holds. openHome grants media permissions and starts the home.
 * find and videoList dig into the Videos page's child fragments, nextStarted drains started
 * intents, row scrolls a position into view, and render writes a view to a PNG. Setup writes
 * videos into a temporary folder and hands it to install before any home is built; the tests then
 * wait on list adapters that fill in the background.
 */
package com.ixrovel.music.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.themelib.ThemeUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The home's Videos page: folders and all videos of the media folder, built while off screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPageTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Before
    public void deviceStandIns() throws Exception {
        // Videos are written first, then the folder is handed to install.
        start.DeviceStandIns.writeVideos(media.getRoot());
        start.DeviceStandIns.install(RuntimeEnvironment.getApplication(), media.getRoot());
    }

    /** Runs the main looper until the condition holds (background loaders post back to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A fifteen-second wall-clock limit; each round advances the looper by 50 ms of its time
        // and sleeps 20 ms of real time so background threads can post their results.
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Checked again after the loop, so a timeout fails with "timed out" rather than returning.
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static <T extends Fragment> T find(Fragment parent, Class<T> type) {
        // Only the parent's direct child fragments are searched; the first instance of type is
        // returned, or null if there is none.
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }

    public static BaseActivity openHome() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before the activity is built, so they are in place when it
        // starts.
        shadowOf(app).grantPermissions(ThemeUtils.getPermissionReadAudio());
        shadowOf(app).grantPermissions(ThemeUtils.getPermissionReadVideo());
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The pager adapter and the Videos page fragment appear after setup, so the method waits
        // for both.
        waitFor(() -> home.mainFragment != null && home.mainFragment.getPagerAdapter() != null
                && home.mainFragment.getPagerAdapter().getVideoFragment().isAdded());
        return home;
    }

    public static void render(View view, String name) throws Exception {
        // Uses the view's current size; createBitmap rejects a width or height of 0, so the view
        // must be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // A relative path: target/screens under the test run's working directory.
        File out = new File("target/screens");
        out.mkdirs();
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    /** The Videos tab of the home's Videos page, once it lists the five videos. */
    public static VideoListFragment videoList(BaseActivity home) throws InterruptedException {
        Fragment videoPage = home.mainFragment.getPagerAdapter().getVideoFragment();
        // The list fragment is added by the page after the page opens.
        waitFor(() -> find(videoPage, VideoListFragment.class) != null);
        VideoListFragment list = find(videoPage, VideoListFragment.class);
        RecyclerView videos = list.getView().findViewById(com.ixrovel.music.R.id.list);
        // Header row + five videos.
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 6);
        return list;
    }

    /** The next service (or activity) the app starts of {@code type}, skipping others. */
    public static Intent nextStarted(Application app, Class<?> type, boolean activity) throws InterruptedException {
        StringBuilder seen = new StringBuilder();
        // All intents started so far are drained; those that do not match are consumed and
        // recorded in seen for the failure message.
        for (long deadline = System.currentTimeMillis() + 15_000; System.currentTimeMillis() < deadline; ) {
            Intent next;
            while ((next = activity ? shadowOf(app).getNextStartedActivity() : shadowOf(app).getNextStartedService()) != null) {
                // Matches the component's exact class name; intents without a component are
                // skipped.
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
                seen.append(next).append(' ');
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        throw new AssertionError(type.getSimpleName() + " not started; started: " + seen);
    }

    /** The row view at {@code position}, scrolled into the list's window. */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        // Scrolled first, because findViewHolderForAdapterPosition finds only attached holders.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void videoRowsShowTheDurationReadFromTheFile() throws Exception {
        RecyclerView videos = videoList(openHome()).getView().findViewById(com.ixrovel.music.R.id.list);
        StringBuilder shown = new StringBuilder();
        // Positions 1 to 5 are the five video rows; position 0 is the header.
        for (int i = 1; i < 6; i++) {
            View row = row(videos, i);
            shown.append(((TextView) row.findViewById(com.ixrovel.music.R.id.title)).getText()).append('=')
                    .append(((TextView) row.findViewById(com.ixrovel.music.R.id.duration)).getText()).append(';');
        }
        // [0:]* accepts any zero-padded form, so 06, 0:06 and 00:00:06 all match; [^=]* lets more
        // text follow the title before the "=".
        assertTrue(shown.toString(), shown.toString().matches(".*Beach Walk[^=]*=[0:]*06;.*"));
        assertTrue(shown.toString(), shown.toString().matches(".*River Boat[^=]*=[0:]*02;.*"));
    }

    @Test
    public void videoPageListsFoldersAndVideosWithLetterIndex() throws Exception {
        BaseActivity home = openHome();
        Fragment videoPage = home.mainFragment.getPagerAdapter().getVideoFragment();
        View list = videoList(home).getView();
        // The folder fragment is looked up once the list fragment is ready.
        waitFor(() -> find(videoPage, VideoFolderFragment.class) != null);
        View folders = find(videoPage, VideoFolderFragment.class).getView();
        RecyclerView folderRows = folders.findViewById(com.ixrovel.music.R.id.list);
        // At least two folder rows; more do not fail the check.
        waitFor(() -> folderRows.getAdapter() != null && folderRows.getAdapter().getItemCount() >= 2);

        // The side index's first child holds the letter views.
        ViewGroup letters = (ViewGroup) ((ViewGroup) list.findViewById(com.ixrovel.R.id.sideIndex)).getChildAt(0);
        // One view per letter plus one for "#": 26 + 1 = 27.
        assertEquals(27, letters.getChildCount());
        // Only letters that start a title stay, and "#" always.
        assertEquals(View.VISIBLE, letters.findViewById(com.ixrovel.R.id.letterB).getVisibility());
        assertEquals(View.GONE, letters.findViewById(com.ixrovel.R.id.letterX).getVisibility());
        assertEquals(View.GONE, list.findViewById(com.ixrovel.music.R.id.zeropage).getVisibility());
        assertEquals(View.GONE, folders.findViewById(com.ixrovel.music.R.id.zeropage).getVisibility());
        // The count text from the list.
        assertEquals("5 videos", ((TextView) list.findViewById(com.ixrovel.music.R.id.video_text)).getText().toString());
        // The folder list must have been laid out with some height.
        assertTrue(folderRows.getHeight() > 0);

        home.mainFragment.selectPage(1);
        // The page at index 1 gets a second of looper time to settle before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        render(home.getWindow().getDecorView(), "video-page");
        assertNotNull(home.mainFragment);
    }
}
