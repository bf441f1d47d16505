// Stand-in for the GMA Next-Gen SDK: the banner view; a FrameLayout that stays empty, and loadAd ends in onAdFailedToLoad (no fill) on the main looper.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public final class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadAd(BannerAdRequest adRequest, AdLoadCallback<BannerAd> adLoadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> adLoadCallback.onAdFailedToLoad(
                new LoadAdError(LoadAdError.ErrorCode.NO_FILL, "No fill.", null)));
    }

    /** The loaded banner; always null here. */
    public BannerAd getBannerAd() {
        return null;
    }

    public void destroy() {
        removeAllViews();
    }
}
