package com.ixrovel

import androidx.annotation.Keep

/**
 * Free-use limits of premium features from Remote Config "premium_feature_threshold_data"
 * (the object under its "premium_threshold" key). Each entry is null when the feature has no
 * limit configured.
 */
@Keep
data class PremiumThresholdModal(
    var mp3converter: ItemModal? = null,
    var calmSleep: ItemModal? = null,
    var recording: ItemModal? = null
) {
    /**
     * ad_type chooses interstitial or rewarded, opt_option what happens at the limit (1 ad, 2 the
     * extractor dialog, else the premium screen), threshold the free uses (or hours). All are
     * text, as Remote Config sends them.
     */
    @Keep
    data class ItemModal(
        var ad_type: String? = null,
        var opt_option: String? = null,
        var threshold: String? = null
    )
}

/**
 * An unparsable opt_option yields 0L, not null. Null yields null.
 */
fun PremiumThresholdModal.ItemModal.toOptLongOrNull(): Long? =
    runCatching { opt_option?.toLong() }.getOrDefault(0L)

/**
 * A null or non-numeric threshold yields null.
 */
fun PremiumThresholdModal.ItemModal.toThresholdLongOrNull(): Long? =
    runCatching { threshold?.toLong() }.getOrNull()
