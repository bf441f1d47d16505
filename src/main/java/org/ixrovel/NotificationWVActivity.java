/*
 * Shows the web page named by the URL intent extra in a themed activity titled from the
 * TOOLBAR_TITLE extra. A progress dialog appears as the screen is created and is removed when the
 * WebView reports that the page finished loading. The back key, the up arrow and a tap on the
 * toolbar each start FmRadioBaseActivity.
 */
package org.ixrovel;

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

import com.ixrovel.themelib.ThemeUtils;

import org.ixrovel.newui.FmRadioBaseActivity;
import org.ixrovel.transistor.IdRes;
import org.ixrovel.transistor.LayoutIds;

import com.ixrovel.themelib.ui.AppProgressDialog;

public class NotificationWVActivity extends AppCompatActivity {

    public WebView webView;
    private AppProgressDialog dialog;

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and then FmRadioBaseActivity is started, so leaving the
        // page opens that screen instead of only returning to what was below.
        super.onBackPressed();
        Intent intent = new Intent(this, FmRadioBaseActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the layout is inflated with
        // it.
        ThemeUtils.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_notification_wv);
        Toolbar toolbar = findViewById(IdRes.my_toolbar);
        setSupportActionBar(toolbar);
        setTitle(getIntent().getStringExtra("TOOLBAR_TITLE"));

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getApplication(), FmRadioBaseActivity.class);
                startActivity(intent);
            }
        });

        // getSupportActionBar is non-null here because setSupportActionBar was called with the
        // toolbar above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        webView = findViewById(IdRes.webViewN);

        // Shown before the load begins so it covers the whole load; showDialog does nothing if the
        // activity is no longer alive.
        showDialog();

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissDialog();
                // Clearing the field again covers the case where dismissDialog skipped because the
                // dialog was not showing or the activity was gone.
                dialog = null;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("URL");
        // With a missing or empty URL nothing loads, so onPageFinished never runs and the dialog
        // stays until the user cancels it.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == android.R.id.home){
            // The up arrow behaves like the back key; the result of super is still returned, so
            // the event is not reported as consumed here.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The null check keeps repeated calls from stacking dialogs; the back key can cancel the
     * dialog, but touches outside it are ignored.
     */
    private void showDialog() {
        if (dialog != null) {
            return;
        }
        if (ThemeUtils.getActivityIsAlive(this)) {
            dialog = new AppProgressDialog(this);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing() && ThemeUtils.getActivityIsAlive(this)) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
