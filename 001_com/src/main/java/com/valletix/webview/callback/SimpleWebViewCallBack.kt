/*
 * Gives every abstract method of WebViewCallBack and BaseWebViewCallBack an empty body in an open
 * class, so a listener overrides only what it needs. shouldOverrideUrlLoading is not overridden
 * here, so the interface default applies.
 */
package com.valletix.webview.callback

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.valletix.utilkit.listener.MethodCallBack

/**
 * [SimpleWebViewCallBack]
 * 对于回调接口的简单实现
 */
open class SimpleWebViewCallBack:WebViewCallBack{
    override fun onJsPrompt(message: String, result: MethodCallBack) {
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
    }

    override fun onReceivedTitle(title: String?) {
    }

    override fun onPageLoadStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    }

    override fun onPageLoadFinished(view: WebView?, url: String?, loadError: Boolean) {
    }

    override fun onHideCustomView() {
    }

    override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
    }

    /**
     * filePathCallback is neither stored nor invoked here; a subclass that shows a chooser has to
     * deliver the result through it itself.
     */
    override fun onShowFileChooser(webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ) {
    }

    override fun onPageLoadError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
    }

    /**
     * A timeout is ignored unless a subclass overrides this method.
     */
    override fun onPageLoadTimeOut() {
    }
}
