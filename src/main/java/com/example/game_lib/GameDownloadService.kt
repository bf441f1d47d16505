/*
 * Downloads a game archive over HTTP on the IntentService worker thread, saves it under the games
 * path, unpacks it into a named subfolder and reports through local broadcasts. onHandleIntent
 * copies the intent extras into fields and skips work for a flagged local duplicate, an existing
 * target folder or an offline device. downloadFile streams the bytes while broadcasting percentage
 * progress, then passes the saved file to extractFolder and extractZip. The shared
 * GameThemeUtils.isNetworkListenerSet flag is cleared before a download, and if it reads true
 * mid-copy the loop stops; results end in DOWNLOAD_COMPLETE or DOWNLOAD_ERROR broadcasts.
 */
package com.example.game_lib

import android.app.IntentService
import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.URL
import java.util.zip.ZipFile

class GameDownloadService : IntentService("GameDownloadService")  {
    /**
     * Filled from each intent and read later by downloadFile; when an intent is null these keep
     * whatever the previous intent set, since the service instance keeps its fields between
     * intents.
     */
    private var gameFolder: String? = null

    private var zipFileName: String? = null
    private var folderDuplicate: Boolean? = null
    private var localDuplicate:Boolean = false
    private var duplicateFolder:String? = null
    override fun onDestroy() {

        super.onDestroy()
        GameThemeUtils.isNetworkListenerSet = false
    }
  override fun onHandleIntent(intent: Intent?) {
   try{
       if (intent !=null) {
           gameFolder = intent.getStringExtra("game-folder")
           zipFileName = intent.getStringExtra("folder-zipFile")
           folderDuplicate = intent.getBooleanExtra("bool-folder-duplicate", false)
           localDuplicate = intent.getBooleanExtra("duplicate-local", false)
           duplicateFolder = intent.getStringExtra("game-folder-duplicate")

       }
       // Checks run in order: a flagged local duplicate stops first, then an already extracted
       // folder under the games path, so no network work happens for a game already on disk.
       if (localDuplicate) {
           return
       }


        if (gameFolder != null) {
            val folder = File(this.getGamesPath(), gameFolder!!)

            if (folder.exists()) {
                Log.d("gameoffline", "return due to file duplicate: ")
                return
            }
        }

       // folderDuplicate is non-null once any intent has been read, so this mainly gates on both
       // strings and on connectivity; the flag is cleared just before downloading so the copy loop
       // starts in its running state.
       if (zipFileName != null && gameFolder != null && folderDuplicate !=null && GameThemeUtils.isDeviceOnline()) {

           GameThemeUtils.isNetworkListenerSet = false
           downloadFile(
               zipFileName!!, this.getGamesPath(), "hexa-puzzle.zip", ::onSuccess, ::onFailure, gameFolder!!,folderDuplicate!!
           )
       }

}catch (e:InterruptedException){
    e.printStackTrace()
       Log.d("gameoffline", "onHandleIntent: ${e.message}")
}
    }

