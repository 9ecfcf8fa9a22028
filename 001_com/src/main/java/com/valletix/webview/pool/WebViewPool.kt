/*
 * Keeps a process-wide pool of preconfigured BaseWebView instances held through soft references,
 * so a screen can take a ready WebView instead of building one. init stores the application
 * context and target size and schedules the fill on the calling thread's idle queue. getWebView
 * takes the first pooled view or creates one, rebinds its MutableContextWrapper to the caller's
 * context and schedules a refill. recycle points the wrapper back at the application context and
 * releases the view without returning it to the pool. Android requires webViewSetPath to run
 * before any WebView is created in the process.
 */
package com.valletix.webview.pool

import android.content.Context
import android.content.MutableContextWrapper
import android.os.Build
import android.os.Looper
import android.webkit.WebView
import com.valletix.manager.ActivityManager
import com.valletix.logkit.LOG
import com.valletix.utils.ProcessChecker
import com.valletix.webview.utils.WebSettingUtils
import com.valletix.webview.widget.BaseWebView
import java.lang.ref.SoftReference

/**
 * WebView 的缓存池
 */
class WebViewPool private constructor() {

    companion object {
        private const val TAG = "WebViewPool"
        /**
         * Double-checked locking: Volatile makes a published instance visible to other threads
         * before they enter the synchronized block.
         */
        @Volatile
        private var instance: WebViewPool? = null
        fun getInstance(): WebViewPool {
            return instance ?: synchronized(this) {
                instance ?: WebViewPool().apply {
                    instance = this
                }
            }
        }
    }
    private lateinit var appContext : Context
    private val webCacheList = mutableListOf<SoftReference<BaseWebView>>()
    private val lock = ByteArray(0)
    /**
     * Stays 1 until init supplies a size.
     */
    private var maxSize = 1

    fun init(applicationContext:Context,initSize: Int) {
        appContext = applicationContext
        maxSize = initSize
        idleHandlerCreateWebView(true)
    }

    private fun idleHandlerCreateWebView(isInit: Boolean) {
        // The size counts soft references even when their referents were cleared.
        if (webCacheList.size >= maxSize) {
            return
        }

        // Runs once, when the calling thread's message queue goes idle; the calling thread must
        // have a Looper.
        Looper.myQueue().addIdleHandler {
            // Tops up from the current size to maxSize; for example, size 0 with maxSize 2 creates
            // two views, built on appContext so pooled views hold no activity.
            for (i in webCacheList.size until maxSize) {
                val webView = innerCreateWebView(MutableContextWrapper(appContext))
                webCacheList.add(SoftReference(webView))
            }
            if (isInit) {
                LOG.d(TAG, "webView 初始化完成，maxSize=$maxSize ，webCacheList=${webCacheList.size}")
            } else {
                LOG.d(TAG, "webView 缓存池填充，maxSize=$maxSize ，webCacheList=${webCacheList.size}")
            }
            // 队列空闲时调用.Return false to remove this handler.
            false
        }

    }
    fun getWebView(context: Context): BaseWebView {
        synchronized(lock) {
            val webView:BaseWebView
            if (webCacheList.isNotEmpty()) {
                // A cleared soft reference yields null, so a fresh view is built on the caller's
                // context instead.
                webView = webCacheList.removeFirstOrNull()?.get() ?:
                        innerCreateWebView(MutableContextWrapper(context))
                LOG.d(TAG, "getWebView from pool $webView")
                idleHandlerCreateWebView(false)
            } else {
                webView = innerCreateWebView(MutableContextWrapper(context))
                LOG.d(TAG, "getWebView from create")
            }
            // The cast holds because every view this class creates is wrapped in a
            // MutableContextWrapper.
            val mutableContextWrapper = webView.context as MutableContextWrapper
            mutableContextWrapper.baseContext = context
            // Both clients are cleared, so the caller must install its own.
            webView.webChromeClient = null
            webView.webViewClient = null
            return webView
        }
    }

    private fun innerCreateWebView(context: Context): BaseWebView {
        val baseWebView = BaseWebView(context)
        WebSettingUtils.defaultSettings(context, baseWebView)
        return baseWebView
    }

    /**
     * 回收 WebView
     */
    fun recycle(webView: BaseWebView) {
        // Only views wrapped in a MutableContextWrapper are switched back to the application
        // context.
        if (webView.context is MutableContextWrapper) {
            // 切换回 ApplicationContext
            (webView.context as MutableContextWrapper).baseContext = webView.context.applicationContext
        }
        // The view is not added back to webCacheList; the pool grows again only through idle
        // refills.
        webView.release()
    }

    fun webViewSetPath() {
        if (Build.VERSION.SDK_INT >= 28) {
            val application = ActivityManager.getApplication()
            val processName = ProcessChecker.getProcessName(application)
            // Android does not allow processes to share one WebView data directory, so each
            // non-default process gets its own name as a suffix.
            if (application.packageName != processName) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName)
                LOG.d(TAG, "进程" + processName + "；setDataDirectorySuffix")
            }
        }
    }


}
