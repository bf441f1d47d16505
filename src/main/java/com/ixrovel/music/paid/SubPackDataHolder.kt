package com.ixrovel.music.paid

/**
 * The subscription product ids the purchase screen offers, kept for BillingRepository's product
 * query.
 */
object SubPackDataHolder {
    private var subPacks: ArrayList<String>? = null

    @JvmStatic
    fun getSubPacks(): ArrayList<String>? = subPacks

    @JvmStatic
    fun setSubPacks(list: ArrayList<String>?) {
        subPacks = list
    }
}
