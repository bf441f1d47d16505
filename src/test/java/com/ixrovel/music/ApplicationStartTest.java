/*
 * Checks what the app's Application does at start and how the last-played video queue is read
 * back. The first test checks that the created Application is MusicRocksApplication and is what
 * both context holders return, then polls up to ten seconds for the Calligraphy interceptor in
 * ViewPump. The other two save a LastPlayedVideoModel as Gson JSON under the last-played key, with
 * some video files absent from disk, and read it back through fetchLastPlayed, which calls the
 * static loader and pumps the main looper until its listener answers. Together they expect missing
 * files dropped, and the index and position kept only when the current item still exists.
 */
package com.ixrovel.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixrovel.ThemeAppContextImpl;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.velvodor.player.activity.PlayerBaseApplication;
import com.velvodor.player.model.LastPlayedVideoModel;
import com.velvodor.player.prefrences.CustomPrefrences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.Interceptor;
import io.github.inflationx.viewpump.ViewPump;

/**
 * The start of the Application chain: Robolectric creates the manifest's MusicRocksApplication,
 * whose parents ApplicationInstance and PlayerBaseApplication run first.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void onCreateSetsContextsAndRunsItsBackgroundSetUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MusicRocksApplication);
        assertSame(app, PlayerBaseApplication.getInstance());
        assertSame(app, ThemeAppContextImpl.getAppContext());

        // The fonts are set up on a background coroutine: Calligraphy's interceptor joins ViewPump.
        long deadline = System.currentTimeMillis() + 10_000;
        // The loop only sleeps, without idling the main looper, because the fonts are set up off
        // the main thread.
        while (!hasCalligraphy() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a timeout fails with this message.
        assertTrue("Calligraphy interceptor installed", hasCalligraphy());
    }

    @Test
    public void lastPlayedQueueDropsVideosWhoseFileIsGone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getFilesDir();
        // first and last get three-byte files; gone has its file deleted, so only it is missing.
        VideoFileInfo first = video(dir, "first.mp4", true);
        VideoFileInfo gone = video(dir, "gone.mp4", false);
        VideoFileInfo last = video(dir, "last.mp4", true);
        List<VideoFileInfo> queue = new ArrayList<>();
        queue.add(first);
        queue.add(gone);
        queue.add(last);
        LastPlayedVideoModel<VideoFileInfo> saved = new LastPlayedVideoModel<>();
        saved.setVideoFileInfoList(queue);
        saved.setCurrentItemIndex(0);
        saved.setPosition(4_000L);
        // Serialised with Gson under the key the loader reads.
        CustomPrefrences.savePreferenceString(app, CustomPrefrences.LAST_PLAYED_VIDEO_KEY, new Gson().toJson(saved));

        LastPlayedVideoModel<?> read = fetchLastPlayed();

        assertNotNull(read);
        // Three saved minus one missing leaves two, in their saved order.
        assertEquals(2, read.getVideoList().size());
        assertEquals(first.file_path, ((VideoFileInfo) read.getVideoList().get(0)).file_path);
        assertEquals(last.file_path, ((VideoFileInfo) read.getVideoList().get(1)).file_path);
        // The current item still exists, so its index and position are kept as saved.
        assertEquals(0, read.currentIndex);
        assertEquals(4_000L, read.getPosition());
    }

    @Test
    public void lastPlayedQueueRestartsWhenTheCurrentVideoIsGone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getFilesDir();
        List<VideoFileInfo> queue = new ArrayList<>();
        queue.add(video(dir, "a.mp4", true));
        queue.add(video(dir, "deleted.mp4", false));
        LastPlayedVideoModel<VideoFileInfo> saved = new LastPlayedVideoModel<>();
        saved.setVideoFileInfoList(queue);
        // The current index points at the deleted file, so with one item left both index and
        // position are expected back at zero.
        saved.setCurrentItemIndex(1);
        saved.setPosition(9_000L);
        CustomPrefrences.savePreferenceString(app, CustomPrefrences.LAST_PLAYED_VIDEO_KEY, new Gson().toJson(saved));

        LastPlayedVideoModel<?> read = fetchLastPlayed();

        assertNotNull(read);
        assertEquals(1, read.getVideoList().size());
        assertEquals(0, read.currentIndex);
        assertEquals(0L, read.getPosition());
    }

    private static boolean hasCalligraphy() {
        for (Interceptor interceptor : ViewPump.get().interceptors()) {
            if (interceptor instanceof CalligraphyInterceptor) {
                return true;
            }
        }
        return false;
    }

    private static VideoFileInfo video(File dir, String name, boolean exists) throws Exception {
        File file = new File(dir, name);
        if (exists) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
            }
        } else {
            // Deleting makes sure no file remains from an earlier call; the result is not checked.
            file.delete();
        }
        VideoFileInfo info = new VideoFileInfo();
        // Only the path and name are set, the fields the assertions compare.
        info.file_path = file.getAbsolutePath();
        info.file_name = name;
        return info;
    }

    /** Runs PlayerBaseApplication.getLastPlayedVideoModel and waits for its main-thread answer. */
    private static LastPlayedVideoModel<?> fetchLastPlayed() throws Exception {
        AtomicReference<LastPlayedVideoModel> result = new AtomicReference<>();
        // answered is tracked apart from result, so a listener that receives null still counts as
        // an answer; the one-element array lets the lambda change it.
        boolean[] answered = {false};
        PlayerBaseApplication.getLastPlayedVideoModel(model -> {
            result.set(model);
            answered[0] = true;
        });
        long deadline = System.currentTimeMillis() + 10_000;
        // Alternates main-looper idling with 10 ms sleeps for up to ten seconds, since the answer
        // is posted to the main thread.
        while (!answered[0] && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("listener answered", answered[0]);
        return result.get();
    }
}
