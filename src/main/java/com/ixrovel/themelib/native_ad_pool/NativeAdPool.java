package com.ixrovel.themelib.native_ad_pool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest;
import com.ixrovel.themelib.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * One app-wide queue of loaded native ads shared by the list screens. Taking an ad with
 * {@link #getAd()} removes it, so each ad is shown in one place; screens top the pool up below
 * ThemeUtils.nativeAdPoolCount with {@link #loadPoolNativeAd}.
 */
public final class NativeAdPool {

    private static final String TAG = "NativeAdPool";

    /**
     * The single pool; {@link #getInstance()} returns the same object.
     */
    public static final NativeAdPool instance = new NativeAdPool();

    private final LinkedList<NativeAd> ads = new LinkedList<>();
    private volatile boolean loading;

    private NativeAdPool() {
    }

    public static NativeAdPool getInstance() {
        return instance;
    }

    /**
     * Removes and returns the oldest ad, or null when the pool is empty.
     */
    public synchronized NativeAd getAd() {
        return ads.pollFirst();
    }

    /**
     * Null and an ad already in the pool are ignored.
     */
    public synchronized void addAd(NativeAd nativeAd) {
        if (nativeAd != null && !ads.contains(nativeAd)) {
            ads.addLast(nativeAd);
        }
    }

    public synchronized int size() {
        return ads.size();
    }

    public synchronized boolean hasAds() {
        return !ads.isEmpty();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Destroys and drops every pooled ad (used when the user becomes premium or leaves the home).
     */
    public synchronized void clearAds() {
        for (NativeAd ad : ads) {
            try {
                ad.destroy();
            } catch (Exception ignored) {
            }
        }
        ads.clear();
    }

    /**
     * A copy of the pooled ads, oldest first; taking from it does not change the pool. Null while
     * the pool is empty: the list screens read non-null as "an ad is ready" and give it a row.
     */
    public synchronized List<NativeAd> getAdList() {
        return ads.isEmpty() ? null : Collections.unmodifiableList(new ArrayList<>(ads));
    }

    /**
     * Loads one native ad for adUnitId. A loaded ad is added to the pool before the callback runs.
     * Premium users get no ads: nothing is requested and the callback is not called. A null
     * context or an empty unit id is ignored in the same way.
     */
    public void loadPoolNativeAd(Context context, String adUnitId, @NonNull CustomNativeAdLoadCallback callback) {
        if (context == null || adUnitId == null || adUnitId.isEmpty() || ThemeUtils.isPremiumUser()) {
            return;
        }
        loading = true;
        try {
            NativeAdRequest request = new NativeAdRequest.Builder(adUnitId,
                    Collections.singletonList(NativeAd.NativeAdType.NATIVE)).build();
            NativeAdLoader.load(request, new NativeAdLoaderCallback() {
                @Override
                public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                    loading = false;
                    addAd(nativeAd);
                    new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(nativeAd));
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    loading = false;
                    Log.d(TAG, "onAdFailedToLoad: " + adError);
                    new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(adError));
                }
            });
        } catch (Exception e) {
            loading = false;
            Log.d(TAG, "loadPoolNativeAd: " + e);
        }
    }
}
