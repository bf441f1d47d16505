package start;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.nio.ByteBuffer;

/**
 * The device's audio output, which Robolectric takes in at once: a track plays its frames at its
 * sample rate while it plays (by the host's clock), and takes no more than its buffer holds beyond
 * what it has played. So songs last as long as they would on a device instead of ending within one
 * step of the player. Registered for the start and the tests in robolectric.properties.
 */
@Implements(AudioTrack.class)
public class DeviceAudioTrack extends ShadowAudioTrack {

    @RealObject
    private AudioTrack track;
    private long writtenBytes;
    private long playedFrames;
    private long playingSinceMs = -1;

    private long headFrames() {
        long frames = playedFrames;
        if (playingSinceMs >= 0) {
            frames += (SystemClock.uptimeMillis() - playingSinceMs) * track.getSampleRate() / 1000;
        }
        return Math.min(frames, writtenBytes / frameBytes());
    }

    private int frameBytes() {
        int sample;
        switch (track.getAudioFormat()) {
            case AudioFormat.ENCODING_PCM_8BIT:
                sample = 1;
                break;
            case AudioFormat.ENCODING_PCM_24BIT_PACKED:
                sample = 3;
                break;
            case AudioFormat.ENCODING_PCM_FLOAT:
            case AudioFormat.ENCODING_PCM_32BIT:
                sample = 4;
                break;
            default:
                sample = 2;
        }
        return Math.max(1, sample * track.getChannelCount());
    }

    /** How many of size bytes fit in the buffer now. */
    private int room(int size) {
        long buffered = writtenBytes - headFrames() * frameBytes();
        int bufferFrames = track.getBufferSizeInFrames() > 0 ? track.getBufferSizeInFrames() : track.getSampleRate() / 2;
        long free = (long) bufferFrames * frameBytes() - buffered;
        int accepted = (int) Math.max(0, Math.min(size, free - free % frameBytes()));
        writtenBytes += accepted;
        return accepted;
    }

    @Override
    @Implementation
    protected int native_write_byte(byte[] audioData, int offsetInBytes, int sizeInBytes, int format, boolean isBlocking) {
        int accepted = room(sizeInBytes);
        return accepted == 0 ? 0 : super.native_write_byte(audioData, offsetInBytes, accepted, format, isBlocking);
    }

    @Override
    @Implementation
    protected int native_write_native_bytes(ByteBuffer audioData, int positionInBytes, int sizeInBytes, int format, boolean blocking) {
        int accepted = room(sizeInBytes);
        return accepted == 0 ? 0 : super.native_write_native_bytes(audioData, positionInBytes, accepted, format, blocking);
    }

    @Override
    @Implementation
    protected int getPlaybackHeadPosition() {
        return (int) headFrames();
    }

    @Override
    @Implementation
    protected void play() {
        super.play();
        if (playingSinceMs < 0) {
            playingSinceMs = SystemClock.uptimeMillis();
        }
    }

    @Implementation
    protected void native_pause() {
        playedFrames = headFrames();
        playingSinceMs = -1;
    }

    @Override
    @Implementation
    protected void flush() {
        super.flush();
        writtenBytes = 0;
        playedFrames = 0;
        if (playingSinceMs >= 0) {
            playingSinceMs = SystemClock.uptimeMillis();
        }
    }
}
