package premium

/**
 * The recording screen while a locked recording is being unlocked.
 */
interface UnlockListener {
    fun onShowLoading()

    fun onUnlocked()

    fun onHideLoading()
}
