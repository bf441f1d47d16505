/*
 * Loads the URL passed in the intent's "url" extra into a JavaScript-enabled WebView, may load a
 * banner, and starts a background ad load task. On back, the activity first walks back through the
 * web history. When there is no history left, it shows an interstitial from one of three sources,
 * sends the minutes spent as a GAME_WEBVIEW analytics event, destroys the WebView and finishes.
 * setInterstitialAd lets code outside the activity supply the interstitial used by the middle
 * path.
 */
package com.ixrovel.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.zenlalin.core_pulgin.InterstitialAdAsBackFillContainer;
import com.ixrovel.R;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.FirebaseAnalyticsUtils;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.ad_pre_loading.InterstitialAdPreloadedSnippets;
import com.ixrovel.themelib.ui.Crashlytics;
import com.sdsmdg.harjot.crollerTest.utilities.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class  GameWebViewActivity extends BaseActivityParent {

    public static final int DEFAULT_FLAG = 0;
    public WebView webView;
    public InterstitialAd interstitialAd;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * startTimeMillis is set in onCreate only after the layout inflates; if that throws, it stays
     * 0 and the reported duration becomes wall-clock time.
     */
    public long startTimeMillis = 0;
    public long endTimeMillis = 0;

    @Override
    public void onBackPressed() {

        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }

        // When cappingCheck returns false, the rewarded-ad dialog is shown at once and the showing
        // flag is cleared, before any interstitial path runs.
        if (!ThemeUtils.cappingCheck(GameWebViewActivity.this)) {
            ThemeUtils.isInterstitialAdShowing = false;
            ThemeUtils.ShowRewardedAdDialog(GameWebViewActivity.this);
        }

        // This single callback is shared by all three show paths; on dismissal it clears the flag
        // and opens the rewarded-ad dialog.
        InterstitialAdEventCallback adEventCallback = new InterstitialAdEventCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                ThemeUtils.isInterstitialAdShowing = false;
                ThemeUtils.ShowRewardedAdDialog(GameWebViewActivity.this);
            }
        };

        // Like the other two paths, this one goes on to send the timing event and finish.
        if (InterstitialAdPreloadedSnippets.INSTANCE.getEnablePreload()) {
            InterstitialAdPreloadedSnippets.INSTANCE.pollAndShowAd(GameWebViewActivity.this, adEventCallback);
        } else if (interstitialAd != null) {
            // The ad is marked as showing and its show time is recorded before show is called.
            ThemeUtils.isInterstitialAdShowing = true;
            Log.d("changes_done_shown-final", " GameWebView: ");
            ThemeUtils.setShownTime(GameWebViewActivity.this);
            interstitialAd.show(GameWebViewActivity.this);

            Log.d("back_fill_tag_main", "gameWebView showBackFillInterstitialAd: ");
            interstitialAd.setAdEventCallback(adEventCallback);
        } else {
            Log.d("back_fill_tag_backfill", "gameWebView showBackFillInterstitialAd: ");
            InterstitialAdAsBackFillContainer.INSTANCE.showBackFillInterstitialAd(GameWebViewActivity.this, adEventCallback);
        }


        endTimeMillis = System.currentTimeMillis();

        long diff = endTimeMillis - startTimeMillis;

        // Elapsed time in minutes
        long totalSeconds = diff / 60;
        long minutes = totalSeconds / 1000;

        FirebaseAnalyticsUtils.Companion.sendEvent(this, "GAME_WEBVIEW", minutes+"");

        // The WebView is destroyed only after the analytics event is sent, right before the
        // activity finishes.
        if(webView!=null){
            webView.destroy();
        }
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView add content,
        // or Android throws.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.game_webview_activity);

            startTimeMillis = System.currentTimeMillis();
            final Activity activity = this;
            webView = (WebView) findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);

            String bId = RemotConfigUtils.getGameBannerId(this);
            // The banner loads only if remote config gives a non-empty id, the user is not premium
            // and the time-based check passes.
            if (!TextUtils.isEmpty(bId)) {
                adUnitId = bId.trim();
                if (!isPremium) {
                    boolean shouldShowAd = Utils.isShowAdByRcTime(activity, RemotConfigUtils.getRcAdShowTime(activity));
                    if (shouldShowAd) {
                        loadAds(26);
                    }
                }
            }

            webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    activity.setProgress(progress * 1000);
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    // Each load error shows a short toast with the error description.
                    Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                }
            });


            // If the intent has no extras bundle, this line throws and the catch below handles it.
            webView.loadUrl(getIntent().getExtras().getString("url"));
        } catch (Exception ex) {
            String message = ex.getMessage();
            if (message != null && message.contains("webview")) {
                Crashlytics.logException(new Throwable("Error in Web view", ex));
            }
        }

        // Runs whether or not the WebView setup succeeded.
        startBackgroundTask();

    }

    private void startBackgroundTask() {
        new GameWebViewAdLoadTask(this).execute();
    }

    public static void setInterstitialAd(GameWebViewActivity activity, InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button goes through the same back logic, and the superclass result is
        // still returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
