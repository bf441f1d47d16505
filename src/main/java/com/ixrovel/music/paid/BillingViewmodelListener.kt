package com.ixrovel.music.paid

import com.android.billingclient.api.Purchase

/**
 * Told by BillingRepository what became of a purchase: bought and verified, still pending, or in
 * an unknown state; and when the billing client connected.
 */
interface BillingViewmodelListener {
    fun onBillingConnected() {}
    fun onPurchaseSuccess(purchase: Purchase)
    fun onPurchasePending(purchase: Purchase)
    fun onPurchaseStateUnspecified() {}
}
