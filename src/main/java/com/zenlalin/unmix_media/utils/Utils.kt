/*
 * Gathers app-wide helpers in one singleton: dialog and bottom-sheet builders, a snackbar,
 * gradient text, a feedback mail intent, a multipart upload part, file size, audio duration, an
 * MD5 checksum and a file download. downloadFile fetches a URL on an IO coroutine and writes the
 * body into the shared Music collection, through MediaStore on API 29 and up or as a plain file
 * below that. It then switches to the main thread and calls showDownloadSheet with "Success" and
 * the saved path, or with "Failed". showDownloadSheet, the progress dialog and the no-internet
 * dialog keep their current Dialog in fields of this object, so a later call can dismiss, reuse or
 * skip the one already held. The remaining dialogs are local to each call and are closed only by
 * their own buttons or by cancelling.
 */
package com.zenlalin.unmix_media.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.core.graphics.drawable.toDrawable
import androidx.core.graphics.toColorInt
import androidx.core.net.toUri

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.zenlalin.unmix_media.R
import com.zenlalin.unmix_media.databinding.DownloadBottomsheetBinding
import com.zenlalin.unmix_media.databinding.GotItDialogLayoutBinding
import com.zenlalin.unmix_media.databinding.InfoDialogLayoutBinding
import com.zenlalin.unmix_media.databinding.NewDeleteDialogBinding
import com.zenlalin.unmix_media.databinding.NoInternetConnectionBinding
import com.zenlalin.unmix_media.databinding.ProgressScreenBinding
import com.ixrovel.themelib.ThemeUtils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

/**
 * A Kotlin object exists once per process, so the dialog fields below are shared by every caller
 * in every activity.
 */
object Utils {

    /**
     * Holds the dialog last built by showProgressDialog so that dismissProgressDialog can close
     * it; each new show call replaces this reference.
     */
    private var progressDialog: Dialog? = null
    /**
     * Set by showNoInternetDialog; while the stored dialog is showing, further calls return early,
     * so only one no-internet dialog is visible at a time.
     */
    private var noInternetDialog: Dialog? = null


