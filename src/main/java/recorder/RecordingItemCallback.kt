package recorder

/**
 * What the recordings list tells its screen: which row the user acts on (before a delete request)
 * and that the last recording is gone.
 */
interface RecordingItemCallback {
    fun onItemSelected(position: Int)

    fun showEmptyState()
}
