/*
 * Holds one lazily built OkHttpClient for downloads plus a HEAD request helper. The client is
 * built on first access of okHttpClient. Every call that goes through it then shares the same
 * connection pool, timeouts, HTTP/1.1-only protocol, retry and HTTPS-check interceptors, and DNS.
 */
package com.valletix.network.download.helper

import com.valletix.httpdns.HttpDnsHolder
import com.valletix.interceptor.HttpsCheckInterceptor
import com.valletix.network.di.NetworkModule
import com.valletix.network.download.interceptor.RetryInterceptor
import java.io.IOException
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

object HttpHelper {
    //okhttp 单例模式实现
    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            //配置连接池
            .connectionPool(ConnectionPool(32, 5, TimeUnit.MINUTES))
            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
            .addInterceptor(RetryInterceptor()).addInterceptor(HttpsCheckInterceptor()) //下载单独Httpdns
            .dns(HttpDnsHolder.dnsImpl).also {
                // The builder is passed to NetworkModule.addSslSocketFactory before build(), so
                // whatever that sets on it is part of the built client.
                NetworkModule.addSslSocketFactory(it)
            }.build()
    }

    @Throws(IOException::class)
    fun requestHead(url: String): Response {
        val request = Request.Builder().url(url).head().build()
        // Runs synchronously on the calling thread and throws IOException on network failure. The
        // caller owns the returned Response and must close it.
        return okHttpClient.newCall(request).execute()
    }
}
