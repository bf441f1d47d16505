/*
 * Shows a web page whose address comes from the launching intent's "url" extra inside a WebView
 * under a themed toolbar, and fills a banner ad slot at the bottom. onCreate sets up the toolbar
 * and applies an optional "toolbar" extra as the title. It then configures progress reporting and
 * link handling on the WebView. Only when a "url" extra is present does it load the page and call
 * loadBottomBannerAd. That method resolves the ad unit id in doInBackground and builds the
 * placeholder and banner in onPostExecute.
 */
package com.ixrovel.music.faq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.ixrovel.CoroutineThread;
import com.ixrovel.music.R;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;

import java.net.URISyntaxException;

public class PrivacyPolicy extends BaseActivityParent {

    /**
     * Empty until loadBottomBannerAd resolves it; a value already set here is kept and not
     * replaced by the remote or bundled id.
     */
    public String bannerAdUnitId = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this has to precede
        // setContentView; the progress feature backs the setProgress calls from the chrome client.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        toolbar.setTitle(getResources().getString(com.ixrovel.themelib.R.string.privacy_policy));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(com.ixrovel.themelib.R.drawable.ic_back_custom_action);

        }

        // Replaces the title set above when the intent carries a non-empty "toolbar" extra.
        setToolbarTitle();
        findViewById(R.id.gradientShadow).setVisibility(View.GONE);

       final Activity activity = this;

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                activity.setProgress(progress * 1000);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("intent://")) {

                    Intent intent = null;
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        if (intent != null) {
                            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                            if (fallbackUrl != null) {
                                view.loadUrl(fallbackUrl);
                                return true;
                            }
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    // Reached when parsing fails or there is no fallback; returning true cancels
                    // the navigation so nothing opens.
                    return true;
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                // Schemes such as mailto or tel land here and are dropped, since returning true
                // tells the WebView the URL was handled.
                return true;
            }
        });
        try {
            // The ad loads whenever the "url" key exists, even if its value is null; any exception
            // in this block is swallowed, leaving a blank page.
            if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("url")) {

                String privacyPolicyUrl = getIntent().getExtras().getString("url");
                if(privacyPolicyUrl!=null)
                {
                    webView.loadUrl(privacyPolicyUrl);
                }

                loadBottomBannerAd();
            }
        }catch (Exception ignored)
        {

        }

    }

    private FrameLayout adContainerView;
    private void loadBottomBannerAd() {


        try {
            new CoroutineThread() {
                // Evaluated when the anonymous instance is constructed, on the thread calling
                // loadBottomBannerAd, before execute runs.
                AdSize adSize = ThemeUtils.getAdaptiveAdSize(PrivacyPolicy.this);

                @Override
                public void doInBackground() {

                    // Fallback order is an existing value, then the remote config value, then the
                    // string resource bundled with the theme library.
                    if (TextUtils.isEmpty(bannerAdUnitId)) {
                        bannerAdUnitId = RemotConfigUtils.getprivacyBannerAdUnit(PrivacyPolicy.this);

                    }
                    if (TextUtils.isEmpty(bannerAdUnitId))
                        bannerAdUnitId = getString(com.ixrovel.themelib.R.string.banner_ad_unit_id);

                }

                @Override
                public void onPostExecute() {
                    adContainerView = findViewById(R.id.ad_view_container_bottom);
                    // Inflating with attachToRoot false yields layout params for the container
                    // type without adding the view; loadBannerAd receives the placeholder and
                    // decides where it goes.
                    View placeholderViewForShimmer = LayoutInflater.from(PrivacyPolicy.this).inflate(com.ixrovel.themelib.R.layout.layout_ad_placeholder, adContainerView, false);

                    ViewGroup.LayoutParams layoutParams = placeholderViewForShimmer.getLayoutParams();
                    layoutParams.height = ThemeUtils.BANNER_HEIGHT;
                    placeholderViewForShimmer.setLayoutParams(layoutParams);

                    loadBannerAd(bannerAdUnitId, adSize, adSize, adContainerView, placeholderViewForShimmer, 4);



                }

            }.execute();
        } catch (Exception e) {
            // adContainerView is only assigned in onPostExecute, so a failure before that leaves
            // it null and nothing is hidden.
            if (adContainerView != null) {
                adContainerView.setVisibility(View.GONE);
            }
        }
    }


    private void setToolbarTitle() {

        try {
            // getExtras() can be null here; the resulting exception is caught and the title set in
            // onCreate stays.
            String Toolbar = getIntent().getExtras().getString("toolbar");
            if (getSupportActionBar() != null && !TextUtils.isEmpty(Toolbar)) {
                getSupportActionBar().setTitle(Toolbar);

            } else {
                // Runs when the extra is empty but also when the action bar is null; in that case
                // the call throws and the catch below absorbs it.
                getSupportActionBar().setTitle(getResources().getString(com.ixrovel.themelib.R.string.privacy_policy));
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar's up arrow behaves like the back button; the item still falls through to the
        // superclass afterwards.
        if (id == android.R.id.home) {
           onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


}
