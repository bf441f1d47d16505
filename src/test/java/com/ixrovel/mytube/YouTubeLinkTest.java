/*
 * Tests that a YouTube link entered in the home's network-stream dialog starts the mytube player
 * service, and that the service's screen plays the video. One local server, started once for the
 * class, serves both video and image requests; it is built from a folder named after the video id
 * that holds a thirty-second tone. Each test builds the home over a fresh media folder and opens
 * the dialog through a fragment's menu handler. playServedLink fills in the dialog, ticks the box
 * and confirms it. The notification with id 101 then supplies the intent that opens
 * YoutubeSlidePlayActivity. Waiting is done by idling the main looper, alone or inside polling
 * loops.
 */
package com.ixrovel.mytube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrovel.music.Screens;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.hamburger.mainFragment.TabFragment;
import com.ixrovel.mytube.playlist.YoutubeSlidePlayActivity;
import com.ixrovel.themelib.ThemeUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import devicestub.YouTubeServer;

/**
 * A YouTube link from the home's network-stream dialog, with the YouTube box ticked, starts the
 * mytube player service; its notification opens the player screen, which shows the video's title
 * from the (local stand-in) oEmbed endpoint, plays the served video and pauses and plays it again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YouTubeLinkTest {

    private static YouTubeServer server;

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @BeforeClass
    public static void youTubeStandIn() throws Exception {
        File videos = Files.createTempDirectory("videos").toFile();
        // The folder name is the id in the link that playServedLink types, which is how the
        // request is matched to this video.
        File video = new File(videos, "Tone0000001");
        video.mkdirs();
        // The tests expect this clip as title "Tone Clip" with a total time of "0:30".
        start.DeviceStandIns.writeTone(new File(video, "Tone Clip.wav"), 392, 30);
        server = new YouTubeServer(videos).startServer();
        // Both properties point at the same server, so video and image requests both go to it.
        System.setProperty(YoutubeUrls.BASE_URL_PROPERTY, server.baseUrl());
        System.setProperty(YoutubeUrls.IMAGE_BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
        System.clearProperty(YoutubeUrls.BASE_URL_PROPERTY);
        System.clearProperty(YoutubeUrls.IMAGE_BASE_URL_PROPERTY);
    }

    private static void idle() {
        // Runs every task queued on the main looper, including posted UI updates. It does not wait
        // for work on other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home over the media folder, with reading audio granted and the player let draw over other apps (its floating window). */
    private BaseActivity home() throws Exception {
        // The rule gives a new empty folder for each test.
        start.DeviceStandIns.install(RuntimeEnvironment.getApplication(), media.getRoot());
        // Grants the read-audio permission the home asks for, so setup does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ThemeUtils.getPermissionReadAudio());
        ShadowSettings.setCanDrawOverlays(true);
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Lets tasks posted during setup finish before the test reaches mainFragment.
        idle();
        return home;
    }

    /** In the network-stream dialog just opened: the served video's link, the YouTube box ticked, then OK. */
    private static Dialog playServedLink() {
        // The caller must have opened the dialog just before; getLatestDialog returns the newest
        // one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.velvodor.player.R.id.editUrl)).setText("https://www.youtube.com/watch?v=Tone0000001");
        ((CheckBox) dialog.findViewById(com.velvodor.player.R.id.checkbox)).setChecked(true);
        // Idling afterwards processes the work posted by the click, so callers can check the
        // dialog and the notification straight away.
        dialog.findViewById(com.velvodor.player.R.id.ok).performClick();
        idle();
        return dialog;
    }

    @Test
    public void youTubeLinkFromTheNetworkStreamDialogPlaysInTheMytubePlayer() throws Exception {
        BaseActivity home = home();
        // The menu is driven by calling onOptionsItemSelected with a RoboMenuItem carrying the
        // networkStream id, not through a real toolbar.
        TabFragment tabs = home.mainFragment.getPagerAdapter().getTabFragment();
        tabs.onOptionsItemSelected(new RoboMenuItem(com.ixrovel.R.id.networkStream));
        Dialog dialog = playServedLink();
        assertFalse("the dialog closes", dialog.isShowing());

        NotificationManager notifications = home.getSystemService(NotificationManager.class);
        // The player service posts under id 101, so a missing notification means the service never
        // started.
        Notification playing = shadowOf(notifications).getNotification(101);
        assertNotNull("the player service's notification", playing);
        // The content PendingIntent's saved intent must resolve to YoutubeSlidePlayActivity, and
        // the same intent then builds that activity.
        Intent open = shadowOf(playing.contentIntent).getSavedIntent();
        assertEquals(YoutubeSlidePlayActivity.class.getName(),
                open.resolveActivity(home.getPackageManager()).getClassName());

        YoutubeSlidePlayActivity player = Robolectric.buildActivity(YoutubeSlidePlayActivity.class, open).setup().get();
        TextView title = player.findViewById(R.id.songsname);
        // Polls for up to ten seconds, idling between 20 ms sleeps, because the title arrives from
        // the server after the screen is up.
        for (long end = System.currentTimeMillis() + 10_000; !"Tone Clip".contentEquals(title.getText())
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
        }
        assertEquals("Tone Clip", title.getText().toString());

        // The served video plays: the player reports playing, its length and the time that passes.
        PlayerService service = Screens.runningService(PlayerService.class);
        TextView current = player.findViewById(R.id.currenttime);
        TextView total = player.findViewById(R.id.totaltime);
        // "0:30" needs the length reported by the player, and "0:02" shows that two seconds of
        // playback have passed, so the clock is running.
        Screens.waitFor(() -> service.isPlayerPlaying() && "0:30".contentEquals(total.getText())
                && "0:02".contentEquals(current.getText()));
        com.ixrovel.music.paid.PremiumScreenTest.render(player, "youtube-player.png");

        // Pause stops the video where it is; Play goes on from there.
        player.findViewById(R.id.pause).performClick();
        Screens.waitFor(() -> !service.isPlayerPlaying());
        // Holds the time shown at pause. Advancing the looper clock three seconds must leave it
        // unchanged.
        String paused = current.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(paused, current.getText().toString());
        // The same button toggles, so a second click resumes. The wait then needs the time to move
        // past the paused value.
        player.findViewById(R.id.pause).performClick();
        Screens.waitFor(() -> service.isPlayerPlaying() && !paused.contentEquals(current.getText()));
    }

    @Test
    public void youTubeLinkFromTheFavouritesPageNetworkStreamDialogStartsThePlayer() throws Exception {
        BaseActivity home = home();
        // Page index 2 holds the playlist fragment, whose menu opens the same dialog.
        home.mainFragment.selectPage(2);
        idle();
        home.mainFragment.getPagerAdapter().getPlaylistFragment().onOptionsItemSelected(new RoboMenuItem(com.ixrovel.R.id.networkStream));
        Dialog dialog = playServedLink();
        assertFalse("the dialog closes", dialog.isShowing());
        assertNotNull("the player service's notification",
                shadowOf(home.getSystemService(NotificationManager.class)).getNotification(101));
    }

    @Test
    public void timeGoesOnAfterTheSeekBarIsDraggedBeforeTheLengthIsKnown() throws Exception {
        BaseActivity home = home();
        home.mainFragment.getPagerAdapter().getTabFragment().onOptionsItemSelected(new RoboMenuItem(com.ixrovel.R.id.networkStream));
        playServedLink();
        Notification playing = shadowOf(home.getSystemService(NotificationManager.class)).getNotification(101);
        YoutubeSlidePlayActivity player = Robolectric.buildActivity(YoutubeSlidePlayActivity.class,
                shadowOf(playing.contentIntent).getSavedIntent()).setup().get();

        // The user drags the bar at once, before the player has told the screen the video's length.
        SeekBar bar = player.findViewById(android.R.id.progress);
        // Calling start and then stop tracking on the listener acts out a drag with no progress
        // change, made before any length is known.
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);

        TextView current = player.findViewById(R.id.currenttime);
        TextView total = player.findViewById(R.id.totaltime);
        // The test passes only if length and time still update after that early drag.
        Screens.waitFor(() -> "0:30".contentEquals(total.getText()) && "0:02".contentEquals(current.getText()));
    }
}
