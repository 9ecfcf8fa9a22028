/*
 * Applies one fixed set of WebView appearance and WebSettings values in a single stateless call,
 * and builds the path of a cache folder under the app's files directory. WebViewPool runs
 * defaultSettings on every WebView it creates, passing its stored user agent and debug flag.
 */
package com.valletix.webviewkit

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView

object WebSettingUtils {

    /**
     * Only builds the path string; it does not create the folder.
     */
    fun getWebViewCachePath(context: Context): String {
        return context.filesDir.absolutePath + "/webCache"
    }

    /**
     * 默认设置
     */
    fun defaultSettings(webView: WebView, userAgent: String, debug: Boolean) {
        // This is a static switch, so it turns remote debugging on or off for every WebView in the
        // process, not just this one.
        WebView.setWebContentsDebuggingEnabled(debug)
        webView.removeJavascriptInterface("searchBoxJavaBridge_")
        webView.removeJavascriptInterface("accessibility")
        webView.removeJavascriptInterface("accessibilityTraversal")
        // Returning true consumes every long press, so the view's default long-press handling
        // never runs.
        webView.setOnLongClickListener { true }
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.setBackgroundResource(android.R.color.transparent)
        // Reads the drawable set by the line above, so the zero alpha applies to that transparent
        // resource.
        webView.background.alpha = 0
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        val webSetting: WebSettings = webView.settings
        webSetting.apply {
            setSupportMultipleWindows(true) // 可多窗口
            setSupportZoom(false)
            textZoom = 100 // 默认文本缩放百分比
            allowFileAccess = false
            loadWithOverviewMode = true // 当一个网页的宽度大于 WebView 的宽度时，缩小网页以适应屏幕
            defaultTextEncodingName = "utf-8"
            domStorageEnabled = true
            builtInZoomControls = false
            displayZoomControls = false
            // An empty agent, which is WebViewPool's default before init, keeps the WebView's
            // built-in user agent string.
            if (!TextUtils.isEmpty(userAgent)) {
                userAgentString = userAgent
            }
            setGeolocationEnabled(true) // 定位
            setJavaScriptCanOpenWindowsAutomatically(true) // js可以直接开窗体
            loadsImagesAutomatically = true // 自动加载图片
            blockNetworkImage = false
            defaultTextEncodingName = "utf-8" // 设置默认解码
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            setDatabaseEnabled(true) // 启用或禁用H5数据库本地存储和缓存(推荐开启)
            // Compatibility mode lets an https page load some http subresources rather than
            // blocking all of them.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            setSavePassword(false)
            pluginState = WebSettings.PluginState.ON //支持插件ON
            // 使用默认缓存策略
            cacheMode = WebSettings.LOAD_DEFAULT
            javaScriptEnabled = true
            // Lets pages start audio or video without the user tapping first.
            mediaPlaybackRequiresUserGesture = false
        }
    }

}
