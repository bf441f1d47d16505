/*
 * Plays tone files through MusicUtils.playAll and checks the media notification that
 * MediaPlaybackServiceMusic posts under NOTIFICATION_ID. setUp writes three 60-second WAV tones
 * into a temporary Music folder and passes the folder to DeviceStandIns.install. It then collects
 * the MediaStore ids sorted by title, so index 0 is Alpha, 1 is Bravo and 2 is Charlie. The tests
 * send the notification's action PendingIntents, then pump the main looper, sometimes with short
 * real sleeps, because playback changes land asynchronously. tearDown clears the static
 * MusicUtils.service that playAll sets.
 */
package com.ixrovel.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.media3.common.Player;

import com.ixrovel.music.fragment.SlidePlayerFragment;
import com.ixrovel.music.musicplayer.LoadFragmentInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import start.DeviceStandIns;

/**
 * A tapped song (MusicUtils.playAll) posts the media notification: its buttons drive the service,
 * a tap opens the player screen, and it goes with the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicNotificationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Long> ids = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File media = tmp.newFolder("Music");
        DeviceStandIns.writeTone(new File(media, "Alpha.wav"), 440, 60);
        DeviceStandIns.writeTone(new File(media, "Bravo.wav"), 523, 60);
        DeviceStandIns.writeTone(new File(media, "Charlie.wav"), 659, 60);
        DeviceStandIns.install(app, media);
        // Sorting by TITLE fixes the id order that the tests index into.
        try (Cursor c = MusicUtils.query(app, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, null, null, MediaStore.Audio.Media.TITLE)) {
            while (c.moveToNext()) ids.add(c.getLong(0));
        }
    }

    @After
    public void tearDown() {
        MusicUtils.service = null;
    }

    @Test
    public void playingSongHasANotificationWhoseButtonsAndTapDriveThePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Start index 1 begins the queue at Bravo.
        MusicUtils.playAll(app, ids, 1);
        // Runs the posted main-thread work, so the service is bound and the notification is posted
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlaybackServiceMusic service = MusicUtils.service;
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(MediaPlaybackServiceMusic.NOTIFICATION_ID);
        assertNotNull(shown);
        assertEquals("Bravo", shown.extras.getString(Notification.EXTRA_TITLE));
        // The steps below use action 2 to move to the next song and action 1 to toggle play and
        // pause.
        assertEquals(3, shown.actions.length);

        shown.actions[2].actionIntent.send();
        // Polls up to 200 rounds of 10 ms real sleep plus 10 ms of looper time, until the service
        // plays and the title reads Charlie. On timeout the loop ends quietly and the asserts
        // below report the failure.
        for (int i = 0; i < 200 && !(service.isPlaying() && "Charlie".equals(shadowOf(manager)
                .getNotification(MediaPlaybackServiceMusic.NOTIFICATION_ID).extras.getString(Notification.EXTRA_TITLE))); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        shown = shadowOf(manager).getNotification(MediaPlaybackServiceMusic.NOTIFICATION_ID);
        assertEquals("Charlie", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Pause", shown.actions[1].title.toString());
        // The very notification object in the manager must be the one the service last passed to
        // startForeground.
        assertSame("playing runs in the foreground", shown, shadowOf(service).getLastForegroundNotification());
        shown.actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.getPlayer().getPlayWhenReady());
        shown = shadowOf(manager).getNotification(MediaPlaybackServiceMusic.NOTIFICATION_ID);
        assertEquals("Play", shown.actions[1].title.toString());

        // Builds the activity from the Intent saved inside the content PendingIntent, so the tap
        // target is checked without the system starting it.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        LoadFragmentInActivity player = Robolectric.buildActivity(LoadFragmentInActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SlidePlayerFragment);
        assertEquals("Charlie", ((TextView) player.findViewById(R.id.player_song_title)).getText().toString());

        // Clearing the queue has to cancel the notification, so nothing is left under the id.
        service.clearQueue();
        assertNull(shadowOf(manager).getNotification(MediaPlaybackServiceMusic.NOTIFICATION_ID));
    }

    @Test
    public void playOnceTheLastSongEndedStartsItAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Start index 2 plays the last song, Charlie.
        MusicUtils.playAll(app, ids, 2);
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlaybackServiceMusic service = MusicUtils.service;
        Screens.waitFor(service::isPlaying);
        // Seeks to 1 s before the 60 s end, so the player reaches STATE_ENDED quickly.
        service.seek(59_000);
        Screens.waitFor(() -> service.getPlayer().getPlaybackState() == Player.STATE_ENDED);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(MediaPlaybackServiceMusic.NOTIFICATION_ID);
        // Once the song has ended, the middle button offers Play.
        assertEquals("Play", shown.actions[1].title.toString());

        shown.actions[1].actionIntent.send();
        Screens.waitFor(service::isPlaying);
        assertEquals("Charlie", service.getTrackName());
        // A position under 5 s shows that Play restarted Charlie from its start instead of staying
        // at the end.
        assertTrue(service.position() < 5_000);
    }
}
