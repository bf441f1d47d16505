package start;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.MediaStore;

import org.robolectric.Shadows;
import org.robolectric.Robolectric;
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
        DeviceServices.forThisApplication();
        folder.mkdirs();
        String[] present = folder.list();
        if (present == null || present.length == 0) {
            writeTone(new File(folder, "Morning Tone.wav"), 440, 3);
            writeTone(new File(folder, "Evening Tone.wav"), 523, 4);
            writeVideos(folder);
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
                devicestub.MediaProvider.install(context, folder));
        registerSoundTracks(folder);
        // The device's MediaPlayer reads a file's or a URL's length from the media itself.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            int length = mediaLength(source);
            return length < 0 ? null : new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(length, 0);
        });
        // The device is online as a phone on Wi-Fi is: its network has internet and is validated.
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        // The host creates the manifest's providers at the app's start; Robolectric only on first use.
        // A new application is a new process: ProcessLifecycleOwner counts no activities yet.
        try {
            Object owner = androidx.lifecycle.ProcessLifecycleOwner.get();
            for (String field : new String[] {"mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"}) {
                java.lang.reflect.Field f = owner.getClass().getDeclaredField(field);
                f.setAccessible(true);
                f.set(owner, field.endsWith("Sent") ? (Object) true : (Object) 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class);
    }

    /**
     * Tells the host's media extractor the sound track of each MP4 video under {@code folder}, as a
     * device's extractor reads it from the file: its type, rate, channels and length, and its samples.
     */
    private static void registerSoundTracks(File folder) throws IOException {
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                registerSoundTracks(file);
                continue;
            }
            if (!file.getName().toLowerCase(java.util.Locale.ROOT).endsWith(".mp4")) {
                continue;
            }
            java.nio.ByteBuffer b = devicestub.MediaProvider.readMoov(file);
            // each trak of the movie whose handler is 'soun'
            for (int trak = 0; b != null && trak + 8 <= b.capacity() && b.getInt(trak) >= 8; trak += b.getInt(trak)) {
                long[] track = new long[7];
                if (b.getInt(trak + 4) != 0x7472616b || !readSoundTrack(b, trak + 8, trak + b.getInt(trak), track)) {
                    continue;
                }
                String fourcc = new String(be((int) track[2]), StandardCharsets.US_ASCII);
                String mime = fourcc.equals("sowt") || fourcc.equals("twos") ? android.media.MediaFormat.MIMETYPE_AUDIO_RAW
                        : fourcc.equals("mp4a") ? android.media.MediaFormat.MIMETYPE_AUDIO_AAC : "audio/" + fourcc.trim();
                android.media.MediaFormat format = android.media.MediaFormat.createAudioFormat(mime, (int) track[4], (int) track[3]);
                format.setLong(android.media.MediaFormat.KEY_DURATION, track[0] == 0 ? 0 : track[1] * 1_000_000L / track[0]);
                byte[] samples = new byte[(int) track[6]];
                try (java.io.RandomAccessFile in = new java.io.RandomAccessFile(file, "r")) {
                    in.seek(track[5]);
                    in.readFully(samples);
                }
                org.robolectric.shadows.ShadowMediaExtractor.addTrack(
                        org.robolectric.shadows.util.DataSource.toDataSource(file.getAbsolutePath()), format, samples);
            }
        }
    }

    /**
     * Reads a track's boxes in [from, to) into {@code track} (time scale, length, sample entry
     * type, channels, rate, first chunk's offset, bytes of all samples); true for a sound track.
     */
    private static boolean readSoundTrack(java.nio.ByteBuffer b, int from, int to, long[] track) {
        boolean sound = false;
        for (int at = from; at + 8 <= to; at += b.getInt(at)) {
            int length = b.getInt(at);
            int body = at + 8;
            if (length < 8 || at + length > to) {
                break;
            }
            switch (b.getInt(at + 4)) {
                case 0x6d646961: // mdia
                case 0x6d696e66: // minf
                case 0x7374626c: // stbl
                    sound |= readSoundTrack(b, body, at + length, track);
                    break;
                case 0x68646c72: // hdlr
                    sound |= b.getInt(body + 8) == 0x736f756e; // 'soun'
                    break;
                case 0x6d646864: // mdhd
                    boolean v1 = b.get(body) == 1;
                    track[0] = b.getInt(body + (v1 ? 20 : 12)) & 0xffffffffL;
                    track[1] = v1 ? b.getLong(body + 24) : b.getInt(body + 16) & 0xffffffffL;
                    break;
                case 0x73747364: // stsd: the first sample entry
                    track[2] = b.getInt(body + 12);
                    track[3] = b.getShort(body + 32);
                    track[4] = b.getInt(body + 40) >>> 16;
                    break;
                case 0x7374737a: // stsz: one size for every sample, or each sample's own
                    long each = b.getInt(body + 4) & 0xffffffffL;
                    long count = b.getInt(body + 8) & 0xffffffffL;
                    track[6] = each * count;
                    for (int i = 0; each == 0 && i < count; i++) {
                        track[6] += b.getInt(body + 12 + 4 * i) & 0xffffffffL;
                    }
                    break;
                case 0x7374636f: // stco
                    track[5] = b.getInt(body + 8) & 0xffffffffL;
                    break;
                default:
                    break;
            }
        }
        return sound;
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
        File icon = new File(folder, "tone-studio.png");
        writeCover(icon, "Tone Studio");
        // Keys the server side switches on for the start, one line a part.
        remoteConfig.addProperty("cp_data_dec25", "{\"status\": 1, \"data\": [{\"app_name\": \"Tone Studio\", \"package_name\": \"com.example.tonestudio\","
                + " \"app_url\": \"https://play.google.com/store/apps/details?id=com.example.tonestudio\", \"icon_url\": \"" + icon.toURI()
                + "\", \"app_banner_url\": \"\", \"app_detail\": \"Tones to record and tune\", \"open_webview\": false, \"webview_url\": \"\"}]}");
        remoteConfig.addProperty("game_zop_data_enabled_10_oct_25", true);
        remoteConfig.addProperty("PODCAST_ENABLED_KEY", true);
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
                writeCover(new File(category, "cover.png"), categories[i]);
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

    private static void writeFeed(File feed, String description, String category) throws IOException {
        feed.mkdirs();
        try (java.io.Writer out = new java.io.FileWriter(new File(feed, "feed.properties"))) {
            out.write("description=" + description + "\nauthor=Local Studio\nlanguage=en\ncategories=" + category + "\n");
        }
        writeTone(new File(feed, "Episode_1.wav"), 330, 3);
        writeTone(new File(feed, "Episode_2.wav"), 392, 3);
    }

    /** Two folders of small MP4 videos, one with a subtitle file beside it. */
    public static void writeVideos(File folder) throws IOException {
        File movies = new File(folder, "Movies");
        File trips = new File(folder, "Trips");
        movies.mkdirs();
        trips.mkdirs();
        writeVideo(new File(movies, "Beach Walk.mp4"), 6, 640, 360);
        writeVideo(new File(movies, "City Night.mp4"), 4, 320, 240);
        writeVideo(new File(movies, "Garden.mp4"), 3, 480, 270);
        writeVideo(new File(trips, "Mountain Road.mp4"), 5, 640, 480);
        writeVideo(new File(trips, "River Boat.mp4"), 2, 320, 180);
        try (FileOutputStream out = new FileOutputStream(new File(movies, "Beach Walk.srt"))) {
            out.write(("1\n00:00:00,500 --> 00:00:02,000\nWaves on the sand\n\n"
                    + "2\n00:00:02,500 --> 00:00:05,000\nThe tide comes in\n\n").getBytes("UTF-8"));
        }
    }

    /**
     * Writes an MP4 file: a movie header of the given length, a video track of the given size (its
     * sample table is empty: nothing here encodes pictures) and a track of 8 kHz 16-bit mono PCM
     * ('sowt') silence that a player plays for the whole length.
     */
    public static void writeVideo(File file, int seconds, int width, int height) throws IOException {
        int rate = 8000;
        int samples = rate * seconds;
        int[] unity = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        java.io.ByteArrayOutputStream matrix = new java.io.ByteArrayOutputStream();
        for (int m : unity) {
            matrix.write(be(m));
        }
        byte[] mvhd = box("mvhd", be(0), be(0), be(0), be(1000), be(seconds * 1000), be(0x10000),
                new byte[] {1, 0}, new byte[10], matrix.toByteArray(), new byte[24], be(3));
        byte[] dinf = box("dinf", box("dref", be(0), be(1), box("url ", be(1))));
        byte[] emptyTables = cat(box("stts", be(0), be(0)), box("stsc", be(0), be(0)),
                box("stsz", be(0), be(0), be(0)), box("stco", be(0), be(0)));
        byte[] avc1 = box("avc1", new byte[6], new byte[] {0, 1}, new byte[16], sh(width), sh(height),
                be(0x480000), be(0x480000), be(0), sh(1), new byte[32], sh(0x18), sh(-1));
        byte[] video = box("trak",
                box("tkhd", be(3), be(0), be(0), be(1), be(0), be(seconds * 1000), new byte[8], be(0), be(0),
                        matrix.toByteArray(), be(width << 16), be(height << 16)),
                box("mdia", box("mdhd", be(0), be(0), be(0), be(1000), be(seconds * 1000), be(0x55c40000)),
                        box("hdlr", be(0), be(0), "vide".getBytes("US-ASCII"), new byte[12], "Video\0".getBytes("US-ASCII")),
                        box("minf", box("vmhd", be(1), new byte[8]), dinf,
                                box("stbl", box("stsd", be(0), be(1), avc1), emptyTables))));
        byte[] sowt = box("sowt", new byte[6], new byte[] {0, 1}, new byte[8], sh(1), sh(16), be(0), be(rate << 16));
        int moovBody = 0;
        byte[][] audio = new byte[1][];
        for (int pass = 0; pass < 2; pass++) {
            // The chunk offset points past ftyp and moov into mdat: the second pass knows moov's size.
            int offset = 24 + 8 + moovBody + 8;
            audio[0] = box("trak",
                    box("tkhd", be(3), be(0), be(0), be(2), be(0), be(seconds * 1000), new byte[8], be(0),
                            new byte[] {1, 0, 0, 0}, matrix.toByteArray(), be(0), be(0)),
                    box("mdia", box("mdhd", be(0), be(0), be(0), be(rate), be(samples), be(0x55c40000)),
                            box("hdlr", be(0), be(0), "soun".getBytes("US-ASCII"), new byte[12], "Sound\0".getBytes("US-ASCII")),
                            box("minf", box("smhd", be(0), be(0)), dinf,
                                    box("stbl", box("stsd", be(0), be(1), sowt),
                                            box("stts", be(0), be(1), be(samples), be(1)),
                                            box("stsc", be(0), be(1), be(1), be(samples), be(1)),
                                            box("stsz", be(0), be(2), be(samples)),
                                            box("stco", be(0), be(1), be(offset))))));
            moovBody = mvhd.length + video.length + audio[0].length;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(box("ftyp", "isom".getBytes("US-ASCII"), be(0x200), "isommp41".getBytes("US-ASCII")));
            out.write(box("moov", mvhd, video, audio[0]));
            out.write(be(8 + samples * 2));
            out.write("mdat".getBytes("US-ASCII"));
            out.write(new byte[samples * 2]);
        }
    }

    private static byte[] box(String type, byte[]... parts) throws IOException {
        byte[] body = cat(parts);
        return cat(be(8 + body.length), type.getBytes("US-ASCII"), body);
    }

    private static byte[] cat(byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static byte[] be(int v) {
        return new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    private static byte[] sh(int v) {
        return new byte[] {(byte) (v >>> 8), (byte) v};
    }

    /**
     * Starts the OpenSubtitles stand-in over {@code folder} (an empty or missing folder gets two
     * .srt files) and points the app's subtitle search at it.
     */
    public static devicestub.OpenSubtitlesServer startSubtitleServer(File folder) throws IOException {
        folder.mkdirs();
        String[] present = folder.list();
        if (present == null || present.length == 0) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, "Beach Walk.srt"))) {
                out.write("1\n00:00:01,000 --> 00:00:05,000\nSea breeze\n\n".getBytes("UTF-8"));
            }
            try (FileOutputStream out = new FileOutputStream(new File(folder, "City Night.srt"))) {
                out.write("1\n00:00:00,500 --> 00:00:03,000\nStreet lights\n\n".getBytes("UTF-8"));
            }
        }
        devicestub.OpenSubtitlesServer server = new devicestub.OpenSubtitlesServer(folder).startServer();
        System.setProperty(com.quararia.opensubtitlesandroid.OpenSubtitlesUrlBuilder.BASE_URL_PROPERTY, server.baseUrl());
        return server;
    }

    /** Length in ms of the audio that a MediaPlayer source names (a path or an http URL), or -1. */
    private static int mediaLength(org.robolectric.shadows.util.DataSource source) {
        try {
            java.lang.reflect.Field named = source.getClass().getDeclaredField("dataSource");
            named.setAccessible(true);
            String name = (String) named.get(source);
            File file = new File(name.startsWith("file://") ? name.substring(7) : name);
            if (name.startsWith("http")) {
                java.net.URLConnection connection = new java.net.URL(name).openConnection();
                String path = connection.getURL().getPath();
                String type = String.valueOf(connection.getContentType());
                // The file's kind is named by its extension, or else by the answer's content type.
                String kind = path.lastIndexOf('.') > path.lastIndexOf('/') ? path.substring(path.lastIndexOf('.'))
                        : type.contains("mpeg") ? ".mp3" : "." + type.substring(type.indexOf('/') + 1).replace("x-", "");
                file = File.createTempFile("media", kind);
                file.deleteOnExit();
                try (java.io.InputStream in = connection.getInputStream()) {
                    java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
            return (int) Math.round(org.jaudiotagger.audio.AudioFileIO.read(file).getAudioHeader().getPreciseTrackLength() * 1000);
        } catch (Exception unreadable) {
            return -1;
        }
    }

    /** A catalogue entry's picture: its name in white on a dark tile whose colour comes from the name. */
    public static void writeCover(File file, String name) throws IOException {
        java.awt.image.BufferedImage tile = new java.awt.image.BufferedImage(240, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = tile.createGraphics();
        g.setColor(new java.awt.Color(name.hashCode() & 0x7F7F7F));
        g.fillRect(0, 0, 240, 200);
        g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(java.awt.Color.WHITE);
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 40));
        g.drawString(name, 120 - g.getFontMetrics().stringWidth(name) / 2, 114);
        g.dispose();
        javax.imageio.ImageIO.write(tile, "png", file);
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
