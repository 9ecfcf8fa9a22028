/*
 * Resends failed GET requests up to maxRetry more times and returns the last response. Successes,
 * other methods and WebSocket upgrade responses are returned after one attempt.
 */
package com.valletix.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

internal class RetryInterceptor(private val maxRetry: Int = 2) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        //记录重试的次数
        var retryNum = 0
        var response = chain.proceed(request)
        // With the default maxRetry of 2, a GET that keeps failing is sent three times.
        while (!response.isSuccessful && request.method == "GET" && retryNum < maxRetry && !response.forWebSocket()) {
            retryNum++
            //关闭上一次的请求，防止内存泄漏
            response.close()
            response = chain.proceed(request)
        }
        return response
    }

}
