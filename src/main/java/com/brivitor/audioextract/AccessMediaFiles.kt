package com.brivitor.audioextract

import java.io.File

/**
 * Returns an empty string when no file exists at the path.
 */
fun formatFileSize(path: String): String {
    val file = File(path)
    if (file.exists()) {
        val bytes = file.length()
        val kiloBytes = bytes / 1024
        val megaBytes = kiloBytes / 1024
        // Integer division truncates, so 1,572,864 bytes gives megaBytes=1 and reads "1536 kB".
        return if (megaBytes > 1) "$megaBytes mB" else "$kiloBytes kB"
    }
    return ""
}
