/*
 * Extracts an audio track from a video in the background and reports the outcome on the main
 * thread to TrimFragment's static listener. onHandleIntent reads the path, name, format and trim
 * bounds from the intent extras and runs extractAudio on the worker thread. extractAudio builds
 * the output path, stores it in outputPath and asks the media scanner to index a successful file.
 * onHandleIntent then posts deliverResult to the main looper, which calls the listener once and
 * clears it.
 */
package com.brivitor.audioextract.views.fragments

import android.app.IntentService
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.brivitor.audioextract.AudioExtractor
import com.brivitor.audioextract.Mp3ConverterConstants
import com.ixrovel.themelib.ui.Crashlytics
import java.io.File

class AudioExtractService : IntentService("AudioExtractService") {

    var outputPath: String? = null

    fun extractAudio(path: String, escapedName: String, fileFormat: String, mTrimStartingPosition: Long, mTrimEndPosition: Long): Boolean {

        var result = false

        if (!TextUtils.isEmpty(path)) {
            var outputPathTemp = ""
            try {
                // If the output directory cannot be prepared, the exception is swallowed and the
                // prefix stays empty, so the output path is just name.format.
                outputPathTemp = Mp3ConverterConstants.ensureOutputDirectory(File.separator)
            } catch (e: Exception) {
            }

            val oPath = "$outputPathTemp$escapedName.$fileFormat"
            val file = File(oPath)

            file.parentFile?.let {
                it.mkdirs()
            }
            outputPath = oPath

            try {
                // The trim bounds are narrowed from Long to Int, so values beyond the Int range
                // wrap around.
                result = AudioExtractor().extract(path, outputPath, mTrimStartingPosition.toInt(), mTrimEndPosition.toInt(), true, false)
            } catch (e: Exception) {
                Log.d("checkingthecrash",e.toString())
            }
            if (result) {
                // Let the media scanner pick up the new audio file
                val destUri = Uri.fromFile(file)
                val scanFileIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri)
                if (applicationContext != null) {
                    applicationContext.sendBroadcast(scanFileIntent)
                }
            } else {
                Crashlytics.logException(Throwable("Error in Converting"))
            }

        }

        return result
    }


    override fun onHandleIntent(intent: Intent?) {
        intent?.let { it ->
            val videoPath = it.getStringExtra("videoPath")
            val commingFromVideoFolder = it.getBooleanExtra("commingFromVideoFolder", false)
            val fileName = it.getStringExtra("tvfileName")
            val outputFormat = it.getStringExtra("outputFileFormat")
            val startingPosition = it.getLongExtra("mTrimStartingPosition", 0)
            val endPosition = it.getLongExtra("mTrimEndPosition", 0)

            if ((videoPath != null) && (fileName != null) && (outputFormat != null) && (videoPath.isNotEmpty()) && (fileName.isNotEmpty()) && (outputFormat.isNotEmpty())) {

                val result = extractAudio(videoPath, fileName, outputFormat, startingPosition, endPosition)
                // The path is copied into a local before posting, so the main-thread callback gets
                // this run's path even if a later intent changes the field.
                val resultPath = outputPath

                Handler(Looper.getMainLooper()).post(Runnable { deliverResult(result, commingFromVideoFolder, resultPath) })
            }
        }
    }

    private fun deliverResult(result: Boolean, commingFromVideoFolder: Boolean, path: String?) {
        // With no path, the listener is neither called nor cleared. Otherwise it is set to null
        // afterwards, so one registration receives one result.
        if (path != null && !TextUtils.isEmpty(path)) {
            TrimFragment.listener?.onDataHandled(result, path,commingFromVideoFolder)
            TrimFragment.listener = null
        }
    }
}
