/*
 * Shows an embedded video playlist in a WebView. onCreate applies the theme before the superclass
 * creates the window, sets up the WebView for script-driven, zoomable, wide-viewport pages, and
 * loads an inline HTML iframe pointing at the playlist embed URL. When the user leaves the
 * activity, it switches to picture-in-picture on Android N and later so playback stays visible.
 */
package com.ixrovel.mytube.viewmodel;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrovel.mytube.R;
import com.ixrovel.mytube.YoutubeUrls;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.ThemeUtils;

public class YOMainActivity extends BaseActivityParent {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate and setContentView so that the
        // inflated layout uses it.
        ThemeUtils.onActivityCreateSetTheme(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_y_o_main);

        webView = findViewById(R.id.webview1);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load every navigated URL itself instead of
                // handing it to another app.
                return false;
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setUseWideViewPort(true);

        webView.getSettings().setLoadWithOverviewMode(true);

        webView.loadDataWithBaseURL(null
                , "<iframe width=\"1500\" height=\"1300\" "
                        + "src=\"" + YoutubeUrls.BASE_URL + "embed/videoseries?list=PLrjT1qW1v6ykZlUHxFkha1AXR9xlZW2ga"
                        + "\" frameborder=\"0\""
                        + " allowfullscreen></iframe>"
                , "text/html", "utf-8"
                , null);


    }

    @Override
    public void onUserLeaveHint() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            enterPictureInPictureMode();
        }
    }
}
