// Stand-in for the GMA Next-Gen SDK: playback control of a native ad's video (there is none here).
package com.google.android.libraries.ads.mobile.sdk.common;

public abstract class VideoController {
    public interface VideoLifecycleCallbacks {
        default void onVideoStart() {
        }

        default void onVideoPlay() {
        }

        default void onVideoPause() {
        }

        default void onVideoEnd() {
        }

        default void onVideoMute(boolean muted) {
        }
    }

    public abstract void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);
}
