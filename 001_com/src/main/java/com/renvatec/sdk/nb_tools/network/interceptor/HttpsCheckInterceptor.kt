/*
 * Rewrites plain-http requests whose host is service.example (compared case-insensitively) to
 * https. Path and query are kept, and every other request is passed through unchanged.
 */
package com.renvatec.sdk.nb_tools.network.interceptor

import com.renvatec.sdk.nb_tools.log.NBLog
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HttpsCheckInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var hackRequest: Request? = null
        // 指定域名的 http 请求改为 https
        if (!request.isHttps && request.url.host.equals("service.example", true)) {
            val oriHttpUrl = request.url
            val afterUrl = oriHttpUrl.newBuilder().scheme("https").build()
            NBLog.d("HttpsCheckInterceptor", "oriHttpUrl:$oriHttpUrl,afterUrl:$afterUrl")
            hackRequest = request.newBuilder().url(afterUrl).build()
        }
        // hackRequest is non-null only when the rewrite applied.
        return chain.proceed(hackRequest ?: request)
    }
}
