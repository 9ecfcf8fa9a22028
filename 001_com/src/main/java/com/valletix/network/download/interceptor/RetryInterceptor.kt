/*
 * OkHttp interceptor that re-sends a request while its status is unsuccessful, with at most three
 * extra attempts and growing sleeps between them.
 */
package com.valletix.network.download.interceptor

import com.valletix.network.download.helper.exponentialBackoff
import com.valletix.logkit.LOG
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.closeQuietly

class RetryInterceptor : Interceptor {
    private val maxRetry = 3

    // maxRetry是最大重试次数

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var retryNum = 0
        // An IOException from this or any retried proceed is not caught here and reaches the
        // caller.
        var response = chain.proceed(request)

        // retryNum是当前重试的次数
        while (!response.isSuccessful && retryNum < maxRetry) {
            try {
                //重试间隔时间：100ms  200ms  400ms
                Thread.sleep(exponentialBackoff(retryNum))

                retryNum++

                //关闭上次响应，防止内存溢出
                response.closeQuietly()

                //再来一次
                response = chain.proceed(request)
                LOG.d("RetryInterceptor: request url = ${request.url}; 重试次数${retryNum})")
            } catch (e: InterruptedException) {
                // Restores the interrupt flag cleared by the exception, then stops retrying and
                // returns the last response.
                Thread.currentThread().interrupt()
                LOG.e("RetryInterceptor", "request Download retry failed", e)
                break
            }
        }
        return response
    }
}
