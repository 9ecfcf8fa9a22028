/*
 * Rewrites plain HTTP requests aimed at the host app.example, compared case-insensitively, so that
 * they go out over HTTPS. Requests to any other host, and requests that already use HTTPS, are
 * forwarded untouched.
 */
package com.valletix.interceptor

import android.annotation.SuppressLint
import com.valletix.logkit.LOG
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 对指定主机的非 https 请求改用 https。
 */
class HttpsCheckInterceptor : Interceptor {

    @SuppressLint("RestrictedApi")
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val oriRequest = chain.request()
        val oriResponse: Response
        val oriHttpUrl = oriRequest.url
        val host = oriHttpUrl.host
        if (!oriRequest.isHttps && host.equals("app.example", ignoreCase = true)) {
            // Only the scheme changes; host, path and query carry over from the original URL.
            val afterUrl = oriHttpUrl.newBuilder().scheme("https").build()
            LOG.d("HttpsCheckInterceptor", "oriHttpUrl:$oriHttpUrl,afterUrl:$afterUrl")
            oriResponse = chain.proceed(oriRequest.newBuilder().url(afterUrl).build())
        } else {
            oriResponse = chain.proceed(oriRequest)
        }
        return oriResponse
    }

}
