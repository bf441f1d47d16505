/*
 * Shows, full screen, the web page whose address arrives in the "howToPlay" intent extra, in a
 * WebView with JavaScript and DOM storage turned on. A WebViewClient shows the loading view when a
 * page starts and hides it when the page finishes or reports an error. Links tapped inside the
 * page open in the WebView only when they are http or https. Intent links load only their http or
 * https browser_fallback_url, and mailto and tel links are passed to other apps. Back presses step
 * through the WebView history before leaving the activity.
 */
package com.example.game_lib

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.example.game_lib.databinding.ActivityWebViewBinding

class WebViewActivity : AppCompatActivity() {
    /**
     * Set in onCreate; because every use goes through safe calls, any use while it is still null
     * does nothing.
     */
    var binding: ActivityWebViewBinding? = null

    override fun onBackPressed() {
        // Pages visited inside the WebView are undone one at a time; only when its history is
        // empty does the default back handling run.
        if (binding?.howToPlayWebView?.canGoBack() == true) {
            binding?.howToPlayWebView?.goBack()
        } else {
            super.onBackPressed()
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE

        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(
            layoutInflater
        )
        setContentView(
            binding?.root
        )
        // May be null or a non-web address; the check at the end of onCreate then loads nothing.
        val url: String? = intent.getStringExtra("howToPlay")

        val webSettings: WebSettings? = binding?.howToPlayWebView?.settings
        webSettings?.javaScriptEnabled = true
        webSettings?.domStorageEnabled = true


        binding?.howToPlayWebView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                binding?.loading?.visibility = View.GONE


            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding?.loading?.visibility = View.VISIBLE
                //start loading
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                binding?.loading?.visibility = View.GONE
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {

                // Returning true stops the WebView from loading the address itself; result never
                // changes, so every non-http(s) address is kept out, whether or not a branch below
                // handled it.
                var result = true
                val url = request?.url.toString()


                // Check for category and types of URLs
                if (isWebUrl(url)) {
                    return false
                } else if (url.contains("intent://")) {
                    var fallback: Intent
                    try {
                        // A parse failure is swallowed and the link is simply dropped; a fallback
                        // is loaded only when present and http or https.
                        fallback = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)

                        val fallbackUrl = fallback.getStringExtra("browser_fallback_url")

                        if (!fallbackUrl.isNullOrEmpty() && isWebUrl(fallbackUrl))
                            view?.loadUrl(fallbackUrl)
                    } catch (e: java.lang.Exception) {
                    }

                } else if (url.contains("mailto:")) {
                    try {
                        val intent = Intent(Intent.ACTION_SENDTO)
                        intent.data = Uri.parse(url)
                        // If no app can handle the address, startActivity throws, and the error is
                        // only printed.
                        view?.context?.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (url.contains("tel:")) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call.
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse(url)
                        view?.context?.startActivity(intent)
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }
                }
                return result
            }
        }

        // Anything else leaves the WebView blank.
        if (url != null && isWebUrl(url)) {
            binding?.howToPlayWebView?.loadUrl(url)
        }
    }

    private fun isWebUrl(url: String): Boolean {
        val scheme = Uri.parse(url).scheme ?: return false
        return scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
    }
}
