/*
 * Resends failed GET requests up to maxRetry extra times, skipping WebSocket upgrade responses.
 */
package com.valletix.netkit.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 重试拦截器
 */
class RetryInterceptor(private val maxRetry: Int = 2) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // 每个请求单独计数重试次数
        var retryNum = 0
        val request = chain.request()
        var response = chain.proceed(request)
        // With the default of 2, a GET that keeps failing is sent three times and the last
        // response is returned. Any non-2xx status counts as failure, and exceptions thrown by
        // proceed propagate without a retry.
        while (!response.isSuccessful && request.method == "GET" && retryNum < maxRetry && !response.forWebSocket()) {
            retryNum++
            response.close()
            response = chain.proceed(request)
        }
        return response
    }
}

/**
 * 判断是否为 WebSocket 升级响应,此类响应不重试
 */
internal fun Response?.forWebSocket():Boolean {
    // A null response or a missing header gives false, and both headers must match
    // case-insensitively.
    return this?.header("Connection").equals("Upgrade", ignoreCase = true) && this?.header("Upgrade").equals("websocket", ignoreCase = true)
}
