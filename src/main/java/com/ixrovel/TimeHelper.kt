/*
 * Formats millisecond durations as zero-padded clock strings, using TimeUnit conversions to split
 * the total into hours, minutes and seconds.
 */
package com.ixrovel

import java.util.concurrent.TimeUnit.HOURS
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.MINUTES

/**
 * Each field subtracts the whole larger units already counted: 3,725,000 ms gives 1 hour, 62 - 60
 * = 2 minutes and 3725 - 3720 = 5 seconds, so "01:02:05".
 */
fun formatHoursMinutesSeconds(miliseconds: Long): String {
    String.format(
        "%02d:%02d:%02d",
        MILLISECONDS.toHours(miliseconds),
        MILLISECONDS.toMinutes(miliseconds) - HOURS.toMinutes(MILLISECONDS.toHours(miliseconds)),
        MILLISECONDS.toSeconds(miliseconds) - MINUTES.toSeconds(
            MILLISECONDS.toMinutes(
                miliseconds
            )
        )
    ).apply {
        return this
    }
}

fun formatDuration(duration: Long): String {
    // Durations of one hour or more use the three-field form; below that, 125,000 ms gives 2
    // minutes and 125 - 120 = 5 seconds, so "02:05".
    return if (duration >= 3600000)
        formatHoursMinutesSeconds(duration)
    else {
        String.format(
            "%02d:%02d",
            MILLISECONDS.toMinutes(duration) - HOURS.toMinutes(MILLISECONDS.toHours(duration)),
            MILLISECONDS.toSeconds(duration) - MINUTES.toSeconds(
                MILLISECONDS.toMinutes(
                    duration
                )
            )
        )
    }
}
