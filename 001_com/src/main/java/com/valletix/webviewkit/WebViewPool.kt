/*
 * Keeps one process-wide pool of preconfigured BaseWebViews so callers can get one without
 * building it on demand. init stores the application context, pool size, user agent and debug
 * flag, then fills the pool when the calling thread's looper goes idle. getWebView takes the
 * oldest pooled view, or builds one, points its MutableContextWrapper at the caller's context and
 * schedules a refill. recycle points the wrapper back at the application context and releases the
 * view. Entries are soft references, so the GC may clear them. init must run first, because the
 * refill reads appContext.
 */
package com.valletix.webviewkit

import android.content.Context
import android.content.MutableContextWrapper
import android.os.Build
import android.os.Looper
import android.os.MessageQueue
import android.webkit.WebView
import com.valletix.logkit.LOG
import com.valletix.utils.ProcessChecker
import java.lang.ref.SoftReference

/**
 * WebView 缓存池
 *
 */
class WebViewPool private constructor() {
    companion object {
        private const val TAG = "WebViewPool"

        @Volatile
        private var instance: WebViewPool? = null

        fun getInstance(): WebViewPool {
            return instance ?: synchronized(this) {
                instance ?: WebViewPool().also { instance = it }
            }
        }
    }

    private lateinit var appContext: Context

    private val webCacheList = mutableListOf<SoftReference<BaseWebView>>()
    /**
     * An empty array used only as the monitor for getWebView.
     */
    private val lock = ByteArray(0)
    private var isDebug = false
    private var maxSize = 1
    private var userAgent = ""

    fun init(applicationContext: Context, initSize: Int, userAgent: String, debug: Boolean) {
        this.appContext = applicationContext
        maxSize = initSize
        isDebug = debug
        this.userAgent = userAgent
        idleHandlerCreateWebView(true)
    }

    /**
     * The size check runs now, but the loop bounds are read when the handler runs. For example,
     * with maxSize 3 and 1 entry, two views are added. A second queued handler that finds the list
     * full adds nothing.
     */
    private fun idleHandlerCreateWebView(isInit: Boolean = false) {
        if (webCacheList.size >= maxSize) return
        val idleHandler = MessageQueue.IdleHandler {
            for (i in webCacheList.size until maxSize) {
                // Every pooled view is built on a MutableContextWrapper, so getWebView can later
                // swap in the caller's context.
                val webView = innerCreateWebView(MutableContextWrapper(appContext))
                val softReference = SoftReference(webView)
                this@WebViewPool.webCacheList.add(softReference)
            }
            if (isInit) {
                LOG.d(TAG, "webView 初始化完成，maxSize=$maxSize ，webCacheList=${webCacheList.size}")
            } else {
                LOG.d(TAG, "webView 缓存池填充，maxSize=$maxSize ，webCacheList=${webCacheList.size}")
            }
            // Returning false removes the handler after one run, so each call fills the pool at
            // most once.
            false
        }
        // 在当前线程Looper的MessageQueue添加闲时任务
        Looper.myQueue().addIdleHandler(idleHandler)
    }

    fun getWebView(context: Context): BaseWebView {
        return synchronized(lock) {
            val webView: BaseWebView
            if (webCacheList.isNotEmpty()) {
                val first = webCacheList.removeFirstOrNull()
                // If the GC has cleared the entry, a fresh view is built instead.
                webView = first?.get() ?: innerCreateWebView(MutableContextWrapper(context))
                LOG.d(TAG, "getWebView from pool $webView")
                idleHandlerCreateWebView()
            } else {
                webView = innerCreateWebView(MutableContextWrapper(context))
                LOG.d(TAG, "getWebView from create")
            }
            val contextWrapper = webView.context as MutableContextWrapper
            // The cast in the line above holds because every view made here wraps a
            // MutableContextWrapper. Swapping the base gives the view the caller's context.
            contextWrapper.baseContext = context
            webView
        }
    }

    private fun innerCreateWebView(context: Context): BaseWebView {
        val baseWebView = BaseWebView(context)
        WebSettingUtils.defaultSettings(baseWebView, userAgent, isDebug)
        return baseWebView
    }

    fun recycle(webView: BaseWebView) {
        (webView.context as? MutableContextWrapper)?.apply {
            // Pointing the wrapper back at the application context stops the view from holding on
            // to the caller's context.
            baseContext = webView.context.applicationContext
        }
        webView.release()
    }

    /**
     * 非主进程时为WebView设置数据目录后缀
     */
    fun webViewSetPath(context: Context) {
        // on below Android P
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // setDataDirectorySuffix exists only from API 28.
            return
        }
        val processInfo = ProcessChecker.getProcessName(context)
        val packageName = context.packageName
        // A process whose name differs from the package name gets its own WebView data folder.
        // Call this before any WebView is created in that process.
        if (packageName != processInfo) {
            WebView.setDataDirectorySuffix(processInfo)
            LOG.d(TAG, "进程$processInfo；setDataDirectorySuffix")
        }
    }

}
