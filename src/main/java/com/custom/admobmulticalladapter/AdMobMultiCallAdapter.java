/*
 * Mediation adapter that reports initialization as succeeded at once and passes each banner
 * request, with its configuration and load callback, to a new BannerLoader. The adapter and SDK
 * versions it reports are both fixed numbers.
 */
package com.custom.admobmulticalladapter;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;

import java.util.List;

public class AdMobMultiCallAdapter extends Adapter {

    /**
     * Holds the loader for the latest banner request only, because each loadBannerAd call replaces
     * it.
     */
    private BannerLoader bannerLoader;

    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationCompleteCallback initializationCompleteCallback, @NonNull List<MediationConfiguration> mediationConfigurations) {
        Log.d("AdMobMultiCallBannerLoader", "Initialization");
        // Success is reported without reading the context or the mediation configurations.
        initializationCompleteCallback.onInitializationSucceeded();
    }

    @Override
    public void loadBannerAd(@NonNull MediationBannerAdConfiguration adConfiguration, @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        // Creating the loader before calling loadAd lets it keep the configuration and callback
        // for the result.
        bannerLoader = new BannerLoader(adConfiguration, callback);
        bannerLoader.loadAd();
    }

    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        // Reported as version 22.0.0, the same value that getVersionInfo returns.
        return new VersionInfo(22, 0, 0);
    }

    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        return new VersionInfo(22, 0, 0);
    }
}
