/*
 * Checks the recently played DAO. Two videos are inserted, one is read back by path, changed and
 * inserted again, and the list must still hold two rows with the changed one first. clearAll runs
 * first because the database instance from getInstance may hold rows from earlier tests.
 */
package com.velvodor.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.velvodor.player.model.RecentPlayedVideoDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Recently played videos: a played file is stored once per path with its last position, and the
 * list comes back newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecentPlayedVideoTest {

    /**
     * file_name is the text after the last '/', so "/sdcard/Movies/a.mp4" gives "a.mp4".
     */
    private static RecentPlayedVideo video(String path, long modified, long position) {
        RecentPlayedVideo video = new RecentPlayedVideo();
        video.file_path = path;
        video.file_name = path.substring(path.lastIndexOf('/') + 1);
        video.modifyData = modified;
        video.lastPlayedDuration = position;
        return video;
    }

    @Test
    public void storesEachPathOnceNewestFirst() {
        Application app = RuntimeEnvironment.getApplication();
        RecentPlayedDao dao = RecentPlayedVideoDataBase.Companion.getInstance(app).getRecentPlayedDao();
        dao.clearAll();
        dao.insert(video("/sdcard/Movies/a.mp4", 1000L, 5000L));
        dao.insert(video("/sdcard/Movies/b.mp4", 2000L, 0L));

        RecentPlayedVideo a = dao.grtContainItem("/sdcard/Movies/a.mp4");
        assertNotNull(a);
        a.lastPlayedDuration = 7000L;
        a.modifyData = 3000L;
        // Inserting the row read back for the same path must replace it rather than add a third
        // row. Its modifyData of 3000 is now the newest, so it must come first.
        dao.insert(a);

        List<RecentPlayedVideo> recent = dao.getAllWithRecent();
        assertEquals(2, recent.size());
        assertEquals("/sdcard/Movies/a.mp4", recent.get(0).file_path);
        // The updated position must be the one stored, showing that the second insert replaced the
        // row.
        assertEquals(Long.valueOf(7000L), recent.get(0).lastPlayedDuration);
        assertEquals("/sdcard/Movies/b.mp4", recent.get(1).file_path);
    }
}
