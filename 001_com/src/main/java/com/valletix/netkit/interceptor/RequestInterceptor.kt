/*
 * Adds the common headers from NetworkModule.config and the WebView CookieManager's cookies for
 * the request URL, then sends the rebuilt request.
 */
package com.valletix.netkit.interceptor

import android.webkit.CookieManager

import com.valletix.netkit.di.NetworkModule

import okhttp3.Interceptor
import okhttp3.Response

class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        // A null config or header map adds nothing.
        NetworkModule.config?.commonHeader?.forEach {
            // header() replaces any existing value of that name, so common headers override
            // per-request ones; values go through toString.
            requestBuilder.header(it.key, it.value.toString())
        }
        // 将 WebView 中该 url 对应的 cookie 放入请求头
        val cookieManager = CookieManager.getInstance()
        val cookieString = cookieManager.getCookie(request.url.toString())
        // With no stored cookies getCookie returns null, and any Cookie header already on the
        // request stays.
        if (cookieString != null) {
            requestBuilder.header("Cookie", cookieString)
        }
        val build = requestBuilder.build()
        return chain.proceed(build)
    }
}
