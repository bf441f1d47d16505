package com.ixrovel.music.hamburger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.ixrovel.music.Screens;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.velvodor.player.exoplayer.ExoPlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The home menu's network-stream dialog: its words, and OK on a URL opens the video player at the stream's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkStreamDialogTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Test
    public void aUrlFromTheNetworkStreamDialogOpensTheVideoPlayer() throws Exception {
        start.DeviceStandIns.install(RuntimeEnvironment.getApplication(), media.getRoot());
        BaseActivity home = Screens.home();
        // Selecting the networkStream item on the current tab fragment is what opens the dialog,
        // so the latest dialog shown is the one under test.
        home.mainFragment.getPagerAdapter().getTabFragment()
                .onOptionsItemSelected(new RoboMenuItem(com.ixrovel.R.id.networkStream));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        // Waits until the dialog is laid out, so its texts are reachable and the bitmap below gets
        // a non-zero size, which createBitmap requires.
        Screens.waitFor(() -> window.getWidth() > 0);
        List<String> texts = Screens.texts(window);
        assertTrue(texts.toString(), texts.containsAll(List.of("Network stream", "YouTube link", "Reset")));
        EditText url = dialog.findViewById(com.velvodor.player.R.id.editUrl);
        // The hint is compared with the app's string resource rather than a literal, so a
        // translation or wording change does not break the test.
        assertEquals(home.getString(com.ixrovel.music.R.string.home_stream_url_hint), url.getHint().toString());
        Bitmap shown = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shown));
        new File("target/screens").mkdirs();
        try (FileOutputStream png = new FileOutputStream("target/screens/network-stream-dialog.png")) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, png);
        }

        url.setText("https://media.example/live/stream.m3u8");
        dialog.findViewById(com.velvodor.player.R.id.ok).performClick();
        // OK must close the dialog as well as start the player.
        assertFalse(dialog.isShowing());
        Intent player = Screens.nextStarted(home, ExoPlayerActivity.class);
        List<?> videos = (List<?>) player.getSerializableExtra("IDLIST");
        // The player receives a list of VideoFileInfo under IDLIST, and its first entry carries
        // the typed URL unchanged as its path.
        assertEquals("https://media.example/live/stream.m3u8", ((VideoFileInfo) videos.get(0)).file_path);
        // The default of -1 makes this fail if DURATION is missing, so a value of 0 proves the
        // extra was set.
        assertEquals(0L, player.getLongExtra("DURATION", -1));
    }

    @Test
    public void aYouTubeLinkOnTheNetworkStreamScreenStartsTheYouTubePlayer() throws Exception {
        start.DeviceStandIns.install(RuntimeEnvironment.getApplication(), media.getRoot());
        NetworkStreamActivity screen = org.robolectric.Robolectric.buildActivity(NetworkStreamActivity.class).setup().get();
        screen.urlEditText.setText("https://www.youtube.com/watch?v=aqz-KE-bpKQ");
        // With the box ticked the link goes to the YouTube path, which starts a service instead of
        // an activity.
        screen.checkBox.setChecked(true);
        screen.okButton.performClick();
        Intent player = com.ixrovel.music.fragments.VideoPageTest.nextStarted(RuntimeEnvironment.getApplication(),
                com.ixrovel.mytube.PlayerService.class, false);
        assertEquals("com.ixrovel.ytube.action.playingweb", player.getAction());
        // Only the value of the v= query parameter reaches the service as VID_ID.
        assertEquals("aqz-KE-bpKQ", player.getStringExtra("VID_ID"));
    }
}
