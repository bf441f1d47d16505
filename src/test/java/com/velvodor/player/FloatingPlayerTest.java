/*
 * Tests the floating PlayerService with a generated one-second WAV. The test puts the file in
 * ExoPlayerDataHolder, allows overlays, and starts the service with ACTION_PLAY, index 0 and
 * position 0. It then polls the static MyExoPlayer.player until it is ready or ended, advancing
 * the shadow main looper meanwhile. Finally it checks for one media item, a length of about a
 * second and a player view attached to a window, and destroys the service.
 */
package com.velvodor.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.media3.common.Player;

import com.ixrovel.themelib.video.VideoFileInfo;
import com.velvodor.player.floating.MyExoPlayer;
import com.velvodor.player.floating.PlayerService;
import com.velvodor.player.helper.ExoPlayerDataHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Collections;

/**
 * The floating video player: started with the queue in ExoPlayerDataHolder and the index/position
 * in its intent, it opens the file in its window and the player gets ready to play it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatingPlayerTest {

    /** One second of 16-bit mono PCM silence at 8 kHz as a WAV file. */
    private static File writeWav(File file) throws IOException {
        // 8000 samples of 2 bytes give 16000 data bytes, which is exactly one second of mono
        // audio.
        int sampleRate = 8000;
        int dataSize = sampleRate * 2;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 36 + 16000 = 16036, the 44-byte header plus the data minus the first 8
        // bytes.
        header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        // A 16-byte fmt chunk: format 1 (PCM), 1 channel, 8000 Hz, 16000 bytes per second, 2-byte
        // frames, 16 bits.
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes()).putInt(dataSize);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            // All-zero samples, so the clip is silence.
            out.write(new byte[dataSize]);
        }
        return file;
    }

    @Test
    public void playsTheQueuedFileInTheFloatingWindow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File media = writeWav(new File(app.getCacheDir(), "clip.wav"));
        VideoFileInfo info = new VideoFileInfo();
        info.file_path = media.getAbsolutePath();
        info.file_name = media.getName();
        // The service takes its queue from the holder, so the queue must be set before the service
        // starts.
        ExoPlayerDataHolder.setData(Collections.singletonList(info));
        // Overlay drawing is allowed so the service can add its floating window.
        ShadowSettings.setCanDrawOverlays(true);

        Intent intent = new Intent(app, PlayerService.class)
                .setAction(PlayerService.ACTION_PLAY)
                .putExtra("KEY_CURRENT_VIDEO_INDEX", 0)
                .putExtra("KEY_SEEK_POSITION", 0L);
        // create followed by startCommand(0, 1) runs onStartCommand with flags 0 and start id 1.
        ServiceController<PlayerService> controller = Robolectric.buildService(PlayerService.class, intent)
                .create().startCommand(0, 1);

        // A static field the service fills while handling the start command.
        Player player = MyExoPlayer.player;
        assertNotNull(player);
        long deadline = System.currentTimeMillis() + 10_000;
        while (player.getPlaybackState() != Player.STATE_READY && player.getPlaybackState() != Player.STATE_ENDED
                && System.currentTimeMillis() < deadline) {
            // The player's clock is the shadow clock: advance it while its playback thread works.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // ENDED is accepted too, because a one-second clip may already have finished by the time
        // it is checked.
        assertTrue("state " + player.getPlaybackState(), player.getPlaybackState() == Player.STATE_READY
                || player.getPlaybackState() == Player.STATE_ENDED);
        assertEquals(1, player.getMediaItemCount());
        // Both sides are rounded to tenths of a second: 1000 ms gives 10, so any duration from 950
        // up to but not including 1050 ms passes.
        assertEquals(Math.round(1000 / 100.0), Math.round(player.getDuration() / 100.0));
        assertTrue(MyExoPlayer.playerView.isAttachedToWindow());

        controller.destroy();
    }
}
