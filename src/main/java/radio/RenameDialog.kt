/*
 * Renames a recorded file through an input dialog. show builds the dialog with the current name
 * minus its extension, checks the typed name and keeps the old extension. It calls onRenamed with
 * the new path only when the rename succeeds; every other outcome shows a toast and leaves the
 * file untouched.
 */
package radio

import android.app.Activity
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import java.io.File

/**
 * Asks for a new name for a recorded file and renames it in its folder, keeping its extension;
 * [onRenamed] gets the new path.
 */
class RenameDialog(
    private val path: String?,
    private val activity: Activity,
    private val onRenamed: (String) -> Unit
) {
    fun show() {
        // A null path shows no dialog.
        val file = path?.let { File(it) } ?: return
        val input = EditText(activity).apply {
            setText(file.nameWithoutExtension)
            // Puts the cursor at the end of the prefilled name.
            setSelection(text.length)
        }
        AlertDialog.Builder(activity)
            .setTitle("Rename")
            .setView(input)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val newName = input.text.toString().trim()
                // Blank names are refused, and so are names with a slash, which would point into
                // another folder.
                if (newName.isEmpty() || newName.contains('/')) {
                    Toast.makeText(activity, "Invalid name", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                // The extension is kept: renaming "take1.m4a" to "Show" gives "Show.m4a", and a
                // file without an extension gets the name exactly as typed.
                val target = File(file.parentFile,
                    if (file.extension.isEmpty()) newName else newName + "." + file.extension)
                // An existing file is never overwritten.
                if (target.exists()) {
                    Toast.makeText(activity, "A file with this name exists", Toast.LENGTH_SHORT).show()
                } else if (file.renameTo(target)) {
                    onRenamed(target.path)
                } else {
                    Toast.makeText(activity, "Rename failed", Toast.LENGTH_SHORT).show()
                }
            }
            .show()
    }
}
