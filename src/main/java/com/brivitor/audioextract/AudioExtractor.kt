/*
 * Works in three steps. First it picks the wanted tracks and collects the buffer size and
 * rotation. Next it adds the picked tracks to the muxer. Finally it copies samples from startMs
 * until one passes endMs. trackMap links each source track index to its muxer track and holds -1
 * until the muxer has added it. The finally block releases both the muxer and the extractor
 * whatever the outcome, and success also needs a non-empty output file.
 */
package com.brivitor.audioextract

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import java.io.File
import java.nio.ByteBuffer

/**
 * Copies the audio and/or video tracks of a media file between two times into a new MPEG-4 file,
 * without re-encoding (MediaExtractor to MediaMuxer).
 */
class AudioExtractor {

    /**
     * startMs and endMs bound the part that is copied; an endMs of 0 or less copies up to the end.
     * Returns false when the source holds no track of the wanted kinds.
     */
    fun extract(
        srcPath: String,
        dstPath: String?,
        startMs: Int,
        endMs: Int,
        useAudio: Boolean,
        useVideo: Boolean
    ): Boolean {
        if (dstPath == null) return false
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        try {
            extractor.setDataSource(srcPath)
            val trackMap = HashMap<Int, Int>()
            // The buffer starts at 256 KiB and grows to the largest KEY_MAX_INPUT_SIZE among the
            // picked tracks, so a sample of any declared size fits.
            var bufferSize = 256 * 1024
            var degrees = 0
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
                val wanted = (mime.startsWith("audio/") && useAudio) || (mime.startsWith("video/") && useVideo)
                if (!wanted) continue
                extractor.selectTrack(i)
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = maxOf(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))
                }
                if (mime.startsWith("video/") && format.containsKey(MediaFormat.KEY_ROTATION)) {
                    // Only a video track's rotation is kept; with several video tracks, the last
                    // one wins.
                    degrees = format.getInteger(MediaFormat.KEY_ROTATION)
                }
                trackMap[i] = -1
            }
            if (trackMap.isEmpty()) return false

            muxer = MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            // Loops over a copy of the keys because the loop writes into the map.
            for (i in trackMap.keys.toList()) {
                trackMap[i] = muxer.addTrack(extractor.getTrackFormat(i))
            }
            // The orientation hint is set before muxer.start, which MediaMuxer requires.
            if (degrees > 0) muxer.setOrientationHint(degrees)

            val startUs = startMs.toLong() * 1000
            // For example, startMs 1500 with endMs 0 copies from 1,500,000 µs to the end of the
            // file.
            val endUs = if (endMs > 0) endMs.toLong() * 1000 else Long.MAX_VALUE
            // Seeks to the sync sample closest to startUs, so the copy can begin slightly before
            // or after startMs.
            if (startUs > 0) extractor.seekTo(startUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC)

            val buffer = ByteBuffer.allocate(bufferSize)
            val info = MediaCodec.BufferInfo()
            muxer.start()
            while (true) {
                info.offset = 0
                info.size = extractor.readSampleData(buffer, 0)
                // A negative size means there are no samples left.
                if (info.size < 0) break
                info.presentationTimeUs = extractor.sampleTime
                // The first sample past endUs ends the copy for every track at once.
                if (info.presentationTimeUs > endUs) break
                info.flags = if (extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0)
                    MediaCodec.BUFFER_FLAG_KEY_FRAME else 0
                // The -1 default makes any track index missing from the map get skipped.
                val dstTrack = trackMap[extractor.sampleTrackIndex] ?: -1
                if (dstTrack >= 0) muxer.writeSampleData(dstTrack, buffer, info)
                extractor.advance()
            }
            muxer.stop()
            // A muxer that stopped cleanly but wrote nothing still counts as a failure.
            return File(dstPath).length() > 0
        } finally {
            // Errors from releasing the muxer are ignored so that the extractor below still gets
            // released.
            try {
                muxer?.release()
            } catch (ignored: Exception) {
            }
            extractor.release()
        }
    }
}
