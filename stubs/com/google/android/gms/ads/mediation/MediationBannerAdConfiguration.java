// Stand-in for Google Mobile Ads (legacy API) mediation: what a banner request hands an adapter.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;

public class MediationBannerAdConfiguration {
    private final Context context;
    private final Bundle serverParameters;
    private final AdSize adSize;

    public MediationBannerAdConfiguration(Context context, Bundle serverParameters, AdSize adSize) {
        this.context = context;
        this.serverParameters = serverParameters;
        this.adSize = adSize;
    }

    public Context getContext() {
        return context;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }

    public AdSize getAdSize() {
        return adSize;
    }
}
