/*
 * Works in four steps: setup builds the WebView and registers the bridge, loadPlayer puts a
 * PlayerUrls page into it, runScript sends it PlaybackActions commands, and release detaches and
 * destroys it. The WebView is static, so runScript and getWebView work without an instance, and
 * they see null before setup and after release.
 */
package com.ixrovel.mytube;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Owns the one WebView that hosts the IFrame player (PlayerUrls' pages) and passes the page's
 * reports on to PlayerService on the main thread. The service's windows and the screens move
 * this WebView between their layouts through getWebView().
 */
public class PlayerViews {

    /**
     * Shared by all instances; each setup call replaces it.
     */
    private static WebView webView;

    private final Context context;
    private final PlayerService service;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PlayerViews(Context context, PlayerService service) {
        this.context = context;
        this.service = service;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void setup() {
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        // JavaScript must run for the IFrame API. Without the user-gesture requirement, the page's
        // onReady can start playback without a tap.
        settings.setJavaScriptEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // This name must match the PlayerBridge calls in PlayerUrls' page and in PlaybackActions'
        // scripts.
        webView.addJavascriptInterface(new Bridge(), "PlayerBridge");
    }

    public void loadPlayer(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (webView != null) {
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    public void release() {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            // Takes the view out of whichever layout holds it before destroying it.
            if (parent != null) parent.removeView(webView);
            webView.removeJavascriptInterface("PlayerBridge");
            webView.destroy();
            webView = null;
        }
    }

    public static WebView getWebView() {
        return webView;
    }

    /** Runs a PlaybackActions script in the player page; does nothing while there is no player. */
    public static void runScript(final String script) {
        // The field is read once into a local, so a release between the check and the post cannot
        // make it null here.
        final WebView view = webView;
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.evaluateJavascript(script, null);
                }
            });
        }
    }

    private final class Bridge {

        /**
         * The WebView calls bridge methods on a background thread, so each one posts to the main
         * looper before it reaches the service.
         */
        @JavascriptInterface
        public void onStateChange(final int state) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    service.onPlayerStateChanged(state);
                }
            });
        }

        @JavascriptInterface
        public void onCurrentTime(final int seconds) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    service.onPlayerProgress(seconds);
                }
            });
        }

        @JavascriptInterface
        public void onDuration(final int seconds) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    service.onVideoDuration(seconds);
                }
            });
        }

        @JavascriptInterface
        public void onVideoData(final String videoId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The id is stored first, so AppPlayerState.getVideoId already matches the
                    // video whose info is being loaded.
                    PlayerUrls.setVideoId(videoId);
                    service.loadVideoInfo(videoId);
                }
            });
        }
    }
}
