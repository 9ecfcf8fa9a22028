/*
 * Applies one fixed setup to a WebView shown on a book page. defaultSettings changes only the
 * given view and its settings object, and keeps no state of its own.
 */
package com.renvatec.sdk.bookreader.widget.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.WebView

/**
 * 书页内嵌网页的默认设置：开启脚本和本地存储，透明背景，不缩放、不显示滚动条
 */
object WebSettingUtils {
    @SuppressLint("SetJavaScriptEnabled")
    fun defaultSettings(context: Context, webView: WebView) {
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            setSupportZoom(false)
            textZoom = 100
            // Together with useWideViewPort below, the page's viewport width is honoured and the
            // content is zoomed out to fit the view's width on load.
            loadWithOverviewMode = true
            useWideViewPort = true
            allowFileAccess = false
            defaultTextEncodingName = "utf-8"
        }
    }
}
