/*
 * A WebView that follows a LifecycleOwner: resume and pause go to the WebView and, as a viewstate
 * command through app_js_hanler, to the page, and destroy hands the view to WebViewPool. Both
 * callback clients are built once and later only get a new callback.
 */
package com.valletix.webviewkit

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valletix.logkit.LOG

open class BaseWebView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attributeSet, defStyleAttr), DefaultLifecycleObserver {
    companion object {
        private const val TAG = "BaseWebView"
    }

    private var webChromeClient_2: BaseWebChromeClient? = null
    var webViewClient_2: BaseWebViewClient? = null
        private set
    private var lastLifecycleOwner: LifecycleOwner? = null

    fun initSetting(userAgent: String, debug: Boolean) {
        WebSettingUtils.defaultSettings(this, userAgent, debug)
    }

    /**
     * Leaves the previous owner first, so only one lifecycle drives the view at a time.
     */
    fun setLifecycleOwner(owner: LifecycleOwner) {
        lastLifecycleOwner?.lifecycle?.removeObserver(this)
        owner.lifecycle.addObserver(this)
        lastLifecycleOwner = owner
    }

    fun setWebViewCallBack(callBack: WebViewCallBack?) {
        // The first call creates and installs both clients; later calls, null included, only swap
        // the callback they forward to.
        webViewClient_2?.let { it.webViewCallBack = callBack }
            ?: BaseWebViewClient(callBack).also { webViewClient_2 = it; webViewClient = it }
        webChromeClient_2?.let { it.webViewCallBack = callBack }
            ?: BaseWebChromeClient(callBack).also { webChromeClient_2 = it; webChromeClient = it }
    }

    fun loadJS(js: Any?) {
        if (js == null) return
        // Backslashes go first so those added by later steps are not doubled; the other escapes
        // keep quotes, line breaks and U+2028/U+2029 from ending the single-quoted script string.
        val javascript = js.toString()
            .replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\u2028", "\\u2028")
            .replace("\u2029", "\\u2029")
        LOG.d(TAG, "loadJS:$javascript")
        // Posted so the script runs on the UI thread, whatever thread called loadJS.
        post { evaluateJavascript("app_js_hanler('$javascript')", null) }
    }

    override fun onResume(owner: LifecycleOwner) {
        onResume()
        loadJS("{\"command\":\"viewstate\",\"state\":\"resume\"}")
    }

    override fun onPause(owner: LifecycleOwner) {
        onPause()
        loadJS("{\"command\":\"viewstate\",\"state\":\"pause\"}")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        lastLifecycleOwner = null
        WebViewPool.getInstance().recycle(this)
    }

    fun release() {
        // Callbacks are cut before teardown so late client events don't reach the caller; destroy
        // comes last.
        webViewClient_2?.webViewCallBack = null
        webChromeClient_2?.webViewCallBack = null
        webViewClient_2?.cancelTimeoutJob()
        (parent as? ViewGroup)?.removeView(this)
        stopLoading()
        loadUrl("about:blank")
        clearHistory()
        destroy()
    }
}
