/*
 * Handles JavaScript dialogs and geolocation requests for a WebView. Alerts are logged, confirmed
 * at once and shown as a toast. Geolocation is refused, confirms fall through to the default
 * handling, and prompts are passed to a WebViewCallBack whose MethodCallBack answer becomes the
 * prompt's return value.
 */
package com.renvatec.sdk.bookreader.widget.webview

import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.nb_tools.showToast
import com.renvatec.sdk.nb_tools.log.NBLog

class BaseWebChromeClient : WebChromeClient {
    private val TAG = "BaseWebChromeClient"
    var webViewCallBack: WebViewCallBack? = null

    constructor(webViewCallBack: WebViewCallBack?) : super() {
        this.webViewCallBack = webViewCallBack
    }

    constructor() : super()

    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?,
    ): Boolean {
        NBLog.d(view?.context.printerType(), TAG, "onJsAlert:$message")
        // Confirming before the toast lets the page's alert() return at once, and returning true
        // means the WebView shows no dialog of its own.
        result?.confirm()
        showToast(message ?: "")
        return true
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback)
        // The arguments deny access (allow = false) and do not retain the choice (retain = false),
        // so the same origin is refused again on its next request.
        callback.invoke(origin, false, false)
    }

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?,
    ): Boolean {
        NBLog.d(view?.context.printerType(), TAG, "onJsConfirm:$message")

        return super.onJsConfirm(view, url, message, result)
    }

    override fun onJsPrompt(
        view: WebView,
        url: String,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult,
    ): Boolean {
        // With no callback the prompt is answered with "{}" so the page's prompt() still returns;
        // a null description from the callback likewise becomes "{}".
        webViewCallBack?.let {
            webViewCallBack?.onJsPrompt(
                message ?: "",
                object : MethodCallBack {
                    override fun onResult(code: Int, description: Any?) {
                        val descriptionStr = description?.toString() ?: "{}"
                        result.confirm(descriptionStr)
                    }
                })
        } ?: result.confirm("{}")
        return true
    }
}
