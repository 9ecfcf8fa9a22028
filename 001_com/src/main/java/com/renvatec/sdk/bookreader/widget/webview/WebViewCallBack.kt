/*
 * A callback base with empty defaults, so subclasses override only the page error, page finished
 * and prompt events they need.
 */
package com.renvatec.sdk.bookreader.widget.webview

import android.webkit.WebView

@Suppress("DEPRECATION")
open class WebViewCallBack {
    open fun onPageLoadError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {}
    open fun onPageLoadFinished(view: WebView?, url: String?, loadError: Boolean) {}
    open fun onJsPrompt(message: String, result: MethodCallBack) {}
}
