/*
 * Shows a preloaded native ad full screen. The ad comes from the shared
 * FullScreenNativeAdUtils.INSTANCE, is bound into an inflated NativeAdView, and that view is
 * placed in the activity's native_ad_frame. onCreate inflates both layouts into the binding and
 * adBinding fields, and populateNativeAdView and startAdTimer then read those fields, so they must
 * run after them. A five-second countdown blocks back; when it ends the close button is made
 * visible and disableBack is cleared. Closing by button or back reports
 * onAdDismissedFullScreenContent to the shared callback, and onDestroy clears
 * ThemeUtils.isInterstitialAdShowing.
 */
package com.ixrovel.themelib.ad_pre_loading;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.common.Image;
import com.google.android.libraries.ads.mobile.sdk.common.VideoController;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.ixrovel.themelib.ThemeUtils;

import org.jetbrains.annotations.Nullable;

public final class FullscreenNativeAdActivity extends AppCompatActivity {

    /**
     * Ad read from FullScreenNativeAdUtils.INSTANCE in onCreate.
     */
    @Nullable
    private NativeAd nativeAd;
    /**
     * Outer layout used as the content view; btnClose and native_ad_frame are looked up in it.
     */
    @Nullable
    private View binding;
    /**
     * Inflated ad layout whose root must be a NativeAdView; every ad asset view and every timer
     * view is looked up in it.
     */
    @Nullable
    private View adBinding;
    // Back is blocked until the countdown has finished
    boolean disableBack=true;

