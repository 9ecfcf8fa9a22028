package com.renvatec.sdk.nb_tools.download.utils

import com.renvatec.sdk.nb_tools.log.NBLog
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 记录下载请求的方法、地址、状态码和耗时
 */
class NbInspectorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.currentTimeMillis()
        val response = chain.proceed(request)
        NBLog.d("NbInspector", "${request.method} ${request.url} -> ${response.code} (${System.currentTimeMillis() - start}ms)")
        return response
    }
}
