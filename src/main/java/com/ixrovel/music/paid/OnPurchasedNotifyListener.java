package com.ixrovel.music.paid;

/**
 * Told by QueryPurchaseAsyTask once the restored purchases are processed: true when the user
 * owns a premium pack. Implemented by the home screen and the purchase screen.
 */
public interface OnPurchasedNotifyListener {
    void onPurchasedStateChanged(boolean isPremiumUser);
}
