/*
 * Copies the chosen audio and/or video tracks of a media file into a new MPEG-4 file without
 * re-encoding, running on the IO dispatcher. Tracks are picked by MIME prefix and mapped to muxer
 * tracks, then samples go one at a time from the extractor to the muxer, with progress sent to the
 * manager, until the stream ends or manager.runThread turns false. The outcome is reported through
 * callback and the convertFailed flag, and that flag also decides whether the output file is
 * deleted or scanned into the media store.
 */
package com.ixrovel.themelib

import android.app.Activity
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import android.media.MediaScannerConnection
import android.util.Log
import java.io.File
import java.nio.ByteBuffer
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun convertWithMuxer(
    srcPath: String?,
    dstPath: String?,
    manager: AudioExtractManager,
    useAudio: Boolean,
    useVideo: Boolean,
    activity: Activity,
    convertFailed: Ref.BooleanRef,
    callback: (Boolean, String?) -> Unit
) {
    withContext(Dispatchers.IO) {
        try {
            var muxer: MediaMuxer
            val extractor = MediaExtractor()
            extractor.setDataSource(srcPath!!)
            val trackCount: Int = extractor.trackCount
            muxer = MediaMuxer(dstPath!!, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            // Maps a source track index to the index the muxer gave that track, so samples can be
            // routed to the right output track.
            val indexMap = HashMap<Int, Int>(trackCount)
            var bufferSize = -1
            for (i in 0 until trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME)
                // This runs for every track, selected or not, so the manager keeps the duration of
                // the last track.
                manager.duration = format.getLong(MediaFormat.KEY_DURATION)
                var selected = false
                if (mime!!.startsWith("audio/")) {
                    if (useAudio) {
                        selected = true
                    }
                } else if (mime.startsWith("video/")) {
                    if (useVideo) {
                        selected = true
                    }
                }
                if (selected) {
                    try {
                        extractor.selectTrack(i)
                        val dstIndex: Int = muxer.addTrack(format)
                        indexMap[i] = dstIndex
                        // The sample buffer must hold the largest sample of any selected track;
                        // for example, maxima of 8192 and 524288 give 524288.
                        if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                            val newSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
                            if (newSize > bufferSize) {
                                bufferSize = newSize
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("Error in Add track", e.toString())
                    }
                }
            }
            // No selected track reported a maximum input size, so a 1 MiB buffer is used.
            if (bufferSize < 0) {
                bufferSize = 1 * 1024 * 1024
            }

            val source = srcPath
            val metaRetriever = MediaMetadataRetriever()
            metaRetriever.setDataSource(source)
            val rotation = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            if (rotation != null) {
                // A rotation that is not a number throws here and ends the whole conversion in the
                // outer catch.
                val degrees = Integer.parseInt(rotation)
                if (degrees >= 0) {
                    muxer.setOrientationHint(degrees)
                }
            }

            val dstBuf: ByteBuffer = ByteBuffer.allocate(bufferSize)
            val bufferInfo = MediaCodec.BufferInfo()
            try {
                muxer.start()
            } catch (e: Exception) {
                Log.d("mp3_converter", "start: exception $e")
            }

            while (manager.runThread) {
                bufferInfo.offset = 0
                // The extractor only returns samples from tracks selected above, and a negative
                // size marks the end of the stream.
                bufferInfo.size = extractor.readSampleData(dstBuf, bufferInfo.offset)
                if (bufferInfo.size < 0) {
                    bufferInfo.size = 0
                    break
                } else {
                    bufferInfo.presentationTimeUs = extractor.sampleTime
                    // Progress is reported as the sample's presentation time in microseconds,
                    // which the manager can compare with the stored duration.
                    manager.onProgress(activity, bufferInfo.presentationTimeUs)
                    try {
                        bufferInfo.flags = extractor.sampleFlags
                        val trackIndex: Int = extractor.sampleTrackIndex
                        muxer.writeSampleData(indexMap[trackIndex]!!, dstBuf, bufferInfo)
                        extractor.advance()

                    } catch (e: Exception) {
                        // Handle the error if writeSampleData fails
                        manager.runThread = false
                        // Clearing runThread ends the loop at its next check, and this flag makes
                        // the output be deleted after the muxer is stopped.
                        convertFailed.element = true
                        callback(false, srcPath)
                    }
                }
            }
            // The muxer is stopped and released on every path through the loop, including a failed
            // write, and errors here are only logged.
            try {
                muxer.stop()
                muxer.release()
            } catch (e: Exception) {
                Log.d("mp3_converter", "stop: exception $e")
            }

            if (convertFailed.element) {
                File(manager.outputPath).delete()
            } else {
                val file = File(manager.outputPath)
                // The success callback fires only after the scan completes, and the feature usage
                // counter is incremented just before it.
                MediaScannerConnection.scanFile(
                    activity, arrayOf(file.path),
                    arrayOf("audio/mp3")
                ) { _, _ ->
                    val feature_used: Long =
                        AppThemePrefrences.GetLongSharedPreference(
                            activity,
                            AppThemePrefrences.MP3CONVERTER_FEATURE_USAGE_TIMES
                        )
                    AppThemePrefrences.SetLongSharedPreference(
                        activity,
                        AppThemePrefrences.MP3CONVERTER_FEATURE_USAGE_TIMES, feature_used + 1
                    )
                    callback(true, null)
                }
            }
        } catch (e: Exception) {
            // This catch covers setup failures such as a bad source, muxer creation or metadata
            // reading; any partial output is removed and failure is reported.
            Log.d("mp3_converter", "final: exception $e")
            if (File(manager.outputPath).exists()) {
                File(manager.outputPath).delete()
            }
            convertFailed.element = true
            callback(false, srcPath)
        }
    }
}
