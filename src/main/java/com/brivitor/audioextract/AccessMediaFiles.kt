package com.brivitor.audioextract

import java.io.File

/**
 * Returns an empty string when no file exists at the path.
 */
fun formatFileSize(path: String): String {
    val file = File(path)
    if (file.exists()) {
        val l = file.length()
        val f = l / 1024
        val m = f / 1024
        // Integer division truncates, so 1,572,864 bytes gives m=1 and reads "1536 kB".
        return if (m > 1) "$m mB" else "$f kB"
    }
    return ""
}
