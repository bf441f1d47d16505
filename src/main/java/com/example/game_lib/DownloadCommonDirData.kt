/*
 * Refreshes script.js in the common path when the version stored in preferences differs from
 * commonVersion. It deletes the old file, streams commonZipFile into a new one in 1 KB chunks, and
 * saves the new version only if the file exists afterwards, so a failed download is tried again on
 * the next call. Socket and IO failures are logged instead of thrown.
 */
package com.example.game_lib

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.URL

fun GamePlayActivity.downloadCommonDirData() {
    val currentVersion =
        GameAppThemePrefrences.readString(applicationContext, "VERSION_KEY", "0.0")
    if (commonVersion != null && currentVersion != commonVersion) {
        //downloaded files deleting code
        val scriptFile = File(getCommonPath(), "script.js")
        if (scriptFile.exists()) {
            scriptFile.delete()
        }
        try {
            val url = URL(commonZipFile)
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connect()

            val outputFile = File(getCommonPath(), "script.js")
            try {
                conn.inputStream.use { inputStream: InputStream ->
                    FileOutputStream(outputFile).use { output ->
                        val buffer = ByteArray(1024)
                        var len: Int
                        // read returns -1 at end of stream, which ends the loop.
                        while (inputStream.read(buffer).also { len = it } > 0) {
                            output.write(buffer, 0, len)
                        }
                    }
                }
            } catch (e: IOException) {
                // Removes a partial file so the version is not saved for it; the rethrow reaches
                // the outer IOException handler.
                outputFile.delete()
                throw e
            } finally {
                conn.disconnect()
            }
            if (outputFile.exists()) {
                // file exists...
                GameAppThemePrefrences.saveString(
                    applicationContext,
                    "VERSION_KEY",
                    this.commonVersion!!
                )
            } else {
                makeApplicationLog(Exception("File not found after download."))
            }
        } catch (aborted: SocketException) {
            // Caught before IOException because SocketException is its subclass.
            makeApplicationLog(Exception("Connection aborted."))
        } catch (e: IOException) {
            makeApplicationLog(Exception("IO error:"))
        }
    }
}
