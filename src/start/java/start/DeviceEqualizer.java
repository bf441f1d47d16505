package start;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

/**
 * The device's equalizer effect, where Robolectric's own one has no presets, the level range
 * [0, 0] and no band level to read. As a device's audio effect engine, it has five bands (centred
 * on 60 Hz, 230 Hz, 910 Hz, 3.6 kHz and 14 kHz), levels from -1500 to 1500 mB, ten named presets
 * that set the band levels when used, and keeps the level it is given for each band (Robolectric's
 * effect keeps what is set). Registered for the start and the tests in robolectric.properties.
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {

    /** Band edges in milliHertz: band i spans EDGES[i] to EDGES[i + 1]. */
    private static final int[] EDGES = {30_000, 120_000, 460_000, 1_800_000, 7_000_000, 20_000_000};
    private static final String[] PRESETS = {"Normal", "Classical", "Dance", "Flat", "Folk",
            "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
    /** Each preset's level of each band, in millibels. */
    private static final int[][] PRESET_LEVELS = {
            {200, 0, 0, 0, 200}, {400, 200, -100, 300, 400}, {500, 100, 200, 300, 100},
            {0, 0, 0, 0, 0}, {200, 0, 100, 200, -100}, {400, 100, 700, 200, 0},
            {500, 300, 0, 100, 200}, {300, 200, -100, 200, 400}, {-100, 200, 400, 100, -200},
            {500, 300, -100, 300, 500}};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        ByteBuffer p = parameter.duplicate().order(ByteOrder.nativeOrder());
        int arg = p.limit() >= 8 ? p.getInt(4) : 0;
        switch (p.getInt(0)) {
            case Equalizer.PARAM_NUM_BANDS:
                return shorts(EDGES.length - 1);
            case Equalizer.PARAM_LEVEL_RANGE:
                return shorts(-1500, 1500);
            case Equalizer.PARAM_BAND_LEVEL:
                return shorts(0);
            case Equalizer.PARAM_BAND_FREQ_RANGE:
                return Optional.of(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder())
                        .putInt(EDGES[arg]).putInt(EDGES[arg + 1]).flip());
            case Equalizer.PARAM_GET_BAND:
                int band = 0;
                while (band < EDGES.length - 2 && arg >= EDGES[band + 1]) band++;
                return shorts(band);
            case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                return shorts(PRESETS.length);
            case Equalizer.PARAM_GET_PRESET_NAME:
                return Optional.of(ByteBuffer.wrap((PRESETS[arg] + '\0').getBytes(StandardCharsets.ISO_8859_1)));
            default:
                return super.getDefaultParameter(parameter);
        }
    }

    /** Using a preset sets every band to the preset's level; a preset the device lacks is refused. */
    @Override
    @Implementation
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        if (ByteBuffer.wrap(param).order(ByteOrder.nativeOrder()).getInt(0) == Equalizer.PARAM_CURRENT_PRESET) {
            int preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
            if (preset < 0 || preset >= PRESETS.length) return AudioEffect.ERROR_BAD_VALUE;
            for (int band = 0; band < PRESET_LEVELS[preset].length; band++) {
                byte[] key = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putInt(Equalizer.PARAM_BAND_LEVEL).putInt(band).array();
                super.native_setParameter(8, key, 2, shorts(PRESET_LEVELS[preset][band]).get().array());
            }
        }
        return super.native_setParameter(psize, param, vsize, value);
    }

    private static Optional<ByteBuffer> shorts(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(2 * values.length).order(ByteOrder.nativeOrder());
        for (int value : values) buffer.putShort((short) value);
        return Optional.of(buffer.flip());
    }
}
