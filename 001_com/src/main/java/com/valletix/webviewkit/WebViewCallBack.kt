/*
 * Defines the events a host implements to serve a WebView: file choosing, entering and leaving
 * fullscreen, JS prompts answered through a MethodCallBack, and new-window requests. Only URL
 * interception has a default.
 */
package com.valletix.webviewkit

import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.valletix.utilkit.listener.MethodCallBack

interface WebViewCallBack : BaseWebViewCallBack {

    fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?)

    /**
     * 全屏状态
     */
    fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback)
    /**
     * 退出全屏状态
     */
    fun onHideCustomView()

    fun onJsPrompt(message: String, result: MethodCallBack)

    /**
     * 打开新窗口
     */
    fun openNewWebViewWindows(webView: WebView, request: WebResourceRequest?)

    /**
     * 是否处理当前url
     */
    fun shouldOverrideUrlLoading(uri: Uri?): Boolean {
        // Returning false leaves every URL unclaimed; implementers return true for the ones they
        // handle.
        return false
    }
}
