/*
 * Tracks one page load at a time and reports its stages to an optional host callback.
 * onPageStarted clears the error and bridge flags and starts a 30-second timeout. onPageFinished
 * and the error handlers cancel that timeout. A finished load reports whether an error occurred,
 * emits on pageFinishedFlow and then keeps calling android_app_ready() in the page until some
 * caller sets bridgeReady. The timeout job, the polling job and the detach listener are each
 * replaced on the next load rather than stacked.
 */
package com.valletix.webviewkit

import android.graphics.Bitmap
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valletix.logkit.LOG
import com.valletix.utilkit.extension.getActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class BaseWebViewClient (var webViewCallBack: WebViewCallBack? = null) : WebViewClient() {
    private val TAG = "BaseWebViewClient"

    /**
     * Set by an SSL rejection or a main-frame error, cleared on the next onPageStarted, and passed
     * to onPageLoadFinished.
     */
    private var loadError: Boolean = false

    /**
     * replay = 1 lets a collector that subscribes after a load still receive the latest true, and
     * the extra slot gives tryEmit buffer room.
     */
    private val _pageFinishedFlow = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 1)
    val pageFinishedFlow: SharedFlow<Boolean> = _pageFinishedFlow.asSharedFlow()

    /**
     * Nothing in this class sets it true; the polling loop in blankUrl runs until a caller does.
     */
    var bridgeReady: Boolean = false

    internal var jsBridgeJob: Job? = null

    /**
     * Holds the single detach listener so it can be removed before a new one is added.
     */
    private var attachListener: View.OnAttachStateChangeListener? = null

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Only an explicit true from the callback proceeds; a null callback or false cancels and
        // reports error code -1.
        if (webViewCallBack?.isIgnoreSslError(view, error) == true) {
            handler?.proceed()
        } else {
            LOG.d(TAG, "error:$error webUrl = ${view?.url}; errorUrl = ${error?.url}")
            loadError = true
            handler?.cancel()
            webViewCallBack?.onPageLoadError(view, -1, "ssl证书错误", error?.url)
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Restarting cancels any countdown left from the previous load.
        startTimeoutCountdown()
        loadError = false
        bridgeReady = false
        webViewCallBack?.onReceivedTitle("页面加载中")
        webViewCallBack?.onPageLoadStarted(view, url, favicon)
    }

    private var timeOutJob: Job? = null
    private fun startTimeoutCountdown() {
        timeOutJob?.cancel()
        // Runs in a scope with no lifecycle, so only timeOutJob.cancel() stops it; 30000 ms is 30
        // seconds.
        timeOutJob = CoroutineScope(Dispatchers.Main).launch {
            delay(30000) // 30秒延时
            LOG.d(TAG, "30秒超时结束")
            webViewCallBack?.onPageLoadTimeOut()
        }
    }

    fun cancelTimeoutJob() {
        timeOutJob?.cancel()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        LOG.d(TAG, "onPageFinished---------->$url")
        // Cancelled before reporting, so a page that finishes within 30 seconds never also gets
        // onPageLoadTimeOut.
        cancelTimeoutJob()
        webViewCallBack?.onPageLoadFinished(view, url, loadError)
        webViewCallBack?.onReceivedTitle(view?.title)
        blankUrl(view, url)
    }

    private fun blankUrl(view: WebView?, url: String?) {
        // Emitted for every finished URL, about:blank included, before the check below.
        _pageFinishedFlow.tryEmit(true)
        if (url != "about:blank") {
            when (view) {
                is BaseWebView -> {
                    val baseWebView = view
                    val lifecycleScope = baseWebView.findViewTreeLifecycleOwner()?.lifecycleScope?.also {
                        // While attached, the job is tied to detachment: leaving the window
                        // cancels the loop and unregisters the listener.
                        if (baseWebView.isAttachedToWindow) {
                            attachListener?.let { baseWebView.removeOnAttachStateChangeListener(it) }
                            attachListener = object : View.OnAttachStateChangeListener {
                                override fun onViewAttachedToWindow(v: View) {
                                    // 视图已经附加到窗口，不需要做任何操作
                                }

                                override fun onViewDetachedFromWindow(v: View) {
                                    // 视图即将从窗口分离
                                    baseWebView.removeOnAttachStateChangeListener(this)
                                    jsBridgeJob?.cancel() // 取消控制循环的Job
                                }
                            }.also { baseWebView.addOnAttachStateChangeListener(it) }
                        } else {
                            // 如果视图未附加到窗口，则直接取消
                            jsBridgeJob?.cancel()
                        }
                        // Cancels any loop left from an earlier load whenever a view-tree owner
                        // was found.
                        jsBridgeJob?.cancel()
                    }

                    // 循环通知页面，直到bridge就绪
                    jsBridgeJob = (lifecycleScope ?: (view.context?.getActivity() as? FragmentActivity)?.lifecycleScope)?.launch {
                        while (!bridgeReady) {
                            view.evaluateJavascript("android_app_ready()", null)
                            delay(800L)
                        }
                    }

                }
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request yields the string "null" here.
        val url = request?.url.toString()
        LOG.d(TAG, "shouldOverrideUrlLoading,url:$url")
        // Without a callback the URL is loaded in this same view; with one, a null answer falls
        // back to the default decision.
        return if (null == webViewCallBack) {
            view?.loadUrl(url)
            true
        } else {
            webViewCallBack?.shouldOverrideUrlLoading(request?.url)?:super.shouldOverrideUrlLoading(view, request)
        }
    }
    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        // 只处理主框架的错误
        if (request.isForMainFrame) {
            // Forwarding to the older overload keeps both error paths in one place.
            onReceivedError(view, error.errorCode,error.description.toString(),request.url.toString())
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // Stops the timeout so a failed load reports only the error, not also a timeout.
        cancelTimeoutJob()
        loadError = true
        webViewCallBack?.onPageLoadError(view, errorCode, description, failingUrl)
    }

}
