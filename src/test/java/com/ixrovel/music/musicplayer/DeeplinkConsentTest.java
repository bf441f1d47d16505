/*
 * Drives DeeplinkActivity with a file ACTION_VIEW intent of type video/mp4 under the temporary
 * media root. Before that, it installs DeviceStandIns on that root and grants ThemeUtils'
 * read-video permission. Each test gives Screens.waitFor the activity's finishing check, then
 * reads what the screen left behind: ad consent, the ExoPlayerActivity intent whose POS extra
 * indexes ExoPlayerDataHolder's list, the latest dialog no longer showing, or an error toast for a
 * missing file. openVideoLink repeats the first test's setup so the later tests start from the
 * same state.
 */
package com.ixrovel.music.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.ixrovel.music.Screens;
import com.ixrovel.themelib.ThemeUtils;
import com.velvodor.player.exoplayer.ExoPlayerActivity;
import com.velvodor.player.helper.ExoPlayerDataHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/**
 * A video opened from another app: the screen that takes it asks for ad consent first (the
 * service finds none required), then plays the video among its folder's videos.
 */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkConsentTest {

    /**
     * Each test gets a new root; every video path in the intents is resolved under it.
     */
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Test
    public void aVideoFromAnotherAppGathersConsentThenOpensThePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        start.DeviceStandIns.install(app, media.getRoot());
        shadowOf(app).grantPermissions(ThemeUtils.getPermissionReadVideo());
        File video = new File(media.getRoot(), "Movies/City Night.mp4");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(video), "video/mp4");
        // The manifest must route this exact intent (ACTION_VIEW, file URI, video/mp4) to
        // DeeplinkActivity; if nothing matches, resolveActivity returns null and this line throws
        // instead of failing the assertion.
        assertEquals(DeeplinkActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // Baseline: consent is absent before the screen runs, so the true read after it can only
        // come from DeeplinkActivity's work.
        assertFalse("no consent asked yet", ThemeUtils.canRequestAds(app));

        DeeplinkActivity opened = Robolectric.buildActivity(DeeplinkActivity.class, view).setup().get();
        Screens.waitFor(opened::isFinishing);
        assertTrue("consent gathered", ThemeUtils.canRequestAds(app));
        Intent player = Screens.nextStarted(opened, ExoPlayerActivity.class);
        // A missing POS extra gives -1, which is no valid list index, so the lookup below cannot
        // pass by accident.
        int position = player.getIntExtra("POS", -1);
        // The entry at POS must be the opened file itself, so the player starts on this video
        // within the list it was handed.
        assertEquals(video.getPath(), ExoPlayerDataHolder.getData().get(position).file_path);
    }

    /** A video link to this file on the device, opened with the read permission granted. */
    private DeeplinkActivity openVideoLink(String path) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        start.DeviceStandIns.install(app, media.getRoot());
        shadowOf(app).grantPermissions(ThemeUtils.getPermissionReadVideo());
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(media.getRoot(), path)), "video/mp4");
        return Robolectric.buildActivity(DeeplinkActivity.class, view).setup().get();
    }

    @Test
    public void theLoadingDialogClosesWhenThePlayerOpens() throws Exception {
        DeeplinkActivity opened = openVideoLink("Movies/City Night.mp4");
        Screens.waitFor(opened::isFinishing);
        Screens.nextStarted(opened, ExoPlayerActivity.class);
        // getLatestDialog is the most recently created dialog; it is null if none was shown, so
        // this line also needs the loading dialog to have existed.
        assertFalse("loading dialog closed", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLinkToAVideoThatIsGoneSaysSoAndCloses() throws Exception {
        DeeplinkActivity opened = openVideoLink("Movies/Deleted Clip.mp4");
        Screens.waitFor(opened::isFinishing);
        assertTrue("screen closed", opened.isFinishing());
        // Exact toast text; changing the message string breaks this test.
        assertEquals("Error! Not able to open this file.", ShadowToast.getTextOfLatestToast());
        assertFalse("loading dialog closed", ShadowDialog.getLatestDialog().isShowing());
    }
}
