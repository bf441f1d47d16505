/*
 * Shows the page named by the "URL" intent extra in a WebView with JavaScript enabled, covering it
 * with a cancelable loading dialog until a page finishes loading. The show and dismiss helpers
 * share the nullable dialog field, and each first checks ThemeUtils.isActivityAlive; onDestroy
 * dismisses any dialog still showing.
 */
package com.ixrovel.themelib

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import sc.LoadingDialog

class GenericWebViewActivity : BaseActivityParent() {

    private  var loadingDialog: LoadingDialog? = null
    private lateinit var webView: WebView
    /**
     * The field is cleared only when the dialog was showing and the activity alive; otherwise the
     * reference is kept.
     */
    private fun dismissLoadingDialog() {
        loadingDialog?.let {
            if (it.isShowing && ThemeUtils.isActivityAlive(this)) {
                it.dismiss()
                loadingDialog = null
            }
        }
    }
    private fun showLoadingDialog() {
        // Because of the null check, a call while a dialog is still held creates nothing new.
        if (loadingDialog == null && ThemeUtils.isActivityAlive(this)) {
            loadingDialog = LoadingDialog(this).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
                show()
            }
        }
    }
   override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generic_wv)
       val url = intent.getStringExtra("URL")
       webView = findViewById(R.id.webViewN)
       showLoadingDialog()
       webView.webViewClient = object : WebViewClient() {
               override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
               }
               override fun onPageFinished(view: WebView, url: String) {
                   dismissLoadingDialog()
                   // Clears the field even when dismissal was skipped, so a later show call can
                   // build a fresh dialog.
                   loadingDialog=null
               }
                   override fun onReceivedError(
                   view: WebView, errorCode: Int, description: String, failingUrl: String) {
               }
           }

// Enable Javascript
       val webSettings = webView.settings
       webSettings.javaScriptEnabled = true

// Load the URL
       if (!TextUtils.isEmpty(url)) {
           webView.loadUrl(url!!)
       }
    }

    override fun onDestroy() {
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        loadingDialog = null
        super.onDestroy()
    }
}
