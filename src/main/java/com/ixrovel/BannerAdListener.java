/*
 * Single-method callback signalling a banner ad event, with no data.
 */
package com.ixrovel;

public interface BannerAdListener {
    public void onBannerAdEvent();
}
