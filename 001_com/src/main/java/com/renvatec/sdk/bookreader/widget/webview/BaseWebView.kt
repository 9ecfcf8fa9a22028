/*
 * WebView base class that adds a one-argument evaluateJavascript, which runs the script with a
 * null result callback so the value is dropped.
 */
package com.renvatec.sdk.bookreader.widget.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * 书页内嵌网页的基类
 */
open class BaseWebView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
) : WebView(context, attributeSet) {

    /** 执行页面脚本，不关心返回值 */
    fun evaluateJavascript(script: String) {
        evaluateJavascript(script, null)
    }
}
