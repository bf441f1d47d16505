/*
 * Shows the web page named by the intent's "URL" extra in a WebView with JavaScript on, covering
 * it with a progress dialog from onCreate until the WebViewClient reports the page finished. The
 * progressDialog field is shared by the show, dismiss and onDestroy paths, and a null value means
 * no dialog is up.
 */
package com.ixrovel

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixrovel.themelib.BaseActivityParent
import com.ixrovel.themelib.R
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.ui.AppProgressDialog

class GenericWebViewActivity : BaseActivityParent() {

    var webView: WebView? = null

    /**
     * Dismisses only while the activity is alive. Otherwise the field keeps the dialog.
     */
    private fun dismissProgressDialog() {
        val progressDialog = progressDialog
        if (progressDialog != null && progressDialog.isShowing) {
            if (ThemeUtils.getActivityIsAlive(this@GenericWebViewActivity)) {
                progressDialog.dismiss()
                this.progressDialog = null
            }

        }
    }

    private var progressDialog: AppProgressDialog? = null
    private fun showProgressDialog() {
        // The null check keeps a second dialog from stacking on the first.
        if (progressDialog == null && ThemeUtils.getActivityIsAlive(this@GenericWebViewActivity)) {
            progressDialog = AppProgressDialog(this)
            // Back can cancel the dialog, but taps outside it cannot.
            progressDialog?.setCancelable(true)
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.show()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generic_wv)

        val pageUrl = intent.getStringExtra("URL")

        webView = findViewById<View>(R.id.webViewN) as WebView

        showProgressDialog()

        webView?.webViewClient = object : WebViewClient() {
            // Later finish events, such as after a redirect, find the field null and do nothing.
            override fun onPageFinished(view: WebView, url: String) {
                dismissProgressDialog()
                progressDialog = null
            }
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            }
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            }
        }
        webView?.settings?.javaScriptEnabled = true
        // With a missing or empty URL nothing loads and onPageFinished never runs, so the dialog
        // stays up until the user cancels it.
        if (!TextUtils.isEmpty(pageUrl)) {
            webView?.loadUrl(pageUrl!!)
        }
    }

    override fun onDestroy() {
        // A dialog still up (rotation or finish mid-load) is dismissed so its window does not leak.
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        progressDialog = null
        super.onDestroy()
    }
}
