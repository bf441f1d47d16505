/*
 * Builds three short WAV tones in a temporary folder and installs them through DeviceStandIns as
 * the device's media. It then reads their ids sorted by title, so ids holds Alpha, Bravo and
 * Charlie at indexes 0, 1 and 2. setUp creates the playback service through Robolectric and puts
 * it into the static MusicUtils.service, which is how the MusicUtils calls in each test reach it.
 * tearDown clears that field before destroying the service. Each test drives queueing, playing,
 * favourites or time formatting and checks the service's queue, position and current track.
 */
package com.ixrovel.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ixrovel.music.playlist.playlisttrackloader.TopTracksLoader;
import com.ixrovel.themelib.dbstorage.MusicSongsList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.DeviceStandIns;

/**
 * Playing songs of the "device" through MusicUtils: the song ids a list screen holds become the
 * play queue of the music service, the tapped song is the one playing, and every start is counted
 * for the "My Top Tracks" list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicUtilsPlaybackTest {

    /**
     * A fresh folder for each test, deleted after it, holds the generated audio files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private MediaPlaybackServiceMusic service;
    private ServiceController<MediaPlaybackServiceMusic> controller;
    /**
     * Filled in setUp in title order. JUnit builds a new instance for each test, so the list
     * starts empty every time.
     */
    private final List<Long> ids = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        File media = tmp.newFolder("Music");
        // The tones are 2, 3 and 4 seconds long, and songRowsOfTheFolderBecomeSongs relies on
        // Bravo being the 3-second one.
        DeviceStandIns.writeTone(new File(media, "Alpha.wav"), 440, 2);
        DeviceStandIns.writeTone(new File(media, "Bravo.wav"), 523, 3);
        DeviceStandIns.writeTone(new File(media, "Charlie.wav"), 659, 4);
        DeviceStandIns.install(app, media);
        // Only rows with IS_MUSIC=1 are kept, sorted by TITLE so that index 1 is Bravo. The
        // try-with-resources block closes the cursor.
        try (Cursor c = MusicUtils.query(app, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.IS_MUSIC + "=1", null,
                MediaStore.Audio.Media.TITLE)) {
            // A null cursor fails here as an assertion instead of as a NullPointerException in the
            // loop.
            assertNotNull(c);
            while (c.moveToNext()) ids.add(c.getLong(0));
        }
        // create() runs only onCreate and not onStartCommand, so the tests call service methods or
        // onStartCommand directly.
        controller = Robolectric.buildService(MediaPlaybackServiceMusic.class).create();
        service = controller.get();
        // MusicUtils reaches the service through this static field, so the field must be set
        // before any test body runs.
        MusicUtils.service = service;
    }

    @After
    public void tearDown() {
        // Cleared first so that no later test reaches this service after it has been destroyed.
        MusicUtils.service = null;
        controller.destroy();
    }

    @Test
    public void songRowsOfTheFolderBecomeSongs() {
        assertEquals(3, ids.size());
        MusicSongsList song = MusicUtils.getSongFromId(app, ids.get(1));
        assertNotNull(song);
        assertEquals("Bravo", song.getTitle());
        assertTrue(song.getFilePath().endsWith("Bravo.wav"));
        // Bravo was written 3 seconds long, so its duration is expected to be 3000 ms within 50
        // ms.
        assertEquals(3000, (int) song.getDuration(), 50);
    }

    @Test
    public void playAllQueuesTheListAndStartsTheTappedSong() {
        // With position 1 and false as the last argument, playAll is expected to return null and
        // leave the queue holding all three ids with Bravo at index 1 playing.
        assertEquals(null, MusicUtils.playAll(app, ids, 1, false));
        assertEquals(3, service.getQueueLength());
        assertEquals(1, service.getQueuePosition());
        assertEquals((long) ids.get(1), service.getAudioId());
        assertEquals("Bravo", service.getTrackName());

        // Next goes on in order; at the end it stops unless forced (the "next" button) or repeating.
        service.next(false);
        assertEquals(2, service.getQueuePosition());
        // At the last item, position 2, a non-forced next leaves the position where it is.
        service.next(false);
        assertEquals(2, service.getQueuePosition());
        service.next(true);
        assertEquals(0, service.getQueuePosition());
    }

    @Test
    public void playNextInsertsAfterThePlayingSongAndAddToQueueAppends() {
        // The queue starts as Alpha, Bravo with Alpha playing at 0. addToQueue appends Charlie,
        // giving Alpha, Bravo, Charlie. playNext then inserts a second Charlie right after the
        // playing Alpha, giving Alpha, Charlie, Bravo, Charlie: four items.
        MusicUtils.playAll(app, ids.subList(0, 2), 0);
        MusicUtils.addToQueue(app, Arrays.asList(ids.get(2)));
        MusicUtils.playNext(app, Arrays.asList(ids.get(2)));
        List<MusicSongsList> queue = service.getQueue();
        assertEquals(4, queue.size());
        assertEquals("Charlie", queue.get(1).getTitle());
        assertEquals("Bravo", queue.get(2).getTitle());
        assertEquals("Charlie", queue.get(3).getTitle());
    }

    @Test
    public void removingAndMovingQueueItemsKeepsThePlayingSong() {
        MusicUtils.playAll(app, ids, 2);
        // Playing Charlie at position 2, removing the range 0 to 0 drops Alpha and reports 1
        // removed. The position shifts from 2 to 1, so Charlie keeps playing.
        assertEquals(1, service.removeTracks(0, 0));
        assertEquals(1, service.getQueuePosition());
        assertEquals("Charlie", service.getTrackName());
        // Moving Charlie from index 1 to index 0 makes the playing position follow it to 0.
        service.moveQueueItem(1, 0);
        assertEquals(0, service.getQueuePosition());
        assertEquals("Charlie", service.getTrackName());
    }

    @Test
    public void topTracksListsTheMostStartedSongsFirst() {
        // Charlie is started by playAll at index 2, then Bravo, then Charlie again. That makes two
        // starts for Charlie, one for Bravo and none for Alpha, so the cursor has two rows with
        // Charlie first.
        MusicUtils.playAll(app, ids, 2);
        service.playQueueItem(1);
        service.playQueueItem(2);
        try (Cursor c = TopTracksLoader.getCursor(app, TopTracksLoader.QueryType.TopTracks)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals((long) ids.get(2), c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
            c.moveToNext();
            assertEquals((long) ids.get(1), c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
        }
        // All three files were just added, so all are "recently added".
        try (Cursor c = TopTracksLoader.getCursor(app, TopTracksLoader.QueryType.RecentSongs)) {
            assertEquals(3, c.getCount());
        }
    }

    @Test
    public void aFavouritesRefreshLeavesAnotherPlayingListAlone() {
        // Alpha and Bravo become favourites and are played with playingFavourites set. After Alpha
        // leaves the favourites, a playAll of all three ids replaces the queue. The later
        // favourites refresh is expected to keep that three-song queue and Charlie playing.
        MusicUtils.addToFavorites(app, ids.subList(0, 2));
        MusicUtils.playAll(app, ids.subList(0, 2), 0);
        service.playingFavourites = true;
        MusicUtils.removeFromFavourites(app, ids.get(0));
        MusicUtils.playAll(app, ids, 2);
        // The command goes straight to onStartCommand with start id 1, because the controller only
        // created the service.
        service.onStartCommand(new Intent(app, MediaPlaybackServiceMusic.class).setAction("cmdfav_refresh"), 0, 1);
        assertEquals(3, service.getQueueLength());
        assertEquals("Charlie", service.getTrackName());
    }

    @Test
    public void timesAreShownAsMinutesSecondsOrHoursMinutesSeconds() {
        // 5 s gives 0:05 and 65 s gives 1:05. 3725 s is 1 h, 2 min and 5 s, so it gets the hours
        // field as 1:02:05.
        assertEquals("0:05", MusicUtils.makeTimeString(app, 5));
        assertEquals("1:05", MusicUtils.makeTimeString(app, 65));
        assertEquals("1:02:05", MusicUtils.makeTimeString(app, 3725));
    }
}
