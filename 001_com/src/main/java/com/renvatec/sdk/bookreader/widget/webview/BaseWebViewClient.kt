/*
 * Tracks the load state of a WebView page and reports it to a WebViewCallBack. onPageStarted
 * clears both flags, and the error hooks set loadError and report each failure. onPageFinished
 * passes loadError on and then, for a BaseWebView showing a page other than about:blank, calls
 * android_app_ready() in the page again and again until bridgeReady is set from outside this
 * class. SSL errors cancel the load and are reported unless ignoreSslError is true.
 */
package com.renvatec.sdk.bookreader.widget.webview

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope

import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.nb_tools.getActivity
import com.renvatec.sdk.nb_tools.getLifeCycleScope
import com.renvatec.sdk.nb_tools.log.NBLog

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

@Suppress("JoinDeclarationAndAssignment")
class BaseWebViewClient : WebViewClient {
    private val TAG = "BaseWebViewClient"

    constructor(webViewCallBack: WebViewCallBack?) : super() {
        this.webViewCallBack = webViewCallBack
    }

    constructor() : super()

    var webViewCallBack: WebViewCallBack? = null

    private var ignoreSslError: Boolean = false

    /**
     * Set by an SSL error or a main-frame error during the current load, cleared in onPageStarted,
     * and handed to onPageLoadFinished.
     */
    private var loadError: Boolean = false

    /**
     * This class only reads and clears it; the handshake loop in onPageFinished keeps running
     * until other code sets it to true.
     */
    var bridgeReady: Boolean = false




    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        if (ignoreSslError) {
            handler?.proceed()
        } else {
            sslErrorLog(view, error)
            loadError = true
            handler?.cancel()
            // SSL failures are reported with code -1 and the URL taken from the SslError, which
            // may be null.
            webViewCallBack?.onPageLoadError(view, -1, "ssl证书错误", error?.url)
        }
    }

    /**
     * @param error ssl发生的错误
     */
    private fun sslErrorLog(webView: WebView?, error: SslError?) {
        val webUrl = webView?.url

        NBLog.d(webView?.context.printerType(), TAG, "error:$error webUrl = $webUrl; errorUrl = ${error?.url}")

        val statues = JSONObject()
        statues.put("status_name", "onReceivedSslError")
        statues.put("url", webUrl.toString())
        statues.put("errorUrl", error?.url.toString())
        statues.put("error", error.toString())
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        webViewCallBack?.onPageLoadFinished(view, url, loadError)
        // js bridge持续握手
        if (url != "about:blank" && view is BaseWebView) {
            // Uses the view's own lifecycle scope first, then the scope of the hosting
            // FragmentActivity; if neither exists, no handshake runs.
            val lifeCycleScope: LifecycleCoroutineScope? = view.getLifeCycleScope()
                ?: (view.context?.getActivity() as? FragmentActivity)?.lifecycleScope
            lifeCycleScope?.launch {
               // Calls again every 800 ms. The loop stops when bridgeReady turns true or when its
               // coroutine scope is cancelled.
               while (!bridgeReady) {
                   view.evaluateJavascript("android_app_ready()")
                   delay(800)
               }
           }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Both flags are reset on each navigation so that an error or handshake from the previous
        // page does not carry over.
        loadError = false
        bridgeReady = false
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url.toString()
        NBLog.d(view?.context.printerType(), TAG, "shouldOverrideUrlLoading,url:$url")
        // With no callback the URL is loaded in this same view and true is returned. Otherwise the
        // default (false) lets the WebView load it itself.
        if (webViewCallBack == null) {
            view?.loadUrl(url)
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        loadError = true
        webViewCallBack?.onPageLoadError(view, errorCode, description, failingUrl)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Only main-frame failures count, so a failed image or script does not mark the page as
        // failed. These go through the older overload, which does the flagging and reporting.
        if (request.isForMainFrame) {
            onReceivedError(view, error.errorCode, error.description.toString(), request.url.toString())
        }
    }


}
