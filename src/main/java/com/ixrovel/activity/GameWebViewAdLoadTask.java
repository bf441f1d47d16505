/*
 * Decides off the main thread whether the game web view should load an interstitial.
 * doInBackground fetches the ad unit id and the remote-config time check; onPostExecute loads the
 * ad with them unless the user is premium.
 */
package com.ixrovel.activity;

import com.ixrovel.CoroutineThread;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelibrary.InterstitialAdUtils;
import com.sdsmdg.harjot.crollerTest.utilities.Utils;

class GameWebViewAdLoadTask extends CoroutineThread {
    public String bannerAdId;
    public Boolean shouldShowAd;
    public final GameWebViewActivity activity;

    public GameWebViewAdLoadTask(GameWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doInBackground() {
        // Kept in a field so that the paid callback can report revenue under this ad unit id.
        this.bannerAdId = RemotConfigUtils.getMusicwebviewInterstitialAdId(this.activity);
        this.shouldShowAd = Boolean.valueOf(Utils.isShowAdByRcTime(this.activity, RemotConfigUtils.getRcAdShowTime(this.activity)));
    }

    @Override
    public void onPostExecute() {

        if (!ThemeUtils.isPremiumUser() && this.shouldShowAd.booleanValue()) {
            InterstitialAdUtils.loadInterstitialAd(this.bannerAdId, this.activity, new GameWebViewAdLoadCallback(this), false);
        }
    }
}
