/*
 * Robolectric tests of ExoPlayerActivity and of the floating and background services, reached
 * through the home's Videos tab. Before each test, static player state is released, minute-long
 * videos are written into a temporary folder and the device setup is installed. After each test,
 * releasePlayers clears the static player, the bookmark map, the recent-video database and any
 * subtitle server again. openPlayer taps a row, builds the activity from the intent that tap
 * starts, waits for the static player to be ready and pauses it; the tests then click controls and
 * read the player, its views or the dialogs. ExtractAudioTest shares openPlayer, writeLongVideos
 * and releasePlayers.
 */
package com.velvodor.player.exoplayer;

import static com.ixrovel.music.fragments.VideoPageTest.nextStarted;
import static com.ixrovel.music.fragments.VideoPageTest.openHome;
import static com.ixrovel.music.fragments.VideoPageTest.render;
import static com.ixrovel.music.fragments.VideoPageTest.videoList;
import static com.ixrovel.music.fragments.VideoPageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.newui.PlayerView;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.fragments.VideoFolderFragment;
import com.ixrovel.music.fragments.VideoPageTest;
import com.ixrovel.music.hamburger.BaseActivity;
import com.quararia.opensubtitlesandroid.OpenSubtitlesUrlBuilder;
import com.velvodor.player.helper.ExoPlayerDataHolder;
import com.velvodor.player.model.RecentPlayedVideoDataBase;
import com.velvodor.player.subtitle.SubtitleListFragment;
import com.velvodor.player.floating.MyExoPlayer;
import com.velvodor.player.helper.ExoPlayerBookmarkDataHolder;
import com.velvodor.player.floating.PlayerService;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/** The video player opened from a row of the home's Videos tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayerTest {

    /**
     * Holds the written videos and the subtitle server's files; JUnit removes it after each test.
     */
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    /**
     * Set only by the online subtitle tests; releasePlayers stops it and clears the subtitle URL
     * property when it is non-null.
     */
    private devicestub.OpenSubtitlesServer subtitles;

    @Before
    public void deviceStandIns() throws Exception {
        // Run before each test as well as after, so static state left by any earlier test, in this
        // class or in ExtractAudioTest, is gone before the videos are written.
        releasePlayers();
        writeLongVideos(media.getRoot());
        start.DeviceStandIns.install(RuntimeEnvironment.getApplication(), media.getRoot());
    }

    /** The start's videos, each a minute long: none ends (and moves the queue on) while a test looks. */
    public static void writeLongVideos(File folder) throws Exception {
        start.DeviceStandIns.writeVideos(folder);
        // Each title becomes a 60-second mp4 in its folder; this length keeps positions such as
        // 20000 and 30000 inside the video.
        for (String video : new String[] {"Movies/Beach Walk", "Movies/City Night", "Movies/Garden", "Trips/Mountain Road", "Trips/River Boat"}) {
            start.DeviceStandIns.writeVideo(new File(folder, video + ".mp4"), 60, 640, 360);
        }
    }

    @After
    public void releasePlayers() throws Exception {
        // The music service reference is static; clearing it keeps a later test from seeing this
        // test's service.
        MusicUtils.service = null;
        // The recent-video database is held in a private static field, so it is reached by
        // reflection and set to null; otherwise this test's played videos would still be held for
        // the next one.
        Field recent = RecentPlayedVideoDataBase.class.getDeclaredField("mRecentPlayedVideoDataBase");
        recent.setAccessible(true);
        recent.set(null, null);
        if (subtitles != null) {
            subtitles.stop();
            // Cleared only when a server was started, so later tests are not left pointing at a
            // stopped address.
            System.clearProperty(OpenSubtitlesUrlBuilder.BASE_URL_PROPERTY);
        }
        // Resume positions are kept in a static map: the next test starts its files from 0.
        ExoPlayerBookmarkDataHolder.INSTANCE.bookmarks = null;
        // The player is a static field of the activity, shared across tests; it is released and
        // nulled so openPlayer's wait only sees the new test's player.
        if (ExoPlayerActivity.player != null) {
            ExoPlayerActivity.player.release();
            ExoPlayerActivity.player = null;
        }
    }

    /** Taps the row of {@code title} in the Videos tab and opens the player it starts. */
    static ExoPlayerActivity openPlayer(String title) throws Exception {
        // openHome, from VideoPageTest, builds the home activity each time, so every call works on
        // a new home.
        return openPlayer(openHome(), title);
    }

    static ExoPlayerActivity openPlayer(BaseActivity home, String title) throws Exception {
        RecyclerView videos = videoList(home).getView().findViewById(com.ixrovel.music.R.id.list);
        // Position 0 is never clicked; every later row whose title starts with title is clicked,
        // so a prefix that matches several rows clicks each of them.
        for (int i = 1; i < videos.getAdapter().getItemCount(); i++) {
            View row = com.ixrovel.music.fragments.VideoPageTest.row(videos, i);
            if (((TextView) row.findViewById(com.ixrovel.music.R.id.title)).getText().toString().startsWith(title)) {
                row.performClick();
            }
        }
        Intent intent = nextStarted(RuntimeEnvironment.getApplication(), ExoPlayerActivity.class, true);
        // The activity is built from the intent the row tap started, so it gets the same extras
        // the app sent.
        ExoPlayerActivity activity = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup().get();
        try {
            // Player.STATE_READY is 3 and STATE_ENDED is 4, so a player that is either ready or
            // already ended passes this wait.
            waitFor(() -> ExoPlayerActivity.player != null && ExoPlayerActivity.player.getPlaybackState() >= Player.STATE_READY);
        } catch (AssertionError e) {
            // On timeout, the assertion is rethrown with the player's state, error, item count,
            // position and the intent's extras, or "no player" if none was made.
            Player p = ExoPlayerActivity.player;
            throw new AssertionError(p == null ? "no player" : "state " + p.getPlaybackState() + " error " + p.getPlayerError()
                    + " items " + p.getMediaItemCount() + " at " + p.getCurrentPosition() + " intent " + intent.getExtras());
        }
        // Here the shadow clock runs the short files through in moments: the test holds the
        // player where it looks, as a user pausing and seeking.
        ExoPlayerActivity.player.pause();
        return activity;
    }

    /**
     * Waits until the player is READY and its position equals positionMs exactly; this only
     * settles because openPlayer paused the player, so the position stays at the target.
     */
    static void seek(Player player, long positionMs) throws InterruptedException {
        player.seekTo(positionMs);
        waitFor(() -> player.getPlaybackState() == Player.STATE_READY && player.getCurrentPosition() == positionMs);
    }

    @Test
    public void speedDialogAndResizeButtonChangeThePlayer() throws Exception {
        ExoPlayerActivity activity = openPlayer("Beach Walk");
        activity.findViewById(com.velvodor.player.R.id.playbackspeed).performClick();
        Dialog speed = ShadowDialog.getLatestDialog();
        // The speed text is a percentage: 120 after two taps goes with a player speed of 1.2.
        speed.findViewById(com.ixrovel.themelib.R.id.increase_speed).performClick();
        speed.findViewById(com.ixrovel.themelib.R.id.increase_speed).performClick();
        assertEquals("120", ((TextView) speed.findViewById(com.ixrovel.themelib.R.id.et_speed)).getText().toString());
        assertEquals(1.2f, ExoPlayerActivity.player.getPlaybackParameters().speed, 0.001f);
        View dialog = speed.getWindow().getDecorView();
        // The decor view is measured at exactly 800 px wide and at most 400 px high, then laid out
        // at that size, so render draws a sized dialog rather than a 0x0 view.
        dialog.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        dialog.layout(0, 0, dialog.getMeasuredWidth(), dialog.getMeasuredHeight());
        render(dialog, "video-speed-dialog");

        // The name of the last mode shown stays up for 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The first crop tap sets FILL and the second sets ZOOM, so the button steps through the
        // modes in that order.
        activity.findViewById(com.velvodor.player.R.id.media_controller_crop).performClick();
        assertEquals(PlayerView.RESIZE_MODE_FILL, activity.playerView.getResizeMode());
        // The new mode's name shows over the video for a moment.
        TextView mode = ShadowDialog.getLatestDialog().findViewById(com.velvodor.player.R.id.tv_content);
        assertEquals("STRETCH", mode.getText().toString());
        activity.findViewById(com.velvodor.player.R.id.media_controller_crop).performClick();
        assertEquals(PlayerView.RESIZE_MODE_ZOOM, activity.playerView.getResizeMode());
    }

    @Test
    public void subtitleFilePickedInTheChooserShowsItsCue() throws Exception {
        ExoPlayerActivity activity = openPlayer("Beach Walk");
        // The subtitle dialog is opened through the activity's own method, not through a control
        // tap.
        activity.showSubtitleDialog(activity);
        ShadowDialog.getLatestDialog().findViewById(com.velvodor.player.R.id.offlineSubtitle).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // findIn returns the first ListView in depth-first order in the chooser's window.
        ListView list = findIn(chooser.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            // Every item whose string form contains the file name is clicked.
            if (String.valueOf(list.getItemAtPosition(i)).contains("Beach Walk.srt")) {
                list.performItemClick(null, i, i);
            }
        }
        // Seeks to 3 s and waits until the cue shown there appears, instead of relying on playback
        // to reach it.
        seek(ExoPlayerActivity.player, 3000);
        waitFor(() -> "The tide comes in".contentEquals(activity.subtitleView.getText()));
        assertEquals(View.VISIBLE, activity.subtitleView.getVisibility());
        render(activity.getWindow().getDecorView(), "video-player-subtitle");
    }

    @Test
    public void subtitleSearchedOnlineIsDownloadedAndShowsItsCue() throws Exception {
        // The server serves files from the opensubtitles folder under the media root.
        subtitles = start.DeviceStandIns.startSubtitleServer(new File(media.getRoot(), "opensubtitles"));
        // This video has no subtitle file beside it yet.
        File beside = new File(media.getRoot(), "Movies/Beach Walk.srt");
        // delete returns true only if the file existed, so this also checks that setup wrote it;
        // waiting later for beside.exists then proves the download saved a new one.
        assertTrue(beside.delete());
        ExoPlayerActivity activity = openPlayer("Beach Walk");
        activity.showSubtitleDialog(activity);
        ShadowDialog.getLatestDialog().findViewById(com.velvodor.player.R.id.onlineSubtitle).performClick();
        AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
        // The search field is prefilled with the video's title in lower case.
        assertEquals("beach walk", ((TextView) search.findViewById(com.velvodor.player.R.id.et_search_subtitle)).getText().toString());
        search.getButton(Dialog.BUTTON_POSITIVE).performClick();

        // The results come as a fragment tagged SubtitleListFragment, whose dialog holds the list.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SubtitleListFragment") != null);
        AlertDialog results = (AlertDialog) ((SubtitleListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("SubtitleListFragment")).getDialog();
        RecyclerView rows = findIn(results.getWindow().getDecorView(), RecyclerView.class);
        // Rows are bound after the results arrive, so the test waits until position 0 has a view
        // holder.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // Each result row's item view is itself a RadioButton labelled with the file name.
        RadioButton found = (RadioButton) rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Beach Walk.srt", found.getText().toString());
        found.performClick();
        results.getButton(Dialog.BUTTON_POSITIVE).performClick();

        // The server's file is saved beside the video, and its cue shows.
        waitFor(beside::exists);
        seek(ExoPlayerActivity.player, 3000);
        // The downloaded file's cue at 3 s differs from the offline file's "The tide comes in", so
        // this text shows the downloaded file is the one in use.
        waitFor(() -> "Sea breeze".contentEquals(activity.subtitleView.getText()));
        assertEquals(View.VISIBLE, activity.subtitleView.getVisibility());
    }

    @Test
    public void subtitleSearchWithNoServerEndsTheWaitWithNotFound() throws Exception {
        subtitles = start.DeviceStandIns.startSubtitleServer(new File(media.getRoot(), "opensubtitles"));
        // Nothing answers at the search address, as with no network.
        subtitles.stop();
        ExoPlayerActivity activity = openPlayer("Beach Walk");
        activity.showSubtitleDialog(activity);
        ShadowDialog.getLatestDialog().findViewById(com.velvodor.player.R.id.onlineSubtitle).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the searching dialog show before it is read as the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog searching = ShadowDialog.getLatestDialog();
        assertTrue(searching instanceof com.ixrovel.themelib.ui.AppProgressDialog);
        // The progress dialog closes once the request to the stopped server fails, and only then
        // is the toast checked.
        waitFor(() -> !searching.isShowing());
        assertEquals(activity.getString(com.ixrovel.themelib.R.string.subtitle_not_found_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void floatingWindowPlaysOnFromThePositionAndReturnsToTheFullPlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ExoPlayerActivity activity = openPlayer("Beach Walk");
        // Seeks to 2000 ms first, so the hand-over position can be checked against a known lower
        // bound.
        seek(ExoPlayerActivity.player, 2000);
        String video = ExoPlayerActivity.player.getCurrentMediaItem().localConfiguration.uri.getLastPathSegment();
        // The shadow settings report overlay permission as granted before the floating button is
        // tapped.
        ShadowSettings.setCanDrawOverlays(true);
        activity.findViewById(com.velvodor.player.R.id.media_controller_floating).performClick();
        Intent floating = nextStarted(app, PlayerService.class, false);
        assertEquals(PlayerService.ACTION_PLAY, floating.getAction());
        // The player hands over where it is (at least where it was sought to).
        long position = floating.getLongExtra("KEY_SEEK_POSITION", -1);
        assertTrue(position >= 2000);

        // The service is created and given the intent through startCommand with flags 0 and start
        // id 1.
        ServiceController<PlayerService> window = Robolectric.buildService(PlayerService.class, floating).create().startCommand(0, 1);
        try {
            Player small = MyExoPlayer.player;
            // The floating player is paused at once so its position stops while it is checked; it
            // must be at or past the handed position.
            small.pause();
            assertTrue(small.getCurrentPosition() >= position);
            waitFor(() -> small.getPlaybackState() == Player.STATE_READY);
            assertEquals(video, small.getCurrentMediaItem().localConfiguration.uri.getLastPathSegment());
            assertTrue(MyExoPlayer.playerView.isAttachedToWindow());
            // The index is kept to compare with the POS extra of the intent that reopens the full
            // player.
            int index = small.getCurrentMediaItemIndex();

            MyExoPlayer.playerView.performClick();
            Intent full = nextStarted(app, ExoPlayerActivity.class, true);
            assertTrue(full.getBooleanExtra("COMMING_FROM_FLOATING", false));
            assertEquals(index, full.getIntExtra("POS", -1));
            // DURATION carries the playback point back to the full player, so it is at least the
            // position handed over.
            assertTrue(full.getLongExtra("DURATION", 0) >= position);
        } finally {
            // Destroyed in finally, so the service and its player are torn down even when an
            // assert fails.
            window.destroy();
        }
    }

    @Test
    public void playedVideoIsListedInTheFoldersTabRecentRowAndPlaysFromIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Opening the player is what records City Night as played; the player is not closed before
        // going back to a new home.
        openPlayer("City Night");
        // Back on the home, the folders tab leads with the recently played videos.
        BaseActivity home = openHome();
        Fragment videoPage = home.mainFragment.getPagerAdapter().getVideoFragment();
        // The folders fragment is looked up inside the video page's fragments and may be added
        // later, so the test waits for it.
        waitFor(() -> VideoPageTest.find(videoPage, VideoFolderFragment.class) != null);
        View folders = VideoPageTest.find(videoPage, VideoFolderFragment.class).getView();
        RecyclerView recent = folders.findViewById(com.ixrovel.music.R.id.recentRV);
        waitFor(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() > 0);
        View row = null;
        // All rows are scanned, and the last one titled City Night.mp4 is kept.
        for (int i = 0; i < recent.getAdapter().getItemCount(); i++) {
            View shown = VideoPageTest.row(recent, i);
            // Titles here include the .mp4 extension, unlike the Videos tab rows that openPlayer
            // matches by prefix.
            if ("City Night.mp4".contentEquals(((TextView) shown.findViewById(com.ixrovel.R.id.title)).getText())) {
                row = shown;
            }
        }
        assertTrue(row != null);
        assertEquals(View.VISIBLE, folders.findViewById(com.ixrovel.music.R.id.mLayout).getVisibility());
        row.performClick();
        Intent replay = nextStarted(app, ExoPlayerActivity.class, true);
        // POS indexes the static video list in ExoPlayerDataHolder, so the entry at that index
        // must be the tapped file.
        assertEquals("City Night.mp4", ExoPlayerDataHolder.getVideoList().get(replay.getIntExtra("POS", -1)).file_name);
    }

    /**
     * Fixed screen qualifiers keep the position checks and the rendered image at one screen size.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void controlsSitWhereThePlayerPutsThemAndEachShows() throws Exception {
        ExoPlayerActivity activity = openPlayer("Beach Walk");
        // The activity is laid out first, so the views have real bounds for the checks below.
        com.ixrovel.music.Screens.layout(activity);
        View controller = activity.findViewById(com.velvodor.player.R.id.play_video_controller);
        View bar = activity.findViewById(com.velvodor.player.R.id.media_controller_bottom_root);
        // The seek bar and playback buttons sit at the bottom, the top buttons under the title bar.
        assertEquals(controller.getHeight(), bar.getBottom());
        // The top buttons must start within the first quarter of the controller's height.
        assertTrue(activity.findViewById(com.velvodor.player.R.id.top_button_holder).getTop() < controller.getHeight() / 4);
        for (int id : new int[] {com.velvodor.player.R.id.media_controller_lock, com.velvodor.player.R.id.media_controller_next,
                com.velvodor.player.R.id.media_controller_previous, com.velvodor.player.R.id.media_controller_pause}) {
            android.widget.ImageView control = activity.findViewById(id);
            // Each of the four controls must be shown, have a non-zero width and have a drawable
            // set.
            assertTrue(control.isShown() && control.getWidth() > 0 && control.getDrawable() != null);
        }
        // The queue stays below the screen until its button opens it.
        View queue = activity.findViewById(com.velvodor.player.R.id.holder_list);
        // This passes if the queue is hidden or if its top is at or below the bottom of the
        // window.
        assertTrue(!queue.isShown() || queue.getTop() >= activity.getWindow().getDecorView().getHeight());
        com.ixrovel.music.Screens.render(activity, "video-player.png");
    }

    @Test
    public void previousSavesTheResumePointOfTheVideoLeft() throws Exception {
        ExoPlayerActivity activity = openPlayer("City Night");
        // City Night is not first in the queue, so Previous has a video to go back to.
        int left = activity.currentIndex;
        assertTrue(left > 0);
        seek(ExoPlayerActivity.player, 20000);
        activity.findViewById(com.velvodor.player.R.id.media_controller_previous).performClick();
        assertEquals(left - 1, activity.currentIndex);
        // Going back saves the 20000 ms point on the video that was left; the video moved to stays
        // at 0 because releasePlayers cleared the bookmark map.
        assertEquals(20000L, (long) activity.viewModel.getData().get(left).lastPlayedDuration);
        assertEquals(0L, (long) activity.viewModel.getData().get(left - 1).lastPlayedDuration);
    }

    @Test
    public void anotherAppTakingTheAudioFocusPausesTheVideo() throws Exception {
        ExoPlayerActivity activity = openPlayer("Beach Walk");
        ExoPlayerActivity.player.play();
        // The listener is called directly with a permanent focus loss, and idling the looper then
        // runs any work the listener posted.
        activity.audioFocusListener.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!ExoPlayerActivity.player.getPlayWhenReady());
    }

    @Test
    public void brightnessSwipedToZeroShowsTheLowIconAndSeekSwipeMovesTheBarToTheTarget() throws Exception {
        ExoPlayerActivity activity = openPlayer("Beach Walk");
        // Brightness is set to 50 and then to 0, so the icon is checked after a change down to the
        // lowest level.
        activity.showBrightnessDialog(50);
        activity.showBrightnessDialog(0);
        assertEquals(com.velvodor.player.R.drawable.ic_brightness_low_white_48dp,
                shadowOf(activity.brightnessIcon.getDrawable()).getCreatedFromResId());
        // A swipe to the middle of the 60 s video puts the bar (0..1000) in the middle.
        activity.playerController.seekTarget = 30000;
        activity.onSeekRequested(30000);
        assertEquals(500, activity.playerController.progressSeekBar.getProgress(), 20);
    }

    @Test
    public void backgroundVideoPausedByTheUserStaysPausedWhereItWasThroughACall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Row 1 is clicked directly; openPlayer also starts from row 1.
        RecyclerView videos = videoList(openHome()).getView().findViewById(com.ixrovel.music.R.id.list);
        com.ixrovel.music.fragments.VideoPageTest.row(videos, 1).performClick();
        org.robolectric.android.controller.ActivityController<ExoPlayerActivity> screen = Robolectric.buildActivity(
                ExoPlayerActivity.class, nextStarted(app, ExoPlayerActivity.class, true)).setup();
        // Here the state must be exactly READY, unlike openPlayer, which also accepts ENDED.
        waitFor(() -> ExoPlayerActivity.player != null && ExoPlayerActivity.player.getPlaybackState() == Player.STATE_READY);
        // The background-play button leaves the player, and the service plays on.
        screen.get().onPlayToggle();
        // Pausing and stopping the activity after the background toggle is what starts
        // BackgroundPlayService.
        screen.pause().stop();
        Intent play = nextStarted(app, com.velvodor.player.services.BackgroundPlayService.class, false);
        ServiceController<com.velvodor.player.services.BackgroundPlayService> background =
                Robolectric.buildService(com.velvodor.player.services.BackgroundPlayService.class, play).create().startCommand(0, 1);
        com.velvodor.player.services.BackgroundPlayService service = background.get();
        try {
            // Waits until the service's player is playing past 3 s, so the pause point is clearly
            // not the start.
            waitFor(() -> service.player != null && service.player.isPlaying() && service.player.getCurrentPosition() > 3000);
            // Paused with the home's mini player, the video stays where it was.
            service.pausePlayback();
            waitFor(() -> !service.player.getPlayWhenReady());
            long pausedAt = service.player.getCurrentPosition();
            assertTrue("paused at " + pausedAt, pausedAt > 3000);
            // A call takes the audio focus for a while: the paused video does not start.
            android.media.AudioManager audio = (android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
            // The shadow audio manager's last focus request is taken as the service's, and its
            // listener gets a transient loss, as during a call.
            shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
            // One second of main-looper time is run, so any delayed resume the loss posted would
            // have fired.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The player must stay paused and must not have gone back before the pause point.
            assertTrue(!service.player.getPlayWhenReady() && service.player.getCurrentPosition() >= pausedAt);
        } finally {
            background.destroy();
        }
    }

    /**
     * Depth-first, pre-order search: returns view itself if it matches, otherwise the first match
     * among the children in child order, or null when nothing matches.
     */
    static <T extends View> T findIn(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = findIn(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
