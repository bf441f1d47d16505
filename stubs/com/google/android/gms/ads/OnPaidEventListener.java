// Stand-in for Google Mobile Ads (legacy API): listener for paid impressions (never called, no ad is shown here).
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
