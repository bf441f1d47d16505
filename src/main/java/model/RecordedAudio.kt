package model

/**
 * One recorded radio file: display name, formatted size, path, duration (ms and as text) and the
 * file's last-modified time.
 */
data class RecordedAudio(
    var name: String,
    val size: String,
    var path: String,
    val duration: Long,
    val durationText: String,
    val lastModified: Long
)
