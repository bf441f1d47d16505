/*
 * A WebChromeClient that ignores every progress update.
 */
package com.example.game_lib

import android.webkit.WebChromeClient
import android.webkit.WebView

class LoadWebviewChromeClient : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
    }
}
