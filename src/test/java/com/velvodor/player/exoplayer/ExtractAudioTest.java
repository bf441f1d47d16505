package com.velvodor.player.exoplayer;

import static com.ixrovel.music.Screens.clearRemoteConfig;
import static com.ixrovel.music.Screens.remoteConfig;
import static com.ixrovel.music.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Environment;

import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.velvodor.player.helper.ExoPlayerDataHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The video player's MP3 button: a free user gets the extract within the Remote Config threshold;
 * with no threshold sent, the premium screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtractAudioTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File video;

    @Before
    public void storageWithAVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        video = new File(movies, "Holiday.mp4");
        Files.write(video.toPath(), new byte[4096]);
        MediaFormat aac = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
        aac.setLong(MediaFormat.KEY_DURATION, 4_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getAbsolutePath()), aac, new byte[8192]);
        start.DeviceStandIns.install(app, Environment.getExternalStorageDirectory());
        shadowOf(app).grantPermissions(ThemeUtils.getPermissionReadAudio(), ThemeUtils.getPermissionReadVideo());
    }

    @After
    public void clear() throws Exception {
        clearRemoteConfig(folder.getRoot(), "premium_feature_threshold_data");
    }

    private ExoPlayerActivity playVideo() {
        VideoFileInfo info = new VideoFileInfo();
        info.file_path = video.getAbsolutePath();
        info.file_name = video.getName();
        ExoPlayerDataHolder.setVideoList(new ArrayList<>(Collections.singletonList(info)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExoPlayerActivity.class).putExtra("POS", 0);
        return Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void withAThresholdTheButtonExtractsTheAudio() throws Exception {
        remoteConfig(folder.getRoot(), "{\"premium_feature_threshold_data\": {\"premium_threshold\":"
                + " {\"mp3converter\": {\"threshold\": \"3\", \"opt_option\": \"2\"}}}}");
        ExoPlayerActivity player = playVideo();
        player.findViewById(com.velvodor.player.R.id.mp3_convert).performClick();
        File mp3 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "MP3Extractor/Holiday.mp3");
        waitFor(() -> mp3.length() > 0 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutAThresholdTheButtonOpensThePremiumScreen() {
        ExoPlayerActivity player = playVideo();
        player.findViewById(com.velvodor.player.R.id.mp3_convert).performClick();
        assertEquals("com.ixrovel.music.premium.PremiumPackScreenNot", shadowOf(player).getNextStartedActivity().getAction());
    }
}
