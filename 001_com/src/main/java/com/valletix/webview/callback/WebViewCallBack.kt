/*
 * Adds full-screen custom-view, file-chooser, URL-interception and JS-prompt events on top of the
 * scroll, title and load events of BaseWebViewCallBack. Only shouldOverrideUrlLoading has a body,
 * so every other method must be implemented or inherited from SimpleWebViewCallBack.
 */
package com.valletix.webview.callback

import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.valletix.utilkit.listener.MethodCallBack

/**
 * [WebViewCallBack]
 * Web页面的回调接口
 *
 */
interface WebViewCallBack: BaseWebViewCallBack {

    /**
     * [onHideCustomView]
     * 视频隐藏时候的回调
     */
    fun onHideCustomView()

    /**
     * [onShowCustomView]
     * 视频展示时候的回调
     *
     * @param view 视频所在view
     * @param callback 视频事件回调
     */
    fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback)

    /**
     * [onShowFileChooser]
     * 选择文件回调
     */
    fun onShowFileChooser(
        webView:WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?,
    )

    /**
     * The default answers false for every uri, including null; implementers override it to claim
     * particular URLs.
     */
    fun shouldOverrideUrlLoading(uri: Uri?):Boolean{
        return false
    }

    fun onJsPrompt(message:String,result:MethodCallBack)
}
