/*
 * Shows an interstitial ad at the exit point, after a frequency-capping check. The ad comes from
 * one of three sources, tried in order: the preloaded ad pool when preloading is enabled, then the
 * ad stored here by setInterstitial, then a backfill container. Each source gets the same
 * dismissal callback, which clears ThemeUtils.isInterstitialAdShowing and opens the rewarded-ad
 * dialog. The stored ad is used once and then dropped, so a new one must be set before it can be
 * shown again.
 */
package com.ixrovel.themelib;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.zenlalin.core_pulgin.InterstitialAdAsBackFillContainer;
import com.ixrovel.themelib.ad_pre_loading.InterstitialAdPreloadedSnippets;

public class ExitTrendingInterstitialSingleton {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ExitTrendingInterstitialSingleton INSTANCE = null;
    public InterstitialAd mInterstitialAd;


    // private constructor to force use of
    // getInstance() to create Singleton object
    private ExitTrendingInterstitialSingleton() {

    }

    public static ExitTrendingInterstitialSingleton getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ExitTrendingInterstitialSingleton();
        }
        return INSTANCE;
    }


    public InterstitialAd getInterstitial() {
        return mInterstitialAd;
    }


    public void setInterstitial(InterstitialAd interstitialAd) {
        this.mInterstitialAd = interstitialAd;


    }




    /**
     * When the capping check fails, no ad is tried: the showing flag is cleared and the
     * rewarded-ad dialog opens at once.
     */
    public void showInterstitialAd(final FragmentActivity activity) {
        if (!ThemeUtils.cappingCheck(activity)) {
            ThemeUtils.isInterstitialAdShowing = false;
            ThemeUtils.ShowRewardedAdDialog(activity);
            return;
        }


        // One callback object is passed to whichever source shows the ad, so the dismissal
        // handling is the same for all three paths.
        InterstitialAdEventCallback callback = new InterstitialAdEventCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                //Ads closed
                ThemeUtils.isInterstitialAdShowing = false;
                ThemeUtils.ShowRewardedAdDialog(activity);
            }
        };

       // The preloaded pool wins over the stored ad, and mInterstitialAd is left as it is in this
       // branch.
       if (InterstitialAdPreloadedSnippets.INSTANCE.getEnablePreload()){
           InterstitialAdPreloadedSnippets.INSTANCE.pollAndShowAd(activity, callback);

        } else if (mInterstitialAd != null && activity != null && ThemeUtils.cappingCheck(activity)) {
            Log.d("back_fill_tag_main", "ExitTrendingSingletone showBackFillInterstitialAd: ");

            Log.d("changes_done_shown-final", " trending singlton  ");
            // The flag and the shown time are recorded before show, so later capping checks count
            // this showing.
            ThemeUtils.isInterstitialAdShowing = true;
            ThemeUtils.setShownTime(activity);
            mInterstitialAd.show(activity);
            mInterstitialAd.setAdEventCallback(callback);
            // Dropping the reference means the same ad object is never shown twice; the next call
            // goes to backfill unless setInterstitial supplies a new ad.
            mInterstitialAd = null;
        } else {
            Log.d("back_fill_tag_backfill", "ExitTrendingSingletone showBackFillInterstitialAd: ");
            // Reached when preloading is off and there is no stored ad, or the activity is null,
            // or capping fails on the second check.
            InterstitialAdAsBackFillContainer.INSTANCE.showBackFillInterstitialAd(activity,callback);
        }





    }
}