    private fun onSuccess(result: String) {
        Log.d("gameoffline", "onSuccess: Download complete")
        val resultIntent = Intent("DOWNLOAD_COMPLETE")
        resultIntent.putExtra("result", "Downloaded content")
        LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent)


    }


    /**
     * Receives both the download's own errors, whose messages are fixed strings, and any exception
     * from extraction, whose message is forwarded or replaced by a default when null.
     */
    private fun onFailure(e: Exception) {
        Log.d("gameoffline", "onSuccess: failure")
        val errorIntent = Intent("DOWNLOAD_ERROR")
        errorIntent.putExtra("error", e.message ?: "Unknown error")
        LocalBroadcastManager.getInstance(this).sendBroadcast(errorIntent)
    }

    private fun downloadFile(
        url: String,
        destinationPath: String,
        fileName: String,
        onSuccess: (String) -> Unit,
        onFailure: (Exception) -> Unit,
        folderName: String,
        duplicateFile:Boolean
    ) {
        try {
            val urlConnection = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                connect()
            }

            val totalFileSize = urlConnection.contentLength // Get total file size
            // contentLength is -1 when the server sends no length, so such responses, and empty
            // ones, end here without any broadcast.
            if (totalFileSize <= 0) {
                Log.e("gameoffline", "Invalid total file size: $totalFileSize")
                return
            }

            val inputStream = urlConnection.inputStream
            val outputFile = File(destinationPath, fileName)
            val fileOutputStream = FileOutputStream(outputFile)
            try {

            val buffer = ByteArray(1024)
            var bytesRead: Int
            var downloadedSize = 0
            var lastPercentage = 0

            while (inputStream.read(buffer).also { bytesRead = it } > 0) {
               // If the shared flag turns true during the copy, the method returns at once: the
               // finally block still closes the streams, but the partly written archive stays on
               // disk and neither a success nor a failure broadcast is sent.
               if(GameThemeUtils.isNetworkListenerSet){
                   return
               }
                fileOutputStream.write(buffer, 0, bytesRead)
                downloadedSize += bytesRead
                // Integer math: 512 of 2048 bytes gives 25. The product is computed as a Long so
                // it stays in range for large archives.
                val percentage = ((downloadedSize.toLong() * 100) / totalFileSize).toInt() // Calculate percentage

                // Send updates only if percentage changes
                if (percentage != lastPercentage) {
                    lastPercentage = percentage
                    val progressIntent = Intent("DOWNLOAD_PROGRESS")
                    progressIntent.putExtra("progress", percentage)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(progressIntent)
                }
            }

            } finally {
            fileOutputStream.close()
            inputStream.close()
            urlConnection.disconnect()
            }

            if (outputFile.exists()) {
                // With the duplicate flag set, the old folder named by the game-folder-duplicate
                // extra is deleted only after the new archive is on disk, and before extraction
                // begins.
                if (duplicateFile && duplicateFolder!=null) {
                    deleteRecursively(File(applicationContext.getGamesPath(),duplicateFolder!!))


                }
                val size = outputFile.length()
                Log.d("gameoffline", "File downloaded successfully.$outputFile $outputFile $size")
            } else {
                onFailure(Exception("File not found after download."))
                return
            }

            val zipPath = outputFile.toString()
            val destFolder = this.getGamesPath().toString()
            // The archive is unpacked into a subfolder named by the game-folder extra, the same
            // folder whose existence makes onHandleIntent skip later requests.
            extractFolder(zipPath, destFolder,folderName, onSuccess)
        } catch (e: SocketException) {

            onFailure(Exception("Connection aborted."))
        } catch (e: IOException) {
            onFailure(Exception("IO error:"))
        }
    }

    /**
     * Copies every entry into destFolder/folderName after turning backslashes into slashes,
     * throwing IOException for any name containing .. or whose canonical path falls outside that
     * folder; the finally closes the archive either way, and only a full pass reaches onSuccess
     * and deletes the zip.
     */
    fun extractZip(zipFile: File, destFolder: File, onSuccess: (String) -> Unit, folderName: String) {
        val zip = ZipFile(zipFile)
        val extractPath = File(destFolder, folderName)
        try {



        // Ensure the destination folder exists
        if (!extractPath.exists()) {
            extractPath.mkdirs()
        }

        val entries = zip.entries()
        while (entries.hasMoreElements()) {
            val entry = entries.nextElement()
            val filePath = entry.name
            val normalizedPath = filePath.replace("\\", "/")

            println("Raw Entry: $normalizedPath")

            // Zip Slip protection
            if (normalizedPath.contains("..")) {
                throw IOException("Blocked suspicious entry: $normalizedPath")
            }

            val outputFile = File(extractPath, normalizedPath)
            val canonicalPath = outputFile.canonicalPath
            val canonicalExtractPath = extractPath.canonicalPath

            if (!canonicalPath.startsWith(canonicalExtractPath)) {
                throw IOException("Blocked path traversal: $normalizedPath")
            }

            if (entry.isDirectory) {
                if (!outputFile.exists()) {
                    outputFile.mkdirs()
                }
                Log.d("gameoffline", "extractFolder:208 ${outputFile.absolutePath}")
                continue
            }

            // Ensure parent directory exists before extracting file
            outputFile.parentFile?.let {
                if (!it.exists()) {
                    it.mkdirs()
                }
            }

            println("Extracting file to: ${outputFile.absolutePath}")

            // File extraction with buffered streams
            BufferedInputStream(zip.getInputStream(entry)).use { input ->
                FileOutputStream(outputFile).use { output ->
                    BufferedOutputStream(output, 2048).use { bufferedOutput ->
                        val buffer = ByteArray(2048)
                        var bytesRead: Int
                        while (input.read(buffer).also { bytesRead = it } != -1) {
                            bufferedOutput.write(buffer, 0, bytesRead)
                        }
                    }
                }
            }
        }

        } finally {
        zip.close()
        }
        onSuccess(extractPath.absolutePath)

        // Delete the original ZIP file after successful extraction
        if (zipFile.exists()) {
            zipFile.delete()
        }
    }

    private fun extractFolder(
        zipPath: String,
        gamesPath: String,
        folderName: String,
        onSuccess: (String) -> Unit
    ) {
        // Ensure the destination folder exists
        val destFolder = File(gamesPath)
        if (!destFolder.exists()) {
            destFolder.mkdirs()
        }

        try {
            val zipFile = File(zipPath)
            // Any exception from extractZip, including the blocked-entry IOExceptions, becomes a
            // DOWNLOAD_ERROR broadcast here, and the downloaded archive is then left in place.
            extractZip(zipFile, destFolder, onSuccess, folderName)
        } catch (e: Exception) {
            e.printStackTrace()
            onFailure(e)
        }
    }

    /**
     * Deletes depth first and ignores the results for children; returns false for a missing folder
     * or one that cannot be listed, otherwise the result of deleting the folder itself, which
     * fails if any child could not be removed.
     */
    fun deleteRecursively(folder: File): Boolean {
        if (!folder.exists()) return false

        val files = folder.listFiles() ?: return false
        for (file in files) {
            if (file.isDirectory) {
                deleteRecursively(file)
            } else {
                file.delete()
            }
        }

        return folder.delete()
    }


}
