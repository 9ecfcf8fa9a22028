/*
 * Events that a WebView client reports to its host about page loading, SSL errors, titles and
 * scrolling.
 */
package com.valletix.webviewkit

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.WebView

interface BaseWebViewCallBack {
    /**
     * 是否忽略SSL 认证错误
     * */
    fun isIgnoreSslError(view: WebView?, error: SslError?):Boolean
    fun onScrollChanged( l: Int, t: Int, oldl: Int, oldt: Int)

    /**
     * 加载开始
     */
    fun onPageLoadStarted(view: WebView?, url: String?, favicon: Bitmap?)

    /**
     * 页面加载完成
     */
    fun onPageLoadFinished(view: WebView?, url: String?,loadError:Boolean)

    /**
     * Fires when the 30-second countdown in BaseWebViewClient runs out before a page finishes or
     * fails.
     */
    fun onPageLoadTimeOut()
    /**
     * 加载错误
     */
    fun onPageLoadError(view: WebView?,errorCode:Int,description:String?,failingUrl:String?)

    fun onReceivedTitle(title:String?)
}
