/*
 * Retries unsuccessful GET requests up to maxRetry extra times and closes each failed response
 * before trying again. With the default of 2, one GET can be sent three times.
 */
package com.renvatec.sdk.nb_tools.network.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * @property maxRetry Int 最大重试次数
 */
class RetryInterceptor(
    private val maxRetry: Int = 2
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        // 每个请求单独计数
        var retryNum = 0
        var response: Response = chain.proceed(request)
        //仅对get请求重连
        while (!response.isSuccessful && request.method == "GET" && retryNum < maxRetry && !response.forWebSocket()) {
            retryNum++
            response.close()
            response = chain.proceed(request)
        }
        return response
    }
}
