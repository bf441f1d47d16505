package helpers

import org.ixrovel.FmUtils
import org.ixrovel.transistor.player.RadioService

/**
 * The bound RadioService as the radio home sees it (kept in FmUtils.radioService).
 */
object RadioServiceHolder {
    @JvmStatic
    var service: RadioService?
        get() = FmUtils.radioService
        set(value) {
            FmUtils.radioService = value
        }

    /** After a user pause the recording clock stops ticking. */
    @JvmStatic
    fun onPlaybackPaused() {
        FmUtils.radioService?.stopTicker()
    }
}
