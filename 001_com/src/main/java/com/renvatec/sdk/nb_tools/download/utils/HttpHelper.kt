/*
 * Holds one OkHttpClient that is shared by every request and built lazily, with 120-second
 * connect, write and read timeouts. It runs an inspector interceptor and has an SSL hook that
 * currently does nothing. It also offers a blocking HEAD request for reading headers before a
 * download.
 */
package com.renvatec.sdk.nb_tools.download.utils

import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object HttpHelper {

    // OkHttpClient实例
    val okHttpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
            .connectTimeout(120, TimeUnit.SECONDS) // 连接超时时间
            .writeTimeout(120, TimeUnit.SECONDS) // 写入超时时间
            .readTimeout(120, TimeUnit.SECONDS) // 读取超时时间

        // SSL 相关配置入口
        addSslSocketFactory(builder)

        // Every call made through this client passes through this interceptor.
        builder.addInterceptor(NbInspectorInterceptor())

        builder.build()
    }

    /**
     * SSL Socket Factory 配置入口, 当前不对[builder]做任何修改
     */
    fun addSslSocketFactory(builder: OkHttpClient.Builder) {
    }

    @Throws(IOException::class)
    fun requestHead(url: String): Response {
        val request = Request.Builder().url(url)
            .head()
            .build()
        // Runs synchronously on the calling thread. The caller owns the returned Response and must
        // close it.
        return okHttpClient.newCall(request).execute()
    }
}
