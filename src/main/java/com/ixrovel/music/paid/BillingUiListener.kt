package com.ixrovel.music.paid

/**
 * Marks the purchase screen that BillingViewModel reports to (BillingViewModel.uiListener).
 */
interface BillingUiListener
