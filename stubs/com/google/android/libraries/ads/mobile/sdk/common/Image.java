// Stand-in for the GMA Next-Gen SDK: an image asset of a native ad.
package com.google.android.libraries.ads.mobile.sdk.common;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class Image {
    public abstract Drawable getDrawable();

    public abstract Uri getUri();
}
