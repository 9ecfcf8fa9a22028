/*
 * Gives every callback of WebFragmentCallBack and its BaseWebViewCallBack parent an empty body.
 * Because the class is open, a listener can extend it and override only the events it needs
 * instead of implementing the whole interface.
 */
package com.valletix.webview.callback

import android.graphics.Bitmap
import android.webkit.WebView
import com.valletix.webview.data.TitleMenuData
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.json.JSONObject

/**
 * [SimpleWebFragmentCallBack]
 * 对于回调接口的简单实现
 */
open class SimpleWebFragmentCallBack: WebFragmentCallBack {
    override fun onBackShowControl(data: JSONObject) {
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
    }

    override fun onReceivedTitle(title: String?) {
    }

    override fun onPageLoadStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    }

    override fun onPageLoadFinished(view: WebView?, url: String?, loadError: Boolean) {
    }

    override fun onSetTitleMenu(data: TitleMenuData?) {
    }

    /**
     * Returns false for every refresh; a subclass that wants a different answer must override this
     * and return its own value.
     */
    override fun onRefresh(refreshLayout: RefreshLayout):Boolean {
        return false
    }

    override fun onPageLoadTimeOut() {
    }

    override fun onPageLoadError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
    }
}
