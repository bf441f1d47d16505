package start;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Registers the device stand-ins of stubs/ with Robolectric, as the start and the tests need
 * them: the {@code media} provider over a folder of media files, and the app's bound services.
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
        bind(context, com.ixrovel.music.MediaPlaybackServiceMusic.class);
        bind(context, com.velvodor.player.services.BackgroundPlayService.class);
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
            writeTone(new File(country, stations[i][1] + ".wav"), 330 + 110 * i, 3);
            java.nio.file.Files.write(new File(country, stations[i][1] + ".txt").toPath(),
                    ("language=" + stations[i][2] + "\ntags=" + stations[i][3] + "\n").getBytes());
        }
        devicestub.RadioApiServer server = new devicestub.RadioApiServer(folder).startServer();
        System.setProperty(org.ixrovel.transistor.retrofit.StationApi.BASE_URL_PROPERTY, server.baseUrl());
        return server;
    }

    /**
     * What the host does for bindService: creates the service and hands its binder to the
     * connection (Robolectric otherwise connects with a null binder).
     */
    private static void bind(Context context, Class<? extends Service> type) {
        Service service = Robolectric.setupService(type);
        Shadows.shadowOf((Application) context.getApplicationContext()).setComponentNameAndServiceForBindService(
                new ComponentName(context, type), service.onBind(new Intent(context, type)));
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
