/*
 * Shows an interstitial ad for a FragmentActivity and opens the rewarded-ad dialog from ThemeUtils
 * afterwards, or at once when capping blocks the ad. The single static entry point picks an ad
 * source. It uses the preloading helper when preloading is enabled, otherwise the ad stored
 * through setPreloadedAd, otherwise the back-fill container. ThemeUtils.isInterstitialAdShowing is
 * shared state: it is set when the stored ad is shown, and cleared on dismissal or when capping
 * blocks.
 */
package com.ixrovel;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.zenlalin.core_pulgin.InterstitialAdAsBackFillContainer;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.ad_pre_loading.InterstitialAdPreloadedSnippets;

public class InterstitialSingletone {


    public static InterstitialSingletone instance;
    private InterstitialSingletone(){}

    public static InterstitialAd preloadedAd;

    // Static method to set preloadedAd
    public static void setPreloadedAd(InterstitialAd ad) {
        preloadedAd = ad;
    }

    static {
        instance = new InterstitialSingletone();
    }

    public static void showInterstitialAd(FragmentActivity activity) {
        try {

            // When the capping check fails, no interstitial is tried: the showing flag is cleared
            // and the rewarded dialog opens right away if an activity was given.
            if (!ThemeUtils.cappingCheck(activity)) {
                ThemeUtils.isInterstitialAdShowing = false;
                if (activity != null) {
                    ThemeUtils.ShowRewardedAdDialog(activity);
                }
                return;
            }

            // This one callback is handed to whichever of the three ad sources runs; on dismissal
            // it clears the showing flag and opens the rewarded dialog.
            var callback = new InterstitialAdEventCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    ThemeUtils.isInterstitialAdShowing = false;
                    if(activity != null) {
                        ThemeUtils.ShowRewardedAdDialog(activity);
                    }
                }
            };

            if (InterstitialAdPreloadedSnippets.INSTANCE.getEnablePreload()) {
                InterstitialAdPreloadedSnippets.INSTANCE.pollAndShowAd(activity, callback);
            } else {
                // The stored ad is used once. After it shows, the flag and shown time are
                // recorded, the callback is attached and the static reference is cleared. The next
                // call therefore falls through to back-fill unless setPreloadedAd runs again.
                if (preloadedAd != null && activity != null) {

                    Log.d("back_fill_tag_main", "InterSingletone showBackFillInterstitialAd: ");
                    Log.d("changes_done_shown-final", " interestitialingleton: ");
                    // Show the preloaded ad
                    preloadedAd.show(activity);
                    ThemeUtils.isInterstitialAdShowing = true;
                    ThemeUtils.setShownTime(activity);
                    preloadedAd.setAdEventCallback(callback);
                    // Clear the reference after showing
                    preloadedAd = null;
                } else {
                    // Handle case where ad is not preloaded or activity is null
                    Log.d("back_fill_tag_backfill", "InterSingletone showBackFillInterstitialAd: ");
                    InterstitialAdAsBackFillContainer.INSTANCE.showBackFillInterstitialAd(activity, callback);
                }
            }
        } catch (Exception e) {

        }
    }

}