    /**
     * Binds the ad's assets to the views in adBinding and then registers the ad with adView; a
     * null ad leaves everything untouched. Asset views are handed to adView before text and images
     * are set, and registerNativeAd runs last, after the media view holds the ad's media content.
     * Each lookup allows for a null adBinding or a missing view id.
     */
    private void populateNativeAdView(NativeAd ad, NativeAdView adView) {
        if (ad != null) {
            MediaView mediaView;
            View adBinding = this.adBinding;
            adView.setHeadlineView(adBinding != null ? adBinding.findViewById(com.ixrovel.themelib.R.id.ad_headline) : null);
            adView.setBodyView(adBinding != null ? adBinding.findViewById(com.ixrovel.themelib.R.id.ad_body) : null);
            adView.setCallToActionView(adBinding != null ? adBinding.findViewById(com.ixrovel.themelib.R.id.ad_call_to_action) : null);
            AdChoicesView adChoicesView = adBinding != null ? adBinding.findViewById(com.ixrovel.themelib.R.id.native_ad_choices) : null;
            if (adChoicesView != null) {
                adView.setAdChoicesView(adChoicesView);
            }

            ImageView iconView = adBinding != null ? adBinding.findViewById(com.ixrovel.themelib.R.id.ad_app_icon) : null;
            if (iconView != null) {
                // Clips the icon image to the view's outline, so a shaped background also shapes
                // the drawn icon.
                iconView.setClipToOutline(true);
            }
            adView.setIconView(iconView);
            TextView textView = adBinding != null ? adBinding.findViewById(com.ixrovel.themelib.R.id.ad_headline) : null;
            if (textView != null) {
                textView.setText(ad.getHeadline());
            }

            // The media view comes from adView itself rather than adBinding, and the same
            // reference is passed to registerNativeAd below.
            mediaView = adView.getMediaView();
            if (mediaView != null) {
                mediaView.setMediaContent(ad.getMediaContent());
            }

            textView = adBinding != null ? adBinding.findViewById(com.ixrovel.themelib.R.id.ad_body) : null;
            if (textView != null) {
                if (ad.getBody() == null) {
                    // INVISIBLE keeps the empty body's space, so the layout does not shift. The
                    // icon below uses GONE and collapses instead.
                    textView.setVisibility(View.INVISIBLE);
                    textView.setText("");
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(ad.getBody());
                }
            }

            Button callToAction = adBinding != null ? adBinding.findViewById(com.ixrovel.themelib.R.id.ad_call_to_action) : null;
            if (callToAction != null) {
                if (ad.getCallToAction() == null) {
                    callToAction.setVisibility(View.INVISIBLE);
                    callToAction.setText("");
                } else {
                    callToAction.setVisibility(View.VISIBLE);
                    callToAction.setText(ad.getCallToAction());
                }
            }

            ImageView appIcon = adBinding != null ? adBinding.findViewById(com.ixrovel.themelib.R.id.ad_app_icon) : null;
            if (appIcon != null){
                if (ad.getIcon() == null) {
                    appIcon.setVisibility(View.GONE);
                } else {
                    appIcon.setVisibility(View.VISIBLE);
                    Image icon = ad.getIcon();
                    appIcon.setImageDrawable(icon == null ? null : icon.getDrawable());
                }
            }

            // Registration comes after all asset views are assigned; mediaView is null here if
            // adView has none.
            adView.registerNativeAd(ad, mediaView);

            if (ad.getMediaContent() != null) {
                VideoController videoController = ad.getMediaContent().getVideoController();

                if (videoController != null) {
                    // Each callback only forwards to the interface's default method, so video
                    // events cause no extra behaviour here.
                    videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            VideoController.VideoLifecycleCallbacks.super.onVideoEnd();
                        }

                        @Override
                        public void onVideoMute(boolean b) {
                            VideoController.VideoLifecycleCallbacks.super.onVideoMute(b);
                        }

                        @Override
                        public void onVideoPause() {
                            VideoController.VideoLifecycleCallbacks.super.onVideoPause();
                        }

                        @Override
                        public void onVideoPlay() {
                            VideoController.VideoLifecycleCallbacks.super.onVideoPlay();
                        }

                        @Override
                        public void onVideoStart() {
                            VideoController.VideoLifecycleCallbacks.super.onVideoStart();
                        }

                    });
                }
            }
        }

    }



    /**
     * On API 30 (R) and above, lets content draw behind the system bars, hides the navigation bar
     * and lets a swipe bring it back briefly; on older versions nothing happens. The insets
     * controller is fetched again before the second call, and any Throwable is swallowed, so a
     * window failure does not stop the activity.
     */
    private void setUpNavigationBar() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                this.getWindow().setDecorFitsSystemWindows(false);
                WindowInsetsController insetsController = this.getWindow().getInsetsController();
                if (insetsController != null) {
                    insetsController.hide(WindowInsets.Type.navigationBars());
                }

                insetsController = this.getWindow().getInsetsController();
                if (insetsController != null) {
                    insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            }
        } catch (Throwable e) {
        }

    }

    /**
     * Starts a 5000 ms countdown with 1000 ms ticks and wires the close button. The progress bar,
     * timer text and timer container come from adBinding and the close button from binding, so
     * both fields must already be inflated; a missing view is skipped.
     */
    private void startAdTimer() {
        View adBinding = this.adBinding;
        ProgressBar progressBar = adBinding != null ? adBinding.findViewById(com.ixrovel.themelib.R.id.progressBar) : null;
        TextView tvTimer = adBinding != null ? adBinding.findViewById(com.ixrovel.themelib.R.id.tvTimer) : null;
        View binding = this.binding;
        FrameLayout btnClose = binding != null ? binding.findViewById(com.ixrovel.themelib.R.id.btnClose) : null;
        FrameLayout timerContainer = adBinding != null ? adBinding.findViewById(com.ixrovel.themelib.R.id.timerContainer) : null;
        CountDownTimer timer = new CountDownTimer(5000L, 1000L) {
            // When the countdown ends, the timer container is removed from the layout, close is
            // shown, and back presses start to work.
            public void onFinish() {

                if (timerContainer!=null){
                    timerContainer.setVisibility(View.GONE);
                }
                if (btnClose!=null) {
                    btnClose.setVisibility(View.VISIBLE);
                }
                disableBack =false;
            }

            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up for display: 4990 ms gives 4990/1000 + 1 = 5 and
                // 3990 ms gives 4, so the text counts 5, 4, 3, 2, 1.
                long seconds = millisUntilFinished / 1000 + 1L;
                if (tvTimer!=null) {
                    tvTimer.setText(String.valueOf(seconds));
                }
                if (progressBar!=null) {
                    // With the max of 5000 set below, the bar drains from full: 4990 ms remaining
                    // shows as 4990 of 5000.
                    progressBar.setProgress((int) millisUntilFinished);
                }
                Log.d("progress_tag", progressBar+" onTick: "+millisUntilFinished);
            }
        };
        if (progressBar!=null) {
            // The max equals the countdown length in ms, so progress can be set straight from
            // millisUntilFinished.
            progressBar.setMax((int) 5000L);
        }
        timer.start();
        if (btnClose!=null){
            // Closing by button reports the dismissal to the shared callback, if one is set,
            // before finishing.
            btnClose.setOnClickListener((v)->{
                AdEventCallback callback = FullScreenNativeAdUtils.INSTANCE.getCallback();
                if (callback!=null){
                    callback.onAdDismissedFullScreenContent();

                }
                finish();
            });
        }
    }

    /**
     * Ignores back while the countdown runs. After that it reports the dismissal to the shared
     * callback, if any, and then hands back to the superclass.
     */
    @Override
    public void onBackPressed() {
        if (disableBack){
           return;
        }
        AdEventCallback callback = FullScreenNativeAdUtils.INSTANCE.getCallback();
        if (callback!=null){
            callback.onAdDismissedFullScreenContent();

        }
        super.onBackPressed();

    }

    /**
     * Sets up an immersive fullscreen window, inflates the two layouts, binds the shared ad and
     * starts the countdown.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            View decorView = null;
            if (getWindow()!=null){
                decorView = getWindow().getDecorView();
            }
        if (decorView!=null) {
            // These flags are applied before super.onCreate. Any Exception or Error from the
            // window is logged, and the screen carries on without them.
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
        }catch (Exception e){
            Log.d("hdxads", "onCreate:Exception Window manager issue"+e.getMessage());
        }catch (Error e){
            Log.d("hdxads", "onCreate:Error Window manager issue"+e.getMessage());
        }
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the layout's own root becomes the content view.
        this.binding = LayoutInflater.from(this).inflate(com.ixrovel.themelib.R.layout.layout_full_screen_native_ad,null);
        this.setContentView(this.binding);
        NativeAdView adView;
        if (FullScreenNativeAdUtils.INSTANCE.getNativeAd()==null){
            finish();
        }
        this.nativeAd = FullScreenNativeAdUtils.INSTANCE.getNativeAd();

        // The ad layout is inflated separately. If its root is not a NativeAdView, the activity
        // finishes and returns before anything is bound.
        this.adBinding = LayoutInflater.from(this).inflate(com.ixrovel.themelib.R.layout.layout_native_full_screen_ad,null);
        if (this.adBinding instanceof NativeAdView){
            adView = (NativeAdView)this.adBinding;
        }else {
            adView= null;
        }

        if (adView==null){
            finish();
            return;
        }

        // The frame is emptied before adView is added, so it holds exactly one ad view. The timer
        // starts only after the ad is in place.
        this.populateNativeAdView(FullScreenNativeAdUtils.INSTANCE.getNativeAd(),adView);
        ((FrameLayout)this.findViewById(com.ixrovel.themelib.R.id.native_ad_frame)).removeAllViews();
        ((FrameLayout)this.findViewById(com.ixrovel.themelib.R.id.native_ad_frame)).addView(adView);
        this.startAdTimer();

    }

    @Override
    public void onDestroy() {
        // Clears the shared ThemeUtils.isInterstitialAdShowing flag whenever this screen is
        // destroyed, whether it closed by button or by back.
        super.onDestroy();
        ThemeUtils.isInterstitialAdShowing=false;


    }
}
