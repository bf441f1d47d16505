package start;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.MediaStore;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkCapabilities;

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
        // The device is online as a phone on Wi-Fi is: its network has internet and is validated.
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
    }

    /**
     * Starts the radio-station API stand-in over {@code folder} (an empty or missing folder gets
     * a few stations: tones with their language and tags) and points {@code radio.base.url} at it.
     */
    public static devicestub.RadioApiServer startRadioApi(File folder) throws IOException {
        String[][] stations = {{"US", "Morning_News", "english", "news,talk"},
                {"US", "Jazz_Corner", "english", "jazz,music"}, {"DE", "Rock_Welle", "german", "rock,music"}};
        folder.mkdirs();
        String[] present = folder.list();
        for (int i = 0; (present == null || present.length == 0) && i < stations.length; i++) {
            File country = new File(folder, stations[i][0]);
            country.mkdirs();
            writeTone(new File(country, stations[i][1] + ".wav"), 330 + 110 * i, 30);
            Files.write(new File(country, stations[i][1] + ".txt").toPath(),
                    ("language=" + stations[i][2] + "\ntags=" + stations[i][3] + "\n").getBytes());
        }
        devicestub.RadioApiServer server = new devicestub.RadioApiServer(folder).startServer();
        System.setProperty(org.ixrovel.transistor.retrofit.StationApi.BASE_URL_PROPERTY, server.baseUrl());
        return server;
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
        remoteConfig.addProperty("cp_data_dec25", "{\"status\": 1, \"data\": [{\"app_name\": \"Tone Studio\", \"package_name\": \"com.example.tonestudio\"}]}");
        remoteConfig.addProperty("game_zop_data_enabled_10_oct_25", true);
        remoteConfig.addProperty("PODCAST_ENABLED_KEY", true);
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
        startRadioApi(new File(folder, "radio"));

        // The calm-sleep catalogue: six categories of two sounds.
        File calm = new File(folder, "calm");
        if (!calm.isDirectory()) {
            String[] categories = {"Rain", "Ocean", "Forest", "Wind", "Fire", "Night"};
            for (int i = 0; i < categories.length; i++) {
                File category = new File(calm, categories[i]);
                category.mkdirs();
                writeTone(new File(category, categories[i] + "_Soft.wav"), 220 + 40 * i, 3);
                writeTone(new File(category, categories[i] + "_Deep.wav"), 110 + 20 * i, 4);
            }
        }
        String calmUrl = new devicestub.CalmApiServer(calm).startServer().baseUrl();
        System.setProperty(com.ixrovel.themelib.ConstantStrings.BASE_URL_PROPERTY, calmUrl);
        System.setProperty(com.ixrovel.themelib.ConstantStrings.IMAGE_BASE_URL_PROPERTY, calmUrl);

        // Podcast Index: a news feed and a music feed of two episodes.
        File podcasts = new File(folder, "podcasts");
        if (!podcasts.isDirectory()) {
            writeFeed(new File(podcasts, "Morning_News"), "News of the day, read slowly", "News");
            writeFeed(new File(podcasts, "Studio_Sessions"), "Live music from the studio", "Music");
        }
        System.setProperty(com.ixrovel.themelib.com.rocks.music.fragment.podcast.repository.PodcastRepository.BASE_URL_PROPERTY,
                new devicestub.PodcastIndexServer(podcasts).startServer().baseUrl());
    }

    private static void writeFeed(File feed, String description, String category) throws IOException {
        feed.mkdirs();
        try (java.io.Writer out = new java.io.FileWriter(new File(feed, "feed.properties"))) {
            out.write("description=" + description + "\nauthor=Local Studio\nlanguage=en\ncategories=" + category + "\n");
        }
        writeTone(new File(feed, "Episode_1.wav"), 330, 3);
        writeTone(new File(feed, "Episode_2.wav"), 392, 3);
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
