/*
 * Receives the result of a pool native ad request started by AudioFolderNativeAdTask and hands a
 * loaded ad to that task's adapter, with the task's display time as refresh delay; failures go to
 * the base class.
 */
package com.ixrovel.music.folder;

import androidx.annotation.NonNull;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.ixrovel.themelib.native_ad_pool.CustomNativeAdLoadCallback;

class AudioFolderNativeAdCallback extends CustomNativeAdLoadCallback {

    public AudioFolderNativeAdCallback(AudioFolderNativeAdTask task){
        outer = task;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
    }

    @Override
    public void onAdLoaded(@NonNull NativeAd nativeAd) {
        outer.adapter.setNativeAdData(nativeAd, outer.homeAdDisplayTime);
    }
    public final AudioFolderNativeAdTask outer;
}
