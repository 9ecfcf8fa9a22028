/*
 * Forwards WebView chrome events to an optional WebViewCallBack and gives fixed answers when none
 * is set. Alerts are logged and confirmed at once, geolocation requests are denied, and JavaScript
 * prompts are answered with the callback's result text or "{}". File choosing and full-screen
 * custom views go to the callback.
 */
package com.valletix.webview.callback

import android.net.Uri
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack

/**
 * webViewCallBack is a var, so the callback can be replaced or cleared after the client is
 * installed.
 */
class BaseWebChromeClient(var webViewCallBack: WebViewCallBack? = null) : WebChromeClient() {
    private val TAG = "BaseWebChromeClient"

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        LOG.d(TAG, "onJsAlert:$message")
        result?.confirm()
        // Returning true tells the WebView the alert is handled, so no default dialog is shown.
        return true
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        webViewCallBack?.onReceivedTitle(title)
    }

    override fun onJsPrompt(view: WebView, url: String, message: String?, defaultValue: String?, result: JsPromptResult): Boolean {
        // With no callback the prompt is answered with "{}" at once, so the page's prompt()
        // returns that string.
        val callBack = webViewCallBack ?: run {
            result.confirm("{}")
            return true
        }
        // A null message is passed as "". The JsPromptResult is confirmed only when onResult is
        // called, so the page's prompt() waits until then.
        callBack.onJsPrompt(message ?: "", object : MethodCallBack {
            override fun onResult(code: Int, body: Any?) {
                // A null body becomes "{}". Otherwise toString is used, so a JSONObject body gives
                // its JSON text.
                result.confirm(body?.toString() ?: "{}")
            }
        })
        return true
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
        // Denies the origin and asks the WebView not to retain the decision, so the next request
        // prompts again.
        callback.invoke(origin, false, false)
    }

    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
        // Returning false tells the WebView no chooser is shown. Returning true leaves
        // filePathCallback for the callback to complete.
        val callBack = webViewCallBack ?: return false
        callBack.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        return true
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // The default handling runs before the callback is told.
        super.onShowCustomView(view, callback)
        webViewCallBack?.onShowCustomView(view, callback)
    }

    override fun onHideCustomView() {
        super.onHideCustomView()
        webViewCallBack?.onHideCustomView()
    }
}
