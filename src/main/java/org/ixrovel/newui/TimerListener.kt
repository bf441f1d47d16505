package org.ixrovel.newui

import playback.PlayerCallback

/**
 * The radio host's recording clock: RadioService ticks it each second (as its PlayerCallback) and
 * the player screen reads the times back.
 */
interface TimerListener : PlayerCallback {
    override fun onTimerUpdated(seconds: Long)

    /** Recording time saved by the service (hh:mm:ss), shown while a recording is paused. */
    fun getRecordedTime(): String

    /** The last ticked recording time (hh:mm:ss), or null before the first tick. */
    fun getElapsedTime(): String?
}