    /**
     * Shows a non-cancelable sheet chosen by the exact status string. "Success" shows the path,
     * starts a media scan and shows the button. "Downloading..." hides everything but the
     * animation. Any other value, such as "Failed" from downloadFile, shows the generic error
     * text. Returns at once if the activity is finishing or destroyed, and any exception while
     * building the sheet is swallowed.
     */
    @SuppressLint("SetTextI18n")
    fun showDownloadSheet(activity: Activity, status: String, downloadPath: String?) {
        if (activity.isFinishing || activity.isDestroyed) return

        try {
            if (ThemeUtils.getActivityIsAlive(activity)) {
                val binding = DownloadBottomsheetBinding.inflate(activity.layoutInflater)
                binding.downloadStatus.text = status
                // The Success branch needs a non-null downloadPath, because the !! below throws on
                // null and the outer catch then ends the call with no sheet shown.
                if (status == "Success") {
                    binding.filePath.text = downloadPath
                    val filesToScan = arrayOf(downloadPath!!)
                    // Asks the media scanner to index the saved file so that media apps can list
                    // it; the completion callback only logs.
                    MediaScannerConnection.scanFile(
                        activity,
                        filesToScan,
                        null
                    ) { path: String?, uri: Uri? ->
                        // Callback after the scan is completed
                        onScanCompleted(path, uri)
                    }
                    binding.downloadLottie.visibility = View.GONE
                    binding.sendEmailButton.visibility = View.VISIBLE
                } else if (status == "Downloading...") {
                    binding.filePath.visibility = View.GONE
                    binding.text.visibility = View.GONE
                    binding.sendEmailButton.visibility = View.GONE
                    binding.downloadLottie.visibility = View.VISIBLE
                } else {
                    binding.text.text = "Something went wrong."
                    binding.filePath.visibility = View.GONE
                    binding.sendEmailButton.visibility = View.VISIBLE
                    binding.downloadLottie.visibility = View.GONE
                }
                // A sheet that is still showing is dismissed and then refilled with the new
                // content. Otherwise a new sheet replaces the reference. So a "Downloading..."
                // sheet followed by "Success" ends as a single visible sheet.
                if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
                    bottomSheetDialog!!.dismiss()
                } else {
                    bottomSheetDialog = BottomSheetDialog(activity)
                }
                bottomSheetDialog?.setContentView(binding.getRoot())
                bottomSheetDialog?.setCancelable(false)

                // Colour 0 is fully transparent ARGB, so only the inflated layout's own background
                // is drawn.
                bottomSheetDialog?.window
                    ?.setBackgroundDrawable(0.toDrawable())

                // This button is the only way to close the sheet, because it was made
                // non-cancelable above.
                binding.sendEmailButton.setOnClickListener { bottomSheetDialog?.dismiss() }
                bottomSheetDialog?.show()
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Public and shared; holds the sheet last shown by showDownloadSheet.
     */
    var bottomSheetDialog: BottomSheetDialog? = null

    private fun onScanCompleted(path: String?, uri: Uri?) {
        Log.d("MediaScanner", "Scan completed for: $path")
    }

    /**
     * Paints the text with a three-stop linear gradient running from (0,0) to (measured width,
     * text size). For example, a string 200 px wide at 40 px text size gets its colours spread
     * across 0–200 px on a slight downward slant, and REPEAT restarts the colours beyond that.
     */
    fun setGradientText(textView: TextView, text: String) {
        textView.text = text
        val paint: Paint = textView.getPaint()
        // The width is measured from the text set just above, so the text has to be assigned
        // before this line.
        val width = paint.measureText(textView.text.toString())

        // Define the gradient with three colors and TileMode.REPEAT
        val textShader = LinearGradient(
            0f, 0f, width, textView.textSize,
            intArrayOf(
                "#EF6756".toColorInt(),  // Start color
                "#B562CE".toColorInt(),  // Middle color
                "#5C49EB".toColorInt()   // End color
            ),
            null,
            Shader.TileMode.REPEAT // Repeats the gradient beyond its bounds
        )
        // The shader is fixed to this width; it is not recomputed if the TextView's text changes
        // later.
        textView.getPaint().setShader(textShader)
    }

    /**
     * Shows a red snackbar that stays until its Ok action dismisses it. Exceptions, such as
     * Snackbar.make finding no suitable parent for the view, are swallowed.
     */
    fun showSnackbar(view: View, message: String) {
        try {
            val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
                .setBackgroundTint(Color.RED)
                .setTextColor(Color.WHITE)
                .setActionTextColor(Color.WHITE)
            snackbar.setAction("Ok") {
                snackbar.dismiss()
            }
            snackbar.show()
        } catch (e: Throwable) {
        }
    }

    /**
     * Builds a new untitled full-screen dialog on each call and stores it in progressDialog. With
     * the default isCancellable of false, only dismissProgressDialog closes it.
     */
    fun showProgressDialog(activity: Activity, isCancellable: Boolean = false) {
        val binding = ProgressScreenBinding.inflate(activity.layoutInflater)
        val progressDialog = Dialog(activity, R.style.FullScreenDialog)
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        progressDialog.setCancelable(isCancellable)
        progressDialog.setContentView(binding.root)
        this.progressDialog = progressDialog
        // Make the dialog match the parent in width and height.
        val window = progressDialog.window
        // The width and height are forced to MATCH_PARENT after setContentView so the overlay
        // covers the screen. When the window is null, these steps are skipped through the safe
        // calls.
        val layoutParams = window?.attributes

        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.MATCH_PARENT
        this.progressDialog?.window?.attributes = layoutParams
        binding.contentLayout.visibility = View.VISIBLE
        this.progressDialog?.window?.setBackgroundDrawable(0.toDrawable())
        this.progressDialog?.show()
    }

    /**
     * Does nothing when no progress dialog was stored or it is already hidden.
     */
    fun dismissProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    /**
     * Non-cancelable message dialog. downloadVisible toggles the extra text1 line, and only the
     * Got it button closes it.
     */
    fun showGotItDialog(activity: Activity, content: String, downloadVisible: Boolean = false) {
        val binding = GotItDialogLayoutBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(0.toDrawable())
        if (downloadVisible) {
            binding.text1.visibility = View.VISIBLE
        } else {
            binding.text1.visibility = View.GONE
        }
        binding.text.text = content

        binding.gotItButton.setOnClickListener { dismissGotItDialog(dialog, it) }
        dialog.show()
    }

    private fun dismissGotItDialog(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Cancelable info dialog. Its email button passes a device summary such as "Device: X Y\nAPI
     * Level: 33", built from manufacturer, model and SDK level, to the feedback mail.
     */
    fun showInfoDialog(activity: Activity) {
        val binding = InfoDialogLayoutBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(binding.getRoot())
        dialog.window?.setBackgroundDrawable(0.toDrawable())
        val deviceDetails =
            ("Device: " + Build.MANUFACTURER + " " + Build.MODEL
                    + "\nAPI Level: " + Build.VERSION.SDK_INT)

        binding.closeButton.setOnClickListener { dismissInfoDialog(dialog, it) }
        binding.sendEmailButton.setOnClickListener {
            sendFeedbackEmail(activity, deviceDetails, dialog, it)
        }
        dialog.show()
    }

    private fun dismissInfoDialog(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Returns early if the stored dialog is still showing. Otherwise it shows a new cancelable
     * dialog and stores it, and both of its buttons only dismiss it.
     */
    fun showNoInternetDialog(activity: Activity) {
        val binding = NoInternetConnectionBinding.inflate(activity.layoutInflater)
        if (noInternetDialog != null && noInternetDialog!!.isShowing) {
            return
        }
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(binding.getRoot())
        noInternetDialog = dialog
        dialog.window?.setBackgroundDrawable(0.toDrawable())

        noInternetDialog?.show()

        binding.gotItButton.setOnClickListener { dismissNoInternetDialog(it) }

        binding.closeButton.setOnClickListener { retryNoInternetDialog(it) }
    }

    /**
     * Dismisses whatever dialog is currently stored in noInternetDialog, which is the one just
     * shown as long as only one exists.
     */
    private fun dismissNoInternetDialog(view: View) {
        Log.d("noImternet_high", noInternetDialog.toString())
        noInternetDialog?.dismiss()
    }

    private fun retryNoInternetDialog(view: View) {
        Log.d("noImternet_high", noInternetDialog.toString())
        noInternetDialog?.dismiss()
    }

    /**
     * Confirmation dialog. A non-null downloadVisible replaces the body text; delete runs function
     * and then dismisses, and cancel only dismisses.
     */
    fun showDeleteDialog(activity: Activity, downloadVisible: String? = null, function: () -> Unit) {
        val binding = NewDeleteDialogBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(binding.getRoot())
        if (downloadVisible != null) {
            binding.text.text = downloadVisible
        }
        dialog.window?.setBackgroundDrawable(0.toDrawable())

        binding.deleteButton.setOnClickListener { onDeleteConfirmed(function, dialog, it) }
        binding.cancelButton.setOnClickListener { dismissDeleteDialog(dialog, it) }
        dialog.show()
    }

    /**
     * function runs before the dismissal, so if it throws, the dialog stays open.
     */
    private fun onDeleteConfirmed(function: () -> Unit, dialog: Dialog, view: View) {
        function()
        dialog.dismiss()
    }

    private fun dismissDeleteDialog(dialog: Dialog, view: View) {
        dialog.dismiss()
    }


    private fun sendFeedbackEmail(activity: Activity, deviceInfo: String, dialog: Dialog, view: View) {
        sendEmail(activity, deviceInfo, dialog)
    }

    /**
     * Targets one mail app by package first. If that launch throws ActivityNotFoundException, a
     * chooser wrapping the same intent is tried, and if that also fails a toast is shown. The
     * subject argument goes into the body as EXTRA_TEXT, while the mail subject is a fixed string.
     */
    private fun sendEmail(activity: Activity, subject: String, dialog: Dialog) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.setPackage("com.google.android.gm")
        intent.setData("mailto:".toUri())
        intent.putExtra(Intent.EXTRA_TEXT, subject)
        intent.setType("text/plain")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@app.example"))
        intent.putExtra(Intent.EXTRA_SUBJECT, "UnMix Audio Query")
        try {
            activity.startActivity(intent)
            // The dialog is dismissed only after a successful launch, so it stays open when no
            // mail client is found.
            dialog.dismiss()
        } catch (ex: ActivityNotFoundException) {
            val newIntent = Intent.createChooser(intent, "Send email...")
            try {
                activity.startActivity(newIntent)
                dialog.dismiss()
            } catch (innerEx: ActivityNotFoundException) {
                Toast.makeText(activity, "No email clients installed.", Toast.LENGTH_SHORT).show()
            }
        } catch (ex2: Exception) {
        }
    }

    /**
     * Logs four known extras. A missing string extra prints null, and a missing FILE_DURATION
     * prints -1.
     */
    fun logIntentData(intent: Intent) {
        Log.d("printIntentData", "FILE_PATH: ${intent.getStringExtra("FILE_PATH")}")
        Log.d("printIntentData", "FILE_DURATION: ${intent.getIntExtra("FILE_DURATION", -1)}")
        Log.d("printIntentData", "FROM: ${intent.getStringExtra("FROM")}")
        Log.d("printIntentData", "ARG_COMING_FROM: ${intent.getStringExtra("ARG_COMING_FROM")}")
    }



    /**
     * Wraps the file as a form-data part named "file" with a generic binary media type, using the
     * file's own name. Returns null if any exception is thrown while building it.
     */
    fun createFilePart(filePath: String): MultipartBody.Part? {
        return try {
            val file = File(filePath)
            val requestFile = file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
            MultipartBody.Part.createFormData("file", file.name, requestFile)
        } catch (_: Throwable){
            return null
        }
    }

    // get file size in Mb
    fun getFileSizeMb(filePath: String): Double {
        // Divides the byte length by 1,048,576, so 5,242,880 bytes gives 5.0; a missing path or a
        // directory gives 0.0.
        val file = File(filePath)
        val sizeInMb =
            if (file.exists() && file.isFile) (file.length() / (1024.0 * 1024.0)) else 0.0
        return sizeInMb
    }

    // get audio duration
    fun getAudioDuration(filePath: String?): Long? {
        // Returns milliseconds, trying MediaMetadataRetriever first. If it throws, including when
        // a null duration trips the !!, MediaPlayer is tried; if that fails too, the method
        // returns null. The finally block releases the retriever on every path, including both
        // early returns.
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(filePath)

            // Retrieve the duration in milliseconds
            val durationLong =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()

            // Seconds are computed only for the log: 125400 ms logs "125 seconds", but 125400 is
            // returned.
            val durationInSeconds = (durationLong / 1000).toInt()
            Log.d("MediaMetadataRetriever", "Duration: $durationInSeconds seconds")
            return durationLong
        } catch (e: Exception) {
            // Use MediaPlayer as a fallback only if MediaMetadataRetriever fails
            try {
                val mediaPlayer: MediaPlayer = MediaPlayer()
                try {
                    mediaPlayer.setDataSource(filePath)
                    mediaPlayer.prepare()
                } catch (prepareException: Exception) {
                    // The player is released before rethrowing so a failed prepare does not keep
                    // it open. The outer catch then logs, and the method returns null.
                    mediaPlayer.release()
                    throw prepareException
                }

                // Retrieve the duration in milliseconds
                val durationLongMediaPlayer = mediaPlayer.getDuration().toLong()
                mediaPlayer.release()
                Log.d("MediaPlayer", "Duration (mediaPlayer): " + durationLongMediaPlayer / 1000 + " seconds")
                return durationLongMediaPlayer
            } catch (mediaPlayerException: Exception) {
                Log.e("MediaPlayer", "Error getting duration as fallback: " + mediaPlayerException.message)
            }
        } finally {
            retriever.release()
        }

        return null
    }

    /**
     * Formats one byte as two lowercase hex digits. A negative Byte prints its unsigned low byte,
     * so -1 gives "ff" and 10 gives "0a".
     */
    private fun byteToHex(b: Byte): CharSequence {
        return String.format("%02x", b)
    }

    /**
     * Generate an MD5 checksum for a File as a string.
     * This is equivalent to running the md5 unix command
     * on the file.
     * @param filePath the fully qualified file path as a String
     * @return the checksum as a string
     */
    fun fileToMd5(filePath: String): String? {
        // Returns null for a missing or unreadable file and, after logging, for any read error, so
        // callers cannot tell these cases apart from the result.
        val file = File(filePath)
        if (!file.exists()) {
            return null
        }

        if (!file.canRead()) {
            return null
        }
        try {
            val digest = MessageDigest.getInstance("MD5")
            // use closes the stream on every exit, including the return inside the block.
            FileInputStream(file).use { `is` ->
                val bytes = ByteArray(8192)
                var read: Int
                // Reads in 8 KB chunks and feeds only the bytes actually read into the digest,
                // until read returns -1 at end of file.
                while ((`is`.read(bytes).also { read = it }) != -1) {
                    digest.update(bytes, 0, read)
                }
                // The 16-byte MD5 digest becomes a 32-character lowercase hex string.
                val messageDigest = digest.digest()
                val sb = StringBuilder()
                for (b in messageDigest) {
                    sb.append(byteToHex(b))
                }
                return sb.toString()
            }
        } catch (iex: IOException) {
            Log.e("fileToMD5", "IOException: " + iex.message, iex)
        } catch (iex: Exception) {
            Log.e("fileToMD5", "Unexpected error: " + iex.message, iex)
        }
        return null
    }

    /**
     * Like showGotItDialog, but cancelable and with text1 always shown. action runs only when Got
     * it is pressed, not when the dialog is cancelled by back or an outside touch.
     */
    fun showGotItDialogWithAction(activity: Activity, content: String, action: () -> Unit) {
        val binding = GotItDialogLayoutBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(0.toDrawable())
        binding.text1.visibility = View.VISIBLE
        binding.text.text = content

        binding.gotItButton.setOnClickListener { onGotItConfirmed(action, dialog, it) }
        dialog.show()
    }

    private fun onGotItConfirmed(action: () -> Unit, dialog: Dialog, view: View) {
        action.invoke()
        dialog.dismiss()
    }


    /**
     * Returns the text after the last slash; a path with no slash is returned whole.
     */
    fun getFileName(filePath: String): String {
        val result = filePath.split("/")
        return result.last()
    }

    /**
     * Launches on a new IO scope that is not tied to any lifecycle, so the download continues
     * after the caller leaves. context must be an Activity, because every outcome casts it to show
     * the result sheet on the main thread.
     */
    fun downloadFile(context: Context, fileUrl: String, fileName: String) {
        CoroutineScope(Dispatchers.IO).launch {
            var downloadPath = ""
            var response: Response? = null
            try {
                // Make the HTTP request
                val client = OkHttpClient()
                val request = Request.Builder().url(fileUrl).build()
                // execute blocks until the response arrives, which is allowed here because the
                // coroutine runs on Dispatchers.IO.
                response = FirebasePerfOkHttpClient.execute(client.newCall(request))

                // Check if the request was successful
                if (!response.isSuccessful) {
                    // A non-2xx response shows the Failed sheet and stops; the finally block still
                    // closes the response.
                    Log.d("FILE_NAME_1", "File  unsuccessfully")
                    withContext(Dispatchers.Main) {
                        showDownloadSheet(
                            context as Activity,
                            "Failed",
                            null
                        )
                    } //go back and show error

                    return@launch
                }

                val inputStream = response.body?.byteStream()

                // On API 29 and up, an audio row is inserted under Music/ with the given display
                // name, and the body is written through its URI. Older versions write straight
                // into the public Music directory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Using MediaStore for Android 10 (API level 29) and above
                    Log.d("FILE_NAME_1", "inside 21")
                    val resolver = context.contentResolver
                    val contentValues = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                        put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg") // Change MIME type accordingly
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MUSIC + "/")
                    }

                    // When insert returns null, the copy and the path lookup are skipped, and
                    // downloadPath keeps its initial value.
                    val uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues)
                    uri?.let {
                        resolver.openOutputStream(it).use { outputStream ->
                            inputStream?.copyTo(outputStream!!)
                        }
                        // Turns the new MediaStore row back into a filesystem path, which the
                        // Success sheet displays and scans.
                        downloadPath = getFilePathFromUri(context, it).toString()
                    }
                } else {
                    // For Android 9 and below, use Environment.getExternalStoragePublicDirectory
                    Log.d("FILE_NAME_1", "inside 11")
                    val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                    val downloadFile = File(downloadsDir, fileName)
                    downloadPath = downloadFile.path
                    FileOutputStream(downloadFile).use { outputStream ->
                        inputStream?.copyTo(outputStream)
                    }
                }

                // Closes the body stream; response.close() in the finally block also runs on every
                // path.
                inputStream?.close()

                // File saved successfully
                Log.d("FILE_NAME_1", "File  success 1")
                withContext(Dispatchers.Main) {
                    showDownloadSheet(
                        context as Activity,
                        "Success",
                        downloadPath
                    )
                } //show success

            } catch (e: Exception) {
                // Any exception from the request, the insert or the copy lands here and shows the
                // Failed sheet on the main thread.
                Log.d("FILE_NAME_1", "File saved exception $e:")
                // File save operation failed, go back and show an error
                withContext(Dispatchers.Main) {
                    showDownloadSheet(
                        context as Activity,
                        "Failed",
                        null
                    )
                } //show failed
            } finally {
                response?.close()
            }
        }
    }

    /**
     * Queries the DATA column for the URI and returns the first row's value. Returns null when the
     * cursor is null or has no rows, and use closes the cursor either way.
     */
    fun getFilePathFromUri(context: Context, uri: Uri): String? {
        var filePath: String? = null

        // Query the database to get the file path associated with the given URI
        val projection = arrayOf(MediaStore.Audio.Media.DATA)
        val cursor = context.contentResolver.query(uri, projection, null, null, null)
        cursor?.use {
            if (it.moveToFirst()) {
                val columnIndex = it.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                filePath = it.getString(columnIndex)
            }
        }

        return filePath
    }
}
