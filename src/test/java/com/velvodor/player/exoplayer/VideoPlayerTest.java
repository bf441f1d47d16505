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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.newui.PlayerView;
import com.ixrovel.music.hamburger.BaseActivity;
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

/** The video player opened from a row of the home's Videos tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayerTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Before
    public void deviceStandIns() throws Exception {
        start.DeviceStandIns.writeVideos(media.getRoot());
        start.DeviceStandIns.install(RuntimeEnvironment.getApplication(), media.getRoot());
    }

    @After
    public void releasePlayers() {
        // Resume positions are kept in a static map: the next test starts its files from 0.
        ExoPlayerBookmarkDataHolder.INSTANCE.bookmarks = null;
        if (ExoPlayerActivity.player != null) {
            ExoPlayerActivity.player.release();
            ExoPlayerActivity.player = null;
        }
    }

    /** Taps the row of {@code title} in the Videos tab and opens the player it starts. */
    static ExoPlayerActivity openPlayer(String title) throws Exception {
        BaseActivity home = openHome();
        RecyclerView videos = videoList(home).getView().findViewById(com.ixrovel.music.R.id.list);
        for (int i = 1; i < videos.getAdapter().getItemCount(); i++) {
            View row = com.ixrovel.music.fragments.VideoPageTest.row(videos, i);
            if (((TextView) row.findViewById(com.ixrovel.music.R.id.title)).getText().toString().startsWith(title)) {
                row.performClick();
            }
        }
        Intent intent = nextStarted(RuntimeEnvironment.getApplication(), ExoPlayerActivity.class, true);
        ExoPlayerActivity activity = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup().get();
        try {
            waitFor(() -> ExoPlayerActivity.player != null && ExoPlayerActivity.player.getPlaybackState() >= Player.STATE_READY);
        } catch (AssertionError e) {
            Player p = ExoPlayerActivity.player;
            throw new AssertionError(p == null ? "no player" : "state " + p.getPlaybackState() + " error " + p.getPlayerError()
                    + " items " + p.getMediaItemCount() + " at " + p.getCurrentPosition() + " intent " + intent.getExtras());
        }
        // Here the shadow clock runs the short files through in moments: the test holds the
        // player where it looks, as a user pausing and seeking.
        ExoPlayerActivity.player.pause();
        return activity;
    }

    static void seek(Player player, long positionMs) throws InterruptedException {
        player.seekTo(positionMs);
        waitFor(() -> player.getPlaybackState() == Player.STATE_READY && player.getCurrentPosition() == positionMs);
    }

    @Test
    public void speedDialogAndResizeButtonChangeThePlayer() throws Exception {
        ExoPlayerActivity activity = openPlayer("Beach Walk");
        activity.findViewById(com.velvodor.player.R.id.playbackspeed).performClick();
        Dialog speed = ShadowDialog.getLatestDialog();
        speed.findViewById(com.ixrovel.themelib.R.id.increase_speed).performClick();
        speed.findViewById(com.ixrovel.themelib.R.id.increase_speed).performClick();
        assertEquals("120", ((TextView) speed.findViewById(com.ixrovel.themelib.R.id.et_speed)).getText().toString());
        assertEquals(1.2f, ExoPlayerActivity.player.getPlaybackParameters().speed, 0.001f);
        View dialog = speed.getWindow().getDecorView();
        dialog.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        dialog.layout(0, 0, dialog.getMeasuredWidth(), dialog.getMeasuredHeight());
        render(dialog, "video-speed-dialog");

        activity.findViewById(com.velvodor.player.R.id.media_controller_crop).performClick();
        assertEquals(PlayerView.RESIZE_MODE_FILL, activity.playerView.getResizeMode());
    }

    @Test
    public void subtitleFilePickedInTheChooserShowsItsCue() throws Exception {
        ExoPlayerActivity activity = openPlayer("Beach Walk");
        activity.showSubtitleDialog(activity);
        ShadowDialog.getLatestDialog().findViewById(com.velvodor.player.R.id.offlineSubtitle).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView list = findIn(chooser.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).contains("Beach Walk.srt")) {
                list.performItemClick(null, i, i);
            }
        }
        seek(ExoPlayerActivity.player, 3000);
        waitFor(() -> "The tide comes in".contentEquals(activity.subtitleView.getText()));
        assertEquals(View.VISIBLE, activity.subtitleView.getVisibility());
        render(activity.getWindow().getDecorView(), "video-player-subtitle");
    }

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
