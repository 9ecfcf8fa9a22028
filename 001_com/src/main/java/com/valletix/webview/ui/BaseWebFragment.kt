package com.valletix.webview.ui

import android.net.Uri
import android.webkit.WebView
import com.valletix.extension.getParameter

fun WebView.isUrlContainPostFinish( webUrl:String? ):Boolean{
    // Null or empty URLs count as no flag.
    if (webUrl.isNullOrEmpty()) {
        return false
    }
    val uri = Uri.parse(webUrl)
    // Only the exact value "true" enables it.
    return uri.getParameter("postfinish") == "true"
}
