/*
 * Robolectric tests for the video player's MP3 button and the rename dialog on the sheet it shows.
 * Before each test, minute-long videos are written into a temporary folder and the device setup is
 * installed from it. After each test, the static players are released and the Remote Config
 * threshold key is cleared, so a threshold one test sets never reaches the test that expects none.
 * extractBeachWalk sets the threshold, opens "Beach Walk", taps the button and returns the dialog
 * showing once the MP3 has bytes; both rename tests start from that dialog.
 */
package com.velvodor.player.exoplayer;

import static com.ixrovel.music.Screens.clearRemoteConfig;
import static com.ixrovel.music.Screens.remoteConfig;
import static com.ixrovel.music.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Environment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The MP3 button of the video player opened from the home's Videos tab: a free user gets the
 * extract within the Remote Config threshold; with no threshold sent, the premium screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtractAudioTest {

    /**
     * Root handed to the device setup and to the Remote Config writes; JUnit deletes it after each
     * test, so no extracted or taken file carries over.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void storageWithVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Uses VideoPlayerTest's helper, so both classes play the same minute-long files.
        VideoPlayerTest.writeLongVideos(folder.getRoot());
        start.DeviceStandIns.install(app, folder.getRoot());
    }

    @After
    public void clear() throws Exception {
        // releasePlayers resets only static state plus the subtitles field, which is null in a new
        // instance, so a fresh VideoPlayerTest can run it here.
        new VideoPlayerTest().releasePlayers();
        clearRemoteConfig(folder.getRoot(), "premium_feature_threshold_data");
    }

    @Test
    public void withAThresholdTheButtonExtractsTheAudio() throws Exception {
        extractBeachWalk();
    }

    /** With a threshold set, the player's MP3 button extracts "Beach Walk": the result sheet. */
    private Dialog extractBeachWalk() throws Exception {
        // The mp3converter threshold sits under premium_feature_threshold_data;
        // withoutAThresholdTheButtonOpensThePremiumScreen relies on this key being absent.
        remoteConfig(folder.getRoot(), "{\"premium_feature_threshold_data\": {\"premium_threshold\":"
                + " {\"mp3converter\": {\"threshold\": \"3\", \"opt_option\": \"2\"}}}}");
        ExoPlayerActivity player = VideoPlayerTest.openPlayer("Beach Walk");
        player.findViewById(com.velvodor.player.R.id.mp3_convert).performClick();
        // The extract is looked for in MP3Extractor under the public Music directory, named after
        // the video with .mp3.
        File mp3 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "MP3Extractor/Beach Walk.mp3");
        // The file's length and a showing dialog are waited for together, and the latest dialog is
        // taken as the result sheet.
        waitFor(() -> mp3.length() > 0 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void withoutAThresholdTheButtonOpensThePremiumScreen() throws Exception {
        ExoPlayerActivity player = VideoPlayerTest.openPlayer("Beach Walk");
        player.findViewById(com.velvodor.player.R.id.mp3_convert).performClick();
        // With no threshold written, the click starts an activity with this action instead of
        // extracting anything.
        assertEquals("com.ixrovel.music.premium.PremiumPackScreenNot", shadowOf(player).getNextStartedActivity().getAction());
    }

    /** Taps the file name on the result sheet: the rename dialog. */
    private static MaterialDialog rename(Dialog sheet) {
        sheet.findViewById(com.ixrovel.themelib.R.id.ll_file_name).performClick();
        // The cast fails the test if the latest dialog is not the MaterialDialog that the
        // file-name tap opens.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void renamingToTheSameNameSaysTheNameIsSame() throws Exception {
        MaterialDialog rename = rename(extractBeachWalk());
        // The input is prefilled with the name without its .mp3 extension.
        assertEquals("Beach Walk", rename.getInputEditText().getText().toString());
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> !rename.isShowing());
        assertEquals("File name is same.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renamingToATakenNameBringsTheResultSheetBack() throws Exception {
        Dialog sheet = extractBeachWalk();
        MaterialDialog rename = rename(sheet);
        // createNewFile returns false if the file already exists, so the assert also shows the
        // name was free before; an empty file is enough to take it.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "MP3Extractor/Taken.mp3").createNewFile());
        rename.getInputEditText().setText("Taken");
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> !rename.isShowing());
        assertEquals("File name is already exist", ShadowToast.getTextOfLatestToast());
        // After the rejected rename, the result sheet is still showing.
        assertTrue(sheet.isShowing());
    }
}
