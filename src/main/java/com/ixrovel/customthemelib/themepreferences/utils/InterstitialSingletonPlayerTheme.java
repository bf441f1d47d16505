/*
 * Keeps one interstitial ad in a static field and chooses how to show an ad on request. The
 * preload path wins when it is enabled. Otherwise the stored ad is shown only if it exists, the
 * activity is non-null and the capping check passes. Every other case goes to the backfill
 * container.
 */
package com.ixrovel.customthemelib.themepreferences.utils;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.zenlalin.core_pulgin.InterstitialAdAsBackFillContainer;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.ad_pre_loading.InterstitialAdPreloadedSnippets;

public class InterstitialSingletonPlayerTheme {
    public static InterstitialAd interstitialAd;
    /**
     * All members are static, so the class is never instantiated.
     */
    private InterstitialSingletonPlayerTheme() {}

    public static void setInterstitialAd(InterstitialAd ad){
        interstitialAd = ad;
    }


    public static void showInterstitialAd(FragmentActivity activity,
                                          InterstitialAdEventCallback adListener){

        // The capping check does not guard this path, and the stored ad stays unused while
        // preloading is on.
        if (InterstitialAdPreloadedSnippets.INSTANCE.getEnablePreload()) {
            InterstitialAdPreloadedSnippets.INSTANCE.pollAndShowAd(activity, adListener);
            return;
        }

        // If any of the three conditions fails, the else branch runs, even with a null activity or
        // a failed capping check.
        if (interstitialAd != null && activity != null &&
                ThemeUtils.cappingCheck(activity)) {
            Log.d("changes_done_shown-final", " player theme inter: ");
            // The showing flag and shown time are set before show is called.
            ThemeUtils.isInterstitialAdShowing = true;
            ThemeUtils.setShownTime(activity);
            Log.d(
                    "back_fill_tag_main",
                    "mInterstitialAdSingletone showBackFillInterstitialAd"
            );
            interstitialAd.setAdEventCallback(adListener);

            interstitialAd.show(activity);
            // Consumed after one show, so a repeat call falls through to backfill until a new ad
            // is set.
            interstitialAd = null;
        } else {
            Log.d(
                "back_fill_tag_backfill",
                "mInterstitialAdSingletone showBackFillInterstitialAd: "
            );
            InterstitialAdAsBackFillContainer.INSTANCE.showBackFillInterstitialAd(
                    activity, adListener
            );
        }
    }
}
