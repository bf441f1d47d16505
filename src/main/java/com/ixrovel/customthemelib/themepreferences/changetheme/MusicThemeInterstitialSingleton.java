/*
 * Keeps one interstitial ad in a static field and decides, on each request, whether and how an ad
 * is shown. A request first passes the ThemeUtils capping check. It then takes the preload path
 * when preloading is enabled, uses the stored ad next, and falls back to the backfill container
 * last. A stored ad is used for at most one show, so setInterstitialAd must supply a new one
 * before the next direct show.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.zenlalin.core_pulgin.InterstitialAdAsBackFillContainer;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.ad_pre_loading.InterstitialAdPreloadedSnippets;

public class MusicThemeInterstitialSingleton {
    /**
     * Shared by every caller; null means no ad is stored.
     */
    public static InterstitialAd interstitialAd;

    public static void setInterstitialAd(InterstitialAd ad){
        interstitialAd = ad;
    }

    public static void showInterstitialAd(FragmentActivity activity, InterstitialAdEventCallback adListener){

        // When capping fails, the listener's dismissed callback runs at once, so the caller
        // continues as if an ad had closed.
        if (!ThemeUtils.cappingCheck(activity)) {
            adListener.onAdDismissedFullScreenContent();
            return;
        }

        // With preloading on, the stored ad is left untouched and may stay unused.
        if (InterstitialAdPreloadedSnippets.INSTANCE.getEnablePreload()) {
            InterstitialAdPreloadedSnippets.INSTANCE.pollAndShowAd(activity, adListener);
            return;
        }

        if (interstitialAd != null && activity != null ) {
            Log.d(
                    "back_fill_tag_main",
                    "MusicTheme showBackFillInterstitialAd: "
            );

            Log.d("changes_done_shown-final", " Music theme interert: ");
            ThemeUtils.isInterstitialAdShowing = true;
            ThemeUtils.setShownTime(activity);
            interstitialAd.setAdEventCallback(adListener);
            interstitialAd.show(activity);
            // Cleared right after show so the same ad object is not shown again.
            interstitialAd = null;
        } else if (activity != null) {
            Log.d(
                    "back_fill_tag_backfill",
                    "MusicThemeInter showBackFillInterstitialAd: "
            );

            InterstitialAdAsBackFillContainer.INSTANCE.showBackFillInterstitialAd(
                    activity, adListener
            );
        }
    }
}
