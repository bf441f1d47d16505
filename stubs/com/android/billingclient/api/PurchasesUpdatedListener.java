// Stand-in for Google Play Billing: the outcome of a purchase flow (USER_CANCELED here unless a test shadow buys).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
