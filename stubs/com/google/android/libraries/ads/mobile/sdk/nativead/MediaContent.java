// Stand-in for the GMA Next-Gen SDK: the media (image or video) of a native ad.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.libraries.ads.mobile.sdk.common.VideoController;

public abstract class MediaContent {
    public abstract float getAspectRatio();

    public abstract boolean getHasVideoContent();

    /** Video length in seconds (0 without video). */
    public abstract float getDuration();

    public abstract Drawable getMainImage();

    public abstract VideoController getVideoController();
}
