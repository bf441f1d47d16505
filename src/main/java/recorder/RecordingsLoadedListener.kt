package recorder

/**
 * Told when the recordings list has been filled.
 */
interface RecordingsLoadedListener {
    fun onRecordingsLoaded()
}
