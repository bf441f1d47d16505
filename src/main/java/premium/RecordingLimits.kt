package premium

import com.ixrovel.PremiumThresholdModal
import com.ixrovel.toOptLongOrNull
import com.ixrovel.toThresholdLongOrNull

/**
 * The radio recording limits from Remote Config ("premium_threshold" -> "recording"): the free
 * recordings (threshold), the free window in hours after them (the same threshold) and what
 * happens at the limit (opt_option: 1 rewarded ad, 2 unlock dialog, else the premium screen).
 * The limits are null where Remote Config gives no usable number; unlockType is null when opt_option
 * is missing and 0 when it is not a number.
 */
object RecordingLimits {
    @JvmStatic
    fun freeTrialCount(recording: PremiumThresholdModal.ItemModal): Long? = recording.toThresholdLongOrNull()

    @JvmStatic
    fun freeTrialHours(recording: PremiumThresholdModal.ItemModal): Long? = recording.toThresholdLongOrNull()

    @JvmStatic
    fun unlockType(recording: PremiumThresholdModal.ItemModal): Long? = recording.toOptLongOrNull()
}
