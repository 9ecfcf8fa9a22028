package com.valletix.webview.callback

import android.graphics.Bitmap
import android.webkit.WebView

/**
 * 对webview的基础监听回调
 */
interface BaseWebViewCallBack {

    /**
     * [onScrollChanged]
     * 滚动变化监听
     *
     * @param l webview的当前水平滚动原点
     * @param t webview的当前竖直滚动原点
     * @param oldl webview的先前的水平滚动原点
     * @param oldt webview的先前的竖直滚动原点
     */
    fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)

    /**
     * [onReceivedTitle]
     * 接收到页面标题后的监听回调
     */
    fun onReceivedTitle(title:String?)
    /**
     * [onPageLoadStarted]
     * 开始加载页面时候的监听回调
     */
    fun onPageLoadStarted(view: WebView?, url: String?, favicon: Bitmap?)

    /**
     * [onPageLoadFinished]
     * 页面加载完毕后的监听回调
     */
    fun onPageLoadFinished(view: WebView?, url: String?, loadError: Boolean)

    /**
     * [onPageLoadError]
     * 页面加载出现问题时候的监听回调
     */
    fun onPageLoadError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?)

    /**
     * [onPageLoadTimeOut]
     * 页面加载超时的监听回调
     */
    fun onPageLoadTimeOut()
}
