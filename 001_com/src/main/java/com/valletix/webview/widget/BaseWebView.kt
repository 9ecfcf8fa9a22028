/*
 * Wraps a WebView so its page follows a host lifecycle, carries language settings on every load
 * and receives JSON commands through a page-side handler function. setLifecycleOwner registers the
 * view as a lifecycle observer. Owner resume and pause then resume or pause the WebView and send a
 * viewstate command through loadJS, and owner destroy hands the view to WebViewPool.
 * setWebViewCallBack builds the view and chrome clients on its first call and afterwards only
 * swaps their callback. release detaches callbacks, removes the view from its parent, blanks it
 * and destroys it.
 */
package com.valletix.webview.widget

import android.app.Activity
import android.content.Context
import android.content.MutableContextWrapper
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valletix.extension.addUrlQuery
import com.valletix.extension.getReasonableLifecycle
import com.valletix.language.getCurrentLanguageParams
import com.valletix.manager.ActivityManager
import com.valletix.logkit.LOG
import com.valletix.utils.setDensity
import com.valletix.utils.uiThread
import com.valletix.webview.callback.BaseWebChromeClient
import com.valletix.webview.callback.BaseWebViewClient
import com.valletix.webview.callback.WebViewCallBack
import com.valletix.webview.pool.WebViewPool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseWebView @JvmOverloads constructor(context: Context,
                                                 attributeSet: AttributeSet? = null,
                                                 defStyleAttr: Int = android.R.attr.webViewStyle)
    : WebView(context, attributeSet, defStyleAttr), DefaultLifecycleObserver {
    companion object {
        private const val TAG = "BaseWebView"
        const val BLANK_URL = "about:blank"
    }

    private var webChromeClient: BaseWebChromeClient? = null
    var webViewClient_2: BaseWebViewClient? = null
    var webViewCallBack: WebViewCallBack? = null
        private set
    private var lastLifecycleOwner: LifecycleOwner? = null
    var webUrl: String? = null
    /**
     * Set by webViewPause and cleared by webViewResume; onResume(owner) reads it when the host
     * activity is not the most recent one.
     */
    var isPause = false
    /**
     * Stays true from construction until the first owner resume, so that first resume skips the
     * viewstate resume command.
     */
    var isFirst = false

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        isFirst = true
    }

    fun setLifecycleOwner(owner: LifecycleOwner) {
        // The previous owner is dropped first, so a view moved to a new owner is not driven by
        // both lifecycles.
        lastLifecycleOwner.getReasonableLifecycle()?.removeObserver(this)
        owner.getReasonableLifecycle()?.addObserver(this)
        lastLifecycleOwner = owner
    }

    fun setWebViewCallBack(callBack: WebViewCallBack?) {
        webViewCallBack = callBack
        // Clients are built only while absent; later calls reuse them and just replace the
        // callback they report to.
        if (webViewClient_2 == null) {
            setCustomWebViewClient(BaseWebViewClient(callBack))
        } else {
            webViewClient_2?.webViewCallBack = callBack
        }
        if (webChromeClient == null) {
            setCustomWebChromeClient(BaseWebChromeClient(callBack))
        } else {
            webChromeClient?.webViewCallBack = callBack
        }
    }


    private fun setCustomWebViewClient(client: BaseWebViewClient?) {
        resumeTimers()
        webViewClient_2 = client
        // Clearing installs a plain WebViewClient, so the old BaseWebViewClient stops getting
        // events while the WebView still has a client.
        if (client == null) {
            super.setWebViewClient(WebViewClient())
        } else {
            super.setWebViewClient(client)
        }
    }

    private fun setCustomWebChromeClient(client: BaseWebChromeClient?) {
        webChromeClient = client
        super.setWebChromeClient(client)
    }

    fun evaluateJavascript(script: String) {
        // Scripts are dropped while no chrome client is set: before the first setWebViewCallBack
        // and after release.
        if (webChromeClient != null) {
            evaluateJavascript(script, null)
        }
    }

    fun loadJS(js: Any?) {
        if (js == null) return
        uiThread {
            // Backslashes are escaped first so the ones added by later replacements are not
            // doubled. For example, {"a":1} becomes {\"a\":1}, which fits inside the single-quoted
            // literal passed to app_js_hanler. The line and paragraph separators are escaped
            // because they end string literals in older JavaScript.
            val javascript = js.toString()
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029")
            LOG.d(TAG, "loadJS:$javascript,this:${this@BaseWebView.hashCode()}")
            evaluateJavascript("app_js_hanler('${javascript}')")
        }
        // Only when the view has a view-tree lifecycle owner, prompt('') is evaluated 200 ms later
        // on the main thread; the delay is cancelled if that owner's scope ends first.
        ViewTreeLifecycleOwner.get(this)?.let {
            it.lifecycleScope.launch {
                Log.d("wzp-11","触发prompt")
                delay(200)
                withContext(Dispatchers.Main) {
                    evaluateJavascript("prompt('')")
                }
            }
        }
    }

    /**
     * Returns the URL the current page was first requested with, before redirects, when WebView
     * has one.
     */
    override fun getUrl(): String? = originalUrl ?: super.getUrl()

    override fun loadUrl(url: String) {
        loadUrl(url, additionalHttpHeaders())
    }

    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        // Both overloads end here, so every load, including the about:blank load in release, gets
        // the language query appended and is recorded in webUrl.
        val newUrl = url.addUrlQuery(context.getCurrentLanguageParams())
        super.loadUrl(newUrl, additionalHttpHeaders(additionalHttpHeaders))
        webUrl = newUrl
    }

    private fun additionalHttpHeaders(additionalHttpHeaders: Map<String, String>? = null): Map<String, String> {
        val mutableAdditionalHttpHeaders = additionalHttpHeaders?.toMutableMap() ?: mutableMapOf()
        // A caller's Accept-Language wins; otherwise the second value of the language pair is
        // used. The caller's map is copied, not modified.
        if (mutableAdditionalHttpHeaders["Accept-Language"] == null) mutableAdditionalHttpHeaders["Accept-Language"] = context.getCurrentLanguageParams().second
        return mutableAdditionalHttpHeaders
    }

    override fun onResume() {
        super<WebView>.onResume()
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        val activity = getWebViewActivity()
        activity?.let {
            // When the host activity is not the most recent usable one and the view was not
            // paused, the resume is skipped entirely, isFirst included. A view whose context wraps
            // no Activity skips this check.
            if (ActivityManager.getRecentUsableActivity()?.get() != it) {
                if (!isPause)
                {
                    LOG.d(TAG, "baseweview onresume")
                    return
                }
            }
        }
        onResume()
        // The first resume after construction only resumes the WebView; later ones also send the
        // resume command.
        if (!isFirst)
            webViewResume()
        isFirst = false}
    fun webViewResume() {
        loadJS("{\"command\":\"viewstate\",\"state\":\"resume\"}")
        isPause = false
    }

    fun webViewPause() {
        loadJS("{\"command\":\"viewstate\",\"state\":\"pause\"}")
        isPause = true
    }

    override fun onPause(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onPause(owner)
        // Every owner pause both pauses the WebView and sets isPause, which the next resume
        // checks.
        onPause()
        webViewPause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Clearing lastLifecycleOwner keeps a later setLifecycleOwner from removing the observer
        // from this finished owner again.
        owner.getReasonableLifecycle()?.removeObserver(this)
        /*remove当前的webView实例*/
        WebViewPool.getInstance().recycle(this)
        lastLifecycleOwner = null
        super<DefaultLifecycleObserver>.onDestroy(owner)

    }

    /**
     * Callbacks are detached before teardown so nothing reports back during it. destroy() runs
     * directly: a task posted to the view once it is removed never runs.
     */
    fun release() {
        try {
            webViewClient_2?.webViewCallBack = null
            webChromeClient?.webViewCallBack = null
            webViewClient_2?.cancelTimeoutJob()
            webViewCallBack = null
            settings.javaScriptEnabled = false

            // 先从父布局移除
            try {
                (parent as? ViewGroup)?.removeView(this)
            } catch (e: Exception) {
                // If the first removal throws, the trace is printed and removal is tried once
                // more.
                e.printStackTrace()
                (parent as? ViewGroup)?.removeView(this)
            }
            removeAllViews()
            // 停止加载
            stopLoading()
            // 清除设置
            setCustomWebViewClient(null)
            setCustomWebChromeClient(null)
            // A blank page is left behind; canGoBack refuses to go back onto about:blank entries.
            loadUrl(BLANK_URL)
            clearHistory()
            //释放资源
            try {
                destroy()
                resumeTimers()
            } catch (t: Throwable) {
                LOG.e(TAG, "回收webview时异常1", t)
            }
        } catch (t: Throwable) {
            LOG.e(TAG, "回收webview时异常2", t)
        }
    }

    override fun canGoBack(): Boolean {
        val list = copyBackForwardList()
        // For history [about:blank, page A] with currentIndex 1, index 0 is checked, its URL is
        // blank and the result is false; at currentIndex 0 the check is skipped.
        val index = list.currentIndex - 1
        if (index >= 0) {
            val last = list.getItemAtIndex(index)
            if (last?.url == BLANK_URL) {
                return false
            }
        }
        return super.canGoBack()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        webViewCallBack?.onScrollChanged(l, t, oldl, oldt)
    }

    override fun setOverScrollMode(mode: Int) {
        super.setOverScrollMode(mode)
        context.setDensity()
    }

    /**
     * 判断webView是否在底部
     */
    open fun isScrollBottom(): Boolean {
        // contentHeight is in CSS pixels and scale converts it to view pixels. With 1000 × 2.0 =
        // 2000, height 800 and scrollY 1200 give true. The scaled height is truncated to whole pixels.
        val contentHeight = contentHeight * scale
        return contentHeight.toInt() <= height + scrollY
    }

    fun getWebViewHeight(): Float {
        // Same product that isScrollBottom uses, without truncation to whole pixels.
        return contentHeight * scale
    }

    private fun getWebViewActivity(): Activity? {
        var context = context
        // An Activity is found only through a MutableContextWrapper whose base is an Activity; any
        // other context yields null.
        if (context !is MutableContextWrapper) return null
        var realContext = context.baseContext
        if (realContext !is Activity) return null
        return realContext as Activity
    }
}
