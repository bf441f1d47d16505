package com.ixrovel.music.paid

/**
 * The one-time (in-app) product ids the purchase screen offers, kept for BillingRepository's
 * product query.
 */
object PackDataHolder {
    private var packs: ArrayList<String>? = null

    @JvmStatic
    fun getPacks(): ArrayList<String>? = packs

    @JvmStatic
    fun setPacks(list: ArrayList<String>?) {
        packs = list
    }
}
