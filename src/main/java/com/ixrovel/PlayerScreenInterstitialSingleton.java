package com.ixrovel;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.ixrovel.themelib.ThemeUtils;

/**
 * Holds the player-exit interstitial preloaded by LoadPlayerInterstitialAd. It is shown at most
 * once: showing clears the field, so a new ad must be loaded for the next exit.
 */
public final class PlayerScreenInterstitialSingleton {

    public static InterstitialAd interstitialAd;

    private PlayerScreenInterstitialSingleton() {
    }

    public static void setInterstitialAd(InterstitialAd ad) {
        interstitialAd = ad;
    }

    /**
     * Shows the held ad on a live activity, records the show time for capping and drops the ad.
     * Nothing happens for premium users, a gone activity or when no ad is held.
     */
    public static void showAd(Activity activity) {
        InterstitialAd ad = interstitialAd;
        if (ad == null || !ThemeUtils.getActivityIsAlive(activity) || ThemeUtils.isPremiumUser()) {
            return;
        }
        interstitialAd = null;
        ad.setAdEventCallback(new InterstitialAdEventCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                ThemeUtils.isInterstitialAdShowing = false;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError error) {
                ThemeUtils.isInterstitialAdShowing = false;
            }
        });
        ThemeUtils.isInterstitialAdShowing = true;
        ThemeUtils.setShownTime(activity);
        ad.show(activity);
    }

    /**
     * Same as {@link #showAd(Activity)}.
     */
    public static void showInterstitialAd(Activity activity) {
        showAd(activity);
    }

    /**
     * Same as {@link #showAd(Activity)}.
     */
    public static void showInterstitial(Activity activity) {
        showAd(activity);
    }
}
