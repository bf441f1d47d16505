package start;

import android.content.Context;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import com.google.gson.JsonObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Registers the device stand-ins of stubs/ with Robolectric, as the start and the tests need
 * them: the {@code media} provider over a folder of media files. The app's services are run by
 * {@link DeviceServices}.
 */
public final class DeviceStandIns {

    private DeviceStandIns() {
    }

    /** Registers the media provider over {@code folder}; an empty or missing folder gets a few tones. */
    public static void install(Context context, File folder) throws IOException {
        folder.mkdirs();
        String[] present = folder.list();
        if (present == null || present.length == 0) {
            writeTone(new File(folder, "Morning Tone.wav"), 440, 3);
            writeTone(new File(folder, "Evening Tone.wav"), 523, 4);
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
                devicestub.MediaProvider.install(context, folder));
        // The host creates the manifest's providers at the app's start; Robolectric only on first use.
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class);
    }

    /**
     * The servers' part of the start: names the Remote Config file whose values the Remote Config
     * stand-in's fetch takes (what the server would switch on), starts each local stand-in server
     * of stubs/ over a sub-folder of {@code folder} (filled with a few files when empty) and points
     * the app's URL setting at it. Runs before the Application is created.
     */
    public static void servers(File folder) throws IOException {
        folder.mkdirs();
        JsonObject remoteConfig = new JsonObject();
        // Keys the server side switches on for the start, one line a part.
        remoteConfig.addProperty("app_open_ads_enable_config_for_resume", true);
        remoteConfig.addProperty("UNMIX_ENABLED_KEY", true);
        File rc = new File(folder, "remote-config.json");
        Files.write(rc.toPath(), remoteConfig.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.remoteconfig.file", rc.getPath());

        File games = new File(folder, "games");
        File game = new File(games, "Puzzle/Tone Match");
        if (!games.isDirectory() && game.mkdirs()) {
            Files.write(new File(game, "index.html").toPath(),
                    "<html><body><h1>Tone Match</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty(com.example.game_lib.GameRetrofitInstance.BASE_URL_PROPERTY,
                new devicestub.GameApiServer(games).startServer().baseUrl());

        File songs = new File(folder, "unmix");
        if (!songs.isDirectory() && songs.mkdirs()) {
            writeTone(new File(songs, "Demo Tone.wav"), 330, 3);
        }
        System.setProperty(com.zenlalin.unmix_media.utils.UnMixConstants.BASE_URL_PROPERTY,
                new devicestub.UnMixServer(songs).startServer().baseUrl());

        File videos = new File(folder, "youtube");
        File video = new File(videos, "Tone0000001");
        if (!videos.isDirectory() && video.mkdirs()) {
            writeTone(new File(video, "Tone Clip.wav"), 392, 3);
            java.awt.image.BufferedImage thumb = new java.awt.image.BufferedImage(320, 180, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = thumb.createGraphics();
            g.setColor(new java.awt.Color(0x3F51B5));
            g.fillRect(0, 0, 320, 180);
            g.dispose();
            javax.imageio.ImageIO.write(thumb, "jpg", new File(video, "mqdefault.jpg"));
        }
        String youtube = new devicestub.YouTubeServer(videos).startServer().baseUrl();
        System.setProperty(com.ixrovel.mytube.YoutubeUrls.BASE_URL_PROPERTY, youtube);
        System.setProperty(com.ixrovel.mytube.YoutubeUrls.IMAGE_BASE_URL_PROPERTY, youtube);
    }

    /** Writes a mono 16-bit PCM WAV file with a sine tone. */
    public static void writeTone(File file, int hertz, int seconds) throws IOException {
        int rate = 8000;
        int samples = rate * seconds;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            for (int i = 0; i < samples; i++) {
                short v = (short) (Math.sin(2 * Math.PI * hertz * i / rate) * 8000);
                out.writeShort(Short.reverseBytes(v));
            }
        }
    }
}
