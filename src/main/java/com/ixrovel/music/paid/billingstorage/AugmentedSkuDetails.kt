package com.ixrovel.music.paid.billingstorage

/**
 * A product the store offers (id, product type, formatted price) and whether the user may still
 * buy it: false once the one-time pack is owned.
 */
data class AugmentedSkuDetails(
    val canPurchase: Boolean,
    val sku: String,
    val type: String?,
    val price: String?,
    val title: String?,
    val description: String?
)
