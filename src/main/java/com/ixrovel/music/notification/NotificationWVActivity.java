/*
 * Displays the web page given in the "URL" extra, with JavaScript enabled, under the title from
 * the "TOOLBAR_TITLE" extra. A progress dialog opens in onCreate, and the WebViewClient dismisses
 * it when the page finishes loading. Back, the Up arrow and a tap on the toolbar all open
 * BaseActivity. Back and Up also finish this screen, while a toolbar tap leaves it on the stack.
 */
package com.ixrovel.music.notification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.ui.AppProgressDialog;

public class NotificationWVActivity extends AppCompatActivity {
    public WebView webView;
    public AppProgressDialog progressDialog;

    @Override
    public void onBackPressed()
    {
        // super finishes this screen first, and BaseActivity is started after it, so leaving
        // always opens that activity rather than only returning to the previous one.
        super.onBackPressed();
        Intent homeActiivty = new Intent(this,BaseActivity.class);
       startActivity(homeActiivty);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the views inflated afterwards use it.
        ThemeUtils.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(com.ixrovel.music.R.layout.activity_notification_wv);
        ThemeUtils.initMobileAdsSdk(null);
        Toolbar toolbar = (Toolbar) findViewById(com.ixrovel.music.R.id.my_toolbar);
        setSupportActionBar(toolbar);
        setTitle(getIntent().getStringExtra("TOOLBAR_TITLE"));
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingsActivity = new Intent(getApplication(), BaseActivity.class);
                startActivity(settingsActivity);
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(com.ixrovel.themelib.R.drawable.ic_back_custom_action);
        webView = findViewById(com.ixrovel.music.R.id.webViewN);
        // Shown before the client is attached and the URL is loaded, so it covers the whole load;
        // with a missing or empty URL nothing loads, and the dialog stays until the user cancels
        // it.
        showProgressDialog();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                //hide the progressDialog once the page has loaded
                dismissProgressDialog();
                progressDialog = null;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("URL");
        if(!TextUtils.isEmpty(url)) {
        webView.loadUrl(url);
        }

    }
    private void dismissProgressDialog() {
        // Does nothing when the dialog is not showing or the activity is no longer alive.
        if(progressDialog != null && progressDialog.isShowing() && ThemeUtils.getActivityIsAlive(this)) {
            progressDialog.dismiss();
            progressDialog=null;
        }

    }
    private void showProgressDialog()
    {
        // Stops a second dialog from opening while one is already held.
        if(progressDialog != null) {
            return;
        }

        if(ThemeUtils.getActivityIsAlive(this)){
            progressDialog = new AppProgressDialog(this);
            // Back cancels the dialog, but a touch outside it does not.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
