/*
 * Acts on each response after it comes back. It copies all of its Set-Cookie values into the
 * WebView CookieManager under the request URL. When a Date header is present, it also stores the
 * gap between the local clock and the server clock in AppPreferences.
 */
package com.valletix.interceptor

import android.annotation.SuppressLint
import android.webkit.CookieManager
import com.valletix.preferences.AppPreferences
import com.valletix.netkit.model.HttpDate
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 响应拦截器，同步cookie到webview, 并获得服务器的时间差。
 */
class ResponseInterceptor : Interceptor {

    @SuppressLint("RestrictedApi")
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // Every Set-Cookie value is copied when the response carries several.
        val cookies = response.headers("set-cookie")
        if (cookies.isNotEmpty()) {
            val url = request.url.toString()
            val cookieManager = CookieManager.getInstance()
            cookies.forEach { cookieManager.setCookie(url, it) }
            // Flushing writes the new cookies to persistent storage rather than leaving them only
            // in memory.
            cookieManager.flush()
        }

        val hearDate = response.header("Date")
        if (hearDate != null && hearDate.isNotEmpty()) {
            try {
                val serverTime = HttpDate.parse(hearDate).time
                // Local time minus server time, e.g. local 1,000,500 ms and server 1,000,000 ms
                // gives 500, so a positive value means the device clock is ahead.
                AppPreferences.serverDifferenceTime = System.currentTimeMillis() - serverTime
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return response
    }
}
