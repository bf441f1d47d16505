/*
 * Reads the Google native-ads flag from remote config in the background. Once that work finishes,
 * it stores the flag on the adapter as adsVisible and calls loadNativeAds when the flag is on.
 */
package com.ixrovel.music.videoplaylist;

import com.ixrovel.CoroutineThread;
import com.ixrovel.themelib.RemotConfigUtils;

class PlaylistAdsEnabledCheck extends CoroutineThread {
    public final PlaylistActivityAdapter adapter;
    /**
     * Carries the flag from doInBackground to onPostExecute; it stays false until the background
     * read completes.
     */
    public boolean googleAdsEnabled = false;


    public PlaylistAdsEnabledCheck(PlaylistActivityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void doInBackground() {
        this.googleAdsEnabled = RemotConfigUtils.getGoogleNativeAdsEnableValue(this.adapter.activity);
    }

    @Override
    public void onPostExecute() {
        // Stored first so refreshAdData sees the same flag later.
        this.adapter.adsVisible = this.googleAdsEnabled;
        if (this.adapter.adsVisible) {
            this.adapter.loadNativeAds();
        }
    }
}
