// Stand-in for the GMA Next-Gen SDK: app-open ad events (never fired here, no ad loads).
package com.google.android.libraries.ads.mobile.sdk.appopen;

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;

public interface AppOpenAdEventCallback extends AdEventCallback {
}
