/*
 * Prepares and starts a native ad load for AudioFolderAdapter. doInBackground reads the display
 * delay and ad unit id from remote config; onPostExecute relies on both, first shows an ad already
 * on hand, preferring the backfill container over the pool, and then always requests a new pool ad
 * whose callback replaces it when it loads.
 */
package com.ixrovel.music.folder;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.ixrovel.CoroutineThread;
import com.ixrovel.NativeAdAsBannerBackFillContainer;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.native_ad_pool.NativeAdPool;

class AudioFolderNativeAdTask extends CoroutineThread {

    public AudioFolderNativeAdTask(AudioFolderAdapter adapter){
        this.adapter = adapter;
        // 100 ms default until doInBackground reads the remote value.
        homeAdDisplayTime = 100L;
    }

    @Override
    public void doInBackground() {
        homeAdDisplayTime = RemotConfigUtils.getHomeAdDisplayTime(adapter.context);
        adUnitId = RemotConfigUtils.getNative_ad_unit_id(adapter.context);
        // A null remote id falls back to the app's music native ad unit string.
        if (adUnitId == null) {
            adUnitId = adapter.context.getString(com.ixrovel.themelib.R.string.music_native_ad_unit_new);
        }
    }

    @Override
    public void onPostExecute() {
        try {
            if (NativeAdAsBannerBackFillContainer.INSTANCE.getLoadedNativeAd() != null) {
                NativeAd backupAd = NativeAdAsBannerBackFillContainer.INSTANCE.getLoadedNativeAd();
                adapter.setNativeAdData(backupAd, homeAdDisplayTime);
            } else if (NativeAdPool.getInstance().hasAds()) {
                NativeAd pooledAd = NativeAdPool.getInstance().getAd();
                adapter.setNativeAdData(pooledAd, homeAdDisplayTime);
            }
            NativeAdPool.getInstance().loadPoolNativeAd(adapter.context, adUnitId, new AudioFolderNativeAdCallback(this));
        } catch (Exception e) {
        }
    }

    public String adUnitId;
    public long homeAdDisplayTime;
    public final AudioFolderAdapter adapter;
}
