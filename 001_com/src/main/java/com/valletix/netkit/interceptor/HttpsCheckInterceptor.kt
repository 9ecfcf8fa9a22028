/*
 * Rewrites plain-HTTP requests for service.example to https and logs both URLs. Every other
 * request is passed through unchanged.
 */
package com.valletix.netkit.interceptor

import com.valletix.netkit.di.NetworkModule

import okhttp3.Interceptor
import okhttp3.Response

class HttpsCheckInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The host is compared case-insensitively, and requests already on https or for other
        // hosts skip the rewrite.
        return if (request.isHttps || !request.url.host.equals("service.example", true)) {
            chain.proceed(request)
        } else {
            val oriHttpUrl = request.url
            // Only the scheme changes, and host, path and query are kept.
            val afterUrl = oriHttpUrl.newBuilder().scheme("https").build()
            NetworkModule.logger.e("HttpsCheckInterceptor","oriHttpUrl:$oriHttpUrl,afterUrl:$afterUrl")
            chain.proceed(request.newBuilder().url(afterUrl).build())
        }
    }
}
