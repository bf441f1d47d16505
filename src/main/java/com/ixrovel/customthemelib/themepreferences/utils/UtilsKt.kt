/*
 * Resolves a media-provider document Uri to a file path through MediaStore, and runs callbacks on
 * an activity's lifecycle scope on a chosen dispatcher or only while the activity is alive.
 * getDocumentImagePath checks the authority with isMediaDocument, splits the document id into a
 * type and a row id, then asks getDataColumn for that row's DATA column. The launchers do nothing
 * when the activity is null.
 */
@file:JvmName("UtilsKt")

package com.ixrovel.customthemelib.themepreferences.utils

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Returns the DATA column of the first matching row, or "" when the cursor is null or empty. The
 * cursor is closed in finally even when the query or the column lookup throws, and a null uri
 * throws at the !! before any query runs.
 */
fun getDataColumn(
    context: Context, uri: Uri?, selection: String?,
    selectionArgs: Array<String>
): String {
    var cursor: Cursor? = null
    val column = MediaStore.Files.FileColumns.DATA
    val projection = arrayOf(
        column
    )
    try {
        cursor = context.getContentResolver().query(
            uri!!, projection, selection, selectionArgs,
            null
        )
        if (cursor != null && cursor.moveToFirst()) {
            val column_index = cursor.getColumnIndexOrThrow(column)
            return cursor.getString(column_index)
        }
    } finally {
        cursor?.close()
    }
    return ""
}

fun Uri.getDocumentImagePath(baseContext: Context): String {
    if (isMediaDocument(this)) {
        val docId = DocumentsContract.getDocumentId(this)
        // Document ids take the form type:rowId; for example, "image:42" gives type "image" and
        // selection _id=? with argument "42" on the external images table.
        val split = docId.split(":").toTypedArray()
        val type = split[0]

        if ("image" == type) {
            val selection = "_id=?"
            val selectionArgs = arrayOf(
                split[1]
            )

            return getDataColumn(baseContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs)
        }

        // Media documents of a non-image type return a single space, while Uris from other
        // authorities return the empty string.
        return " "
    }

    return ""

}

fun isMediaDocument(uri: Uri): Boolean {
    return "com.android.providers.media.documents" == uri.authority
}

/**
 * The task always goes through lifecycleScope on the main dispatcher, so it runs later even when
 * called from the main thread. It is cancelled if the lifecycle is destroyed first.
 */
fun FragmentActivity?.runOnUIDispatcher(task: () -> Unit) {
    if (this == null) return

    lifecycleScope.launch(Dispatchers.Main) {
        task()
    }

}

fun FragmentActivity?.runOnIODispatcher(task: () -> Unit) {
    if (this == null) return

    lifecycleScope.launch(Dispatchers.IO) {
        task()
    }
}

/**
 * Runs the task only while the activity is neither finishing nor destroyed; a null activity runs
 * nothing.
 */
fun Activity?.runIfActivityAlive(task: () -> Unit) {
    if (this == null || isFinishing || isDestroyed) return
    task()
}
