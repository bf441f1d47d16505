package idv.luchafang.videotrimmerexample

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File
import java.util.Locale

/*
 * File helpers of the MP3 converter: play, open, share and ringtone actions on a converted file,
 * and the duration label of the video lists.
 */

/** A path that already carries a scheme (content://, file://) is parsed as it is. */
fun getUriFromPath(path: String): Uri {
    return if (path.contains("://")) Uri.parse(path) else Uri.fromFile(File(path))
}

/** Offers the apps that can play an audio file. */
fun openFileWith(context: Context, uri: Uri) {
    val intent = Intent(Intent.ACTION_VIEW)
        .setDataAndType(uri, "audio/*")
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(intent, "Open with").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** Shares the file through the app's file provider. */
fun shareFile(context: Context, path: String) {
    val file = File(path)
    if (!file.exists()) {
        Toast.makeText(context, "File not found", Toast.LENGTH_SHORT).show()
        return
    }
    val uri = FileProvider.getUriForFile(context, "com.ixrovel.music.provider", file)
    val intent = Intent(Intent.ACTION_SEND)
        .setType("audio/*")
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(intent, "Share").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/**
 * Makes the file the phone's ringtone. Without the system-settings permission the settings
 * screen that grants it is opened instead.
 */
fun setAsRingtone(context: Context, path: String) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
            .setData(Uri.parse("package:" + context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return
    }
    val file = File(path)
    val audio = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
    var uri: Uri? = null
    context.contentResolver.query(
        audio, arrayOf(MediaStore.Audio.Media._ID), MediaStore.Audio.Media.DATA + "=?",
        arrayOf(file.absolutePath), null
    )?.use { cursor ->
        if (cursor.moveToFirst()) {
            uri = Uri.withAppendedPath(audio, cursor.getLong(0).toString())
        }
    }
    val values = ContentValues()
    values.put(MediaStore.Audio.Media.IS_RINGTONE, true)
    if (uri == null) {
        values.put(MediaStore.Audio.Media.DATA, file.absolutePath)
        values.put(MediaStore.Audio.Media.TITLE, file.nameWithoutExtension)
        uri = context.contentResolver.insert(audio, values)
    } else {
        context.contentResolver.update(uri!!, values, null, null)
    }
    if (uri == null) {
        Toast.makeText(context, "Could not set the ringtone", Toast.LENGTH_SHORT).show()
        return
    }
    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri)
    Toast.makeText(context, "Ringtone set", Toast.LENGTH_SHORT).show()
}

/** Milliseconds as m:ss, or h:mm:ss from one hour on; 75000 gives "1:15". */
fun Int.formatDuration(): String {
    val totalSeconds = this / 1000
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
    else String.format(Locale.US, "%d:%02d", minutes, seconds)
}
