package bk

import recorder.RecordingsLoadedListener

/**
 * The recordings screen's host: it refreshes its own content once the list has loaded.
 */
interface RecordedAudiosListener : RecordingsLoadedListener {
    fun refreshContent()

    override fun onRecordingsLoaded() {
        refreshContent()
    }
}
