// Stand-in for pcmdecoder (linc.com.pcmdecoder): encodes a raw 16-bit little-endian PCM file with MediaCodec's AAC encoder into ADTS frames at the output path; where the device has no AAC encoder it writes the PCM into a WAV file instead.
package linc.com.pcmdecoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Looks up an AAC-LC encoder for the requested rate, channels and bit rate. encodeAac then feeds
 * the 16-bit PCM file to MediaCodec in chunks, stamping each chunk with the time its bytes cover,
 * and writes every encoded frame behind an ADTS header that adtsHeader builds from the nearest
 * listed sample rate. With no encoder, or when encoding throws, writeWav copies the PCM behind a
 * 44-byte RIFF header, and false comes back only when that fails too.
 */
public final class PCMDecoder {
    private static final String TAG = "PCMDecoder";
    private static final String AAC = MediaFormat.MIMETYPE_AUDIO_AAC;
    private static final long TIMEOUT_US = 10_000;
    private static final int[] ADTS_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000, 7350};

    private PCMDecoder() {
    }

    /** Returns false when the input cannot be read or the output cannot be written. */
    public static boolean encodeToMp3(String pcmPath, int channels, int bitRate, int sampleRate, String outPath) {
        MediaFormat format = MediaFormat.createAudioFormat(AAC, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16 * 1024);
        String encoder = null;
        try {
            encoder = new MediaCodecList(MediaCodecList.REGULAR_CODECS).findEncoderForFormat(format);
        } catch (RuntimeException e) {
            Log.w(TAG, "codec list unavailable", e);
        }
        try {
            if (encoder != null) {
                try {
                    encodeAac(encoder, format, pcmPath, channels, sampleRate, outPath);
                    return true;
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "AAC encoding failed, writing WAV", e);
                }
            }
            writeWav(pcmPath, channels, sampleRate, outPath);
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "encoding " + pcmPath + " failed", e);
            return false;
        }
    }

    private static void encodeAac(String encoderName, MediaFormat format, String pcmPath, int channels,
                                  int sampleRate, String outPath) throws IOException {
        MediaCodec codec = MediaCodec.createByCodecName(encoderName);
        try (InputStream in = new FileInputStream(pcmPath);
             OutputStream out = new BufferedOutputStream(new FileOutputStream(outPath))) {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            byte[] chunk = new byte[8192];
            long bytesFed = 0;
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(inIndex);
                        buffer.clear();
                        int read = in.read(chunk, 0, Math.min(chunk.length, buffer.remaining()));
                        long timeUs = bytesFed * 1_000_000L / (2L * channels * sampleRate);
                        if (read <= 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, timeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            buffer.put(chunk, 0, read);
                            codec.queueInputBuffer(inIndex, 0, read, timeUs, 0);
                            bytesFed += read;
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex >= 0) {
                    boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                    if (!config && info.size > 0) {
                        ByteBuffer encoded = codec.getOutputBuffer(outIndex);
                        byte[] frame = new byte[info.size];
                        encoded.position(info.offset);
                        encoded.get(frame);
                        out.write(adtsHeader(frame.length, channels, sampleRate));
                        out.write(frame);
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
            codec.stop();
        } finally {
            codec.release();
        }
    }

    /** 7-byte ADTS header (no CRC) for one AAC-LC frame. */
    private static byte[] adtsHeader(int frameLength, int channels, int sampleRate) {
        int rateIndex = 0;
        for (int i = 1; i < ADTS_RATES.length; i++) {
            if (Math.abs(ADTS_RATES[i] - sampleRate) < Math.abs(ADTS_RATES[rateIndex] - sampleRate)) {
                rateIndex = i;
            }
        }
        int length = frameLength + 7;
        int profile = 2 - 1;
        return new byte[]{
                (byte) 0xFF,
                (byte) 0xF1,
                (byte) ((profile << 6) | (rateIndex << 2) | (channels >> 2)),
                (byte) (((channels & 3) << 6) | (length >> 11)),
                (byte) ((length >> 3) & 0xFF),
                (byte) (((length & 7) << 5) | 0x1F),
                (byte) 0xFC};
    }

    private static void writeWav(String pcmPath, int channels, int sampleRate, String outPath) throws IOException {
        long dataLength = new java.io.File(pcmPath).length();
        int byteRate = sampleRate * channels * 2;
        ByteBuffer header = ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes("US-ASCII")).putInt((int) (36 + dataLength)).put("WAVE".getBytes("US-ASCII"));
        header.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(sampleRate).putInt(byteRate).putShort((short) (channels * 2)).putShort((short) 16);
        header.put("data".getBytes("US-ASCII")).putInt((int) dataLength);
        try (InputStream in = new FileInputStream(pcmPath);
             OutputStream out = new BufferedOutputStream(new FileOutputStream(outPath))) {
            out.write(header.array());
            byte[] chunk = new byte[8192];
            int read;
            while ((read = in.read(chunk)) > 0) {
                out.write(chunk, 0, read);
            }
        }
    }
}
