package com.ixrovel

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
