/*
 * Connects a WebView's browser-chrome events to an optional host callback and settles the simple
 * cases locally. JavaScript alerts become toasts, and confirm dialogs and console lines are only
 * logged. A prompt acts as a message channel: its text goes to the callback, and whatever comes
 * back becomes the prompt's return value. Pop-up windows, file choosing and fullscreen custom
 * views are passed to the same callback, and geolocation requests are denied.
 */
package com.valletix.webviewkit

import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.valletix.logkit.LOG
import com.valletix.utilkit.extension.showToast
import com.valletix.utilkit.listener.MethodCallBack

class BaseWebChromeClient (var webViewCallBack: WebViewCallBack? = null) : WebChromeClient() {
    private val TAG="BaseWebChromeClient"

    /**
     * Only logged; the default WebView handling then decides the dialog.
     */
    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        LOG.d(TAG, "onJsConfirm:$message")
        return  super.onJsConfirm(view, url, message, result)
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        LOG.d(TAG, "onJsAlert:$message")
        // Confirming first lets the page's script continue; the message is then shown as a toast,
        // or an empty one when null, and returning true stops WebView from drawing its own dialog.
        result?.confirm()
        showToast(message?:"")
        return true
    }
    override fun onReceivedTitle(view: WebView, title: String) {
        webViewCallBack?.onReceivedTitle(title)
    }
    override fun onCreateWindow(webView: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        // The new window's WebView is created here but never loads anything itself.
        val newWebView = WebView(webView.context)
        // 设置WebViewClient，拦截新窗口中的导航
        newWebView.webViewClient = object : WebViewClient() {
            // The first navigation in the pop-up is given to the host with the opener WebView and
            // blocked here; the request may be null.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                webViewCallBack?.openNewWebViewWindows(webView,request)
                return true
            }

        }
        // 设置WebViewTransport给resultMsg，以便WebView可以加载新窗口的内容
        val transport = resultMsg?.obj as? WebView.WebViewTransport
        transport?.webView = newWebView

        // 发送resultMsg，触发WebView加载新页面
        resultMsg?.sendToTarget()
        return true // 返回true，表示我们处理了新的WebView窗口的创建
    }

    /**
     * jsPrompt
     */
    override fun onJsPrompt(view: WebView, url: String, message: String?, defaultValue: String?, result: JsPromptResult): Boolean {
        // The JavaScript prompt() call gets back body.toString() from onResult, or "{}" when the
        // body is null or no callback is set.
        if (webViewCallBack != null) {
            webViewCallBack?.onJsPrompt(message ?: "",object : MethodCallBack {
                override fun onResult(code: Int, body: Any?) {
                    result.confirm(body?.toString()?:"{}")
                }

                override fun commandFailUnSolve(actionName: String) {
                    super.commandFailUnSolve(actionName)
                }

                override fun fail(failCode: Int, failCause: String?) {
                    super.fail(failCode, failCause)
                }

                override fun fail(failCause: String?) {
                    super.fail(failCause)
                }

                override fun success() {
                    super.success()
                }
            })
        } else {
            result.confirm("{}")
        }
        return true
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        LOG.debugD(TAG, "onConsoleMessage() -> ${consoleMessage.message()}")
        return super.onConsoleMessage(consoleMessage)
    }

    /**
     * After the default handling the origin is denied with allow=false and retain=false, so
     * nothing is remembered and the page can ask again.
     */
    override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback)
        callback.invoke(origin, false, false)
    }

    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
        // 文件选择交给回调处理
        val callBack = webViewCallBack ?: return false
        callBack.onShowFileChooser(webView,filePathCallback, fileChooserParams)
        return true

    }
    /**
     * The default handling runs first, then the host gets the fullscreen view and its callback.
     */
    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        super.onShowCustomView(view, callback)
        webViewCallBack?.onShowCustomView(view,callback)
    }

    override fun onHideCustomView() {
        super.onHideCustomView()
        webViewCallBack?.onHideCustomView()
    }
}
