/*
 * Holds shared WebView setup: the path of a web cache directory under the app's files directory,
 * and one method that applies a fixed configuration to a given WebView.
 */
package com.valletix.webview.utils

import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.valletix.utils.NetworkUtil
import com.valletix.utils.setCustomInitialScale

object WebSettingUtils{

    /**
     * Builds the path only; nothing here creates the directory.
     */
    fun getWebViewCachePath(context: Context):String{
        return "${context.filesDir.absolutePath}/webCache"
    }

    /**
     *添加浏览器配置
     */
    fun defaultSettings(context: Context, webView:WebView) {
        //noinspection all
        WebView.setWebContentsDebuggingEnabled(false)
        // Meant to be called on each WebView before it loads content, since these settings affect
        // later loads.
        webView.setCustomInitialScale()
        // Removes the three named JavaScript interfaces so the page cannot reach them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_")
        webView.removeJavascriptInterface("accessibility")
        webView.removeJavascriptInterface("accessibilityTraversal")

        // Long presses are consumed, so the default text selection and context menu do not appear.
        webView.setOnLongClickListener { true }
        // Colour, resource and drawable alpha together make the view fully transparent, so the
        // layout behind shows until the page paints.
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.setBackgroundResource(android.R.color.transparent)
        webView.background.alpha = 0
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        // 禁用超出滚动区域时的阴影
        webView.overScrollMode = View.OVER_SCROLL_NEVER

        val webSettings = webView.settings
        //支持多窗口
        webSettings.setSupportMultipleWindows(true)
        //关闭WebView中缩放按钮
        webSettings.setSupportZoom(false)
        //禁止WebView 中文字缩放
        webSettings.textZoom = 100
        //禁止访问本地文件
        webSettings.allowFileAccess = false

        //缩放至屏幕大小
        webSettings.loadWithOverviewMode = true
        //编码
        webSettings.defaultTextEncodingName = "utf-8"
        // DOM storage enables localStorage and sessionStorage for pages.
        webSettings.domStorageEnabled = true

        //设置内置的缩放控件.若为false，则该WebView不可缩放
        webSettings.builtInZoomControls = false
        webSettings.displayZoomControls = false

        // 设置UA
        webSettings.userAgentString = NetworkUtil.userAgent
        // 是否使用地理定位
        webSettings.setGeolocationEnabled(true)
        // Together with setSupportMultipleWindows(true), scripts can open windows; the chrome
        // client receives those requests through onCreateWindow.
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadsImagesAutomatically = true
        webSettings.blockNetworkImage = false
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        //启用数据库存储
        webSettings.databaseEnabled = true
        // 设置混合装载模式
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webSettings.setSavePassword(false)
        // 设置启用对各种媒体格式的支持
        webSettings.pluginState = WebSettings.PluginState.ON

        //默认使用缓存
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        // JavaScript is required for the prompt-based command exchange with the page.
        webSettings.javaScriptEnabled = true
        //允许播放音频
        webSettings.mediaPlaybackRequiresUserGesture = false

    }


}
