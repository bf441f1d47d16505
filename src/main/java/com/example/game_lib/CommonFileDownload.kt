/*
 * Keeps a shared common folder under the app's files directory in step with a remote version.
 * downloadCommonDirData runs on an IO coroutine and compares the requested version with the one
 * saved in preferences. When needed, it calls downloadScriptZip, which streams the archive to
 * Games/script.zip and passes it through unzipTo and unzip into Games/common. The saved version is
 * updated only from the callback that unzip runs after every entry is extracted, so a failed
 * download or extraction leaves the old version in place and the next call tries again.
 */
package com.example.game_lib

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object CommonFileDownload {
    fun getGamesDirectory(context: Context) = "${context.filesDir}/Games"
    fun getCommonDirectory(context: Context) = getGamesDirectory(context) + "/common"
    /**
     * Unlike getGamesDirectory, this creates Games on disk; downloadScriptZip writes script.zip
     * there and relies on that folder existing.
     */
    fun ensureGamesDirectory(context: Context): String {
        val dir = File(context.filesDir, "Games")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    // if folder not exit,download for common and check version if new then update it
    fun downloadCommonDirData(
        activity: FragmentActivity,
        commonVersion: String,
        gameZip: String
    ) {
        // Returns at once; all the work, including the network download, runs on the IO
        // dispatcher, and the caller gets no completion signal.
        CoroutineScope(Dispatchers.IO).launch {
            ensureGamesDirectory(activity)
            Log.d("gameoffline", "doInBackground:20  $activity $commonVersion $gameZip")
            // A missing saved version reads as 0.0, so on first run any other version, for example
            // 1.2, takes the update branch.
            val storedVersion = GameAppThemePrefrences.readString(activity, "VERSION_KEY", "0.0")
            if (commonVersion != null && !gameZip.isNullOrEmpty()) {
                // version check
                if (storedVersion == commonVersion) {
                    // not update common
                    val file = File(getCommonDirectory(activity))
                    // The same version with no common folder, for example after the folder was
                    // removed, still triggers a full download.
                    if (!file.exists()) {
                        // download whole folder script
                        Log.d("gameoffline", "downloadCommonDirData: ")
                        downloadScriptZip(activity, gameZip ?: "", commonVersion ?: "")
                    }
                    Log.d("gameoffline", "version same: ")


                } else {
                    Log.d("gameoffline", "version not same: ")

                    // download whole folder script
                    val dir = File(getCommonDirectory(activity))
                    Log.d("gameoffline", "downloadCommonDirData:status ${dir.exists()}")
                    // The old folder is removed first because unzip skips files that already
                    // exist, so extracting over it would keep stale files.
                    if (dir.exists()) {
                        val deleted: Boolean
                        // Delete the directory and all its contents
                        if (dir.isDirectory) {
                            deleted = dir.deleteRecursively()
                        } else {
                            deleted = dir.delete()
                        }
                        Log.d("gameoffline", "downloadCommonDirData:2 $deleted")
                    }
                    downloadScriptZip(activity, gameZip ?: "", commonVersion ?: "")
                }
            }
        }

    }

    fun downloadScriptZip(
        activity: FragmentActivity,
        url: String?,
        version: String?
    ) {
        // filesDir : /data/user/0/${package}/files/Games/
        try {
            // Nothing happens without both a URL and a version, since the version is what gets
            // saved on success.
            if (version.isNullOrEmpty() || url.isNullOrEmpty()) return
            val downloadUrl = URL(url)
            // Failures here, or while reading or writing, that surface as IOException are
            // swallowed by the outer catch, so the version stays unsaved.
            val con = FirebasePerfUrlConnection.instrument(downloadUrl.openConnection()) as HttpURLConnection
            con.setRequestMethod("GET")
            con.connect()
            val input: InputStream = con.getInputStream()
            val file = File(getGamesDirectory(activity), "script.zip")
            try {
                FileOutputStream(file).use { fileOutput ->
                    var data: Int
                    val buffer = ByteArray(1024)
                    // Copies up to 1024 bytes at a time until read returns -1 at the end of the
                    // stream.
                    while ((input.read(buffer).also { data = it }) > 0) {
                        fileOutput.write(buffer, 0, data)
                    }
                }
            } finally {
                input.close()
                con.disconnect()
            }
            if (file.exists()) {
                unzipTo(
                    file.toString(), getGamesDirectory(activity), "common"
                ) {
                    // Remember the version of the downloaded common folder
                    GameAppThemePrefrences.saveString(activity, "VERSION_KEY", version)
                }

            }
        } catch (e: IOException) {
            // Errors while connecting or reading the data
        }
    }

    /**
     * Extracts every entry into destDir/folderName, then runs callback with that folder's path and
     * deletes the archive. If any entry fails, the exception propagates after the zip is closed,
     * so neither the callback nor the deletion happens.
     */
    fun unzip(zipFile: File, destDir: File, callback: (String) -> Unit, folderName: String) {
        val zip = ZipFile(zipFile)
        val entries = zip.entries()
        val unzipFile = File(destDir, folderName)
        if (!unzipFile.exists()) {
            unzipFile.mkdirs()
        }
        try {
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement() as ZipEntry
                val entryName = entry.name
                val file = File(unzipFile.absolutePath, entryName)
                // Skip entries whose path would leave the target folder
                if (!file.canonicalPath.startsWith(unzipFile.canonicalPath + File.separator)) {
                    continue
                }
                file.parentFile?.mkdirs()
                if (!entry.isDirectory) {
                    BufferedInputStream(zip.getInputStream(entry)).use { `is` ->
                        var count: Int
                        val data = ByteArray(2048)
                        // Existing files are never overwritten, so extraction only fills in what
                        // is missing.
                        if (!file.exists()) {
                            val fos = FileOutputStream(file)
                            BufferedOutputStream(fos, 2048).use { dest ->
                                while (`is`.read(data, 0, 2048).also { count = it } != -1) {
                                    dest.write(data, 0, count)
                                }
                                dest.flush()
                            }
                            fos.close()
                        }
                    }
                }
            }
        } finally {
            zip.close()
        }
        callback(unzipFile.path)
        if (zipFile.exists()) {
            zipFile.delete()
        }
    }

    fun unzipTo(
        zipFile: String?,
        targetDirectory: String,
        folderName: String,
        callback: (String) -> Unit
    ) {
        val targetDir = File(targetDirectory)
        if (!targetDir.exists()) {
            targetDir.mkdirs()
        }
        // Any exception from extraction, including one from a null zipFile, is printed here and
        // not rethrown, so the only sign of failure is that the callback never runs.
        try {
            val archiveFile = File(zipFile!!)
            unzip(
                archiveFile, targetDir, callback, folderName
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
