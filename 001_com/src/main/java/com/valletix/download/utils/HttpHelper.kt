package com.valletix.download.utils

import com.valletix.netkit.di.NetworkModule
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

/**
 * Holds the download HTTP client, built once on first use from the shared network module's client,
 * and issues blocking HEAD requests.
 */
internal object HttpHelper {

    val okHttpClient: OkHttpClient by lazy {
        NetworkModule.provideDownloadFileOkHttpClient().newBuilder().connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(32, 5, TimeUnit.MINUTES))
            .protocols(Collections.singletonList(Protocol.HTTP_1_1)).build()
    }

    /**
     * Runs synchronously and throws IOException on failure; the caller must close the returned
     * Response to free its connection.
     */
    fun requestHead(url: String): Response {
        val request = Request.Builder().url(url).head().build()
        val response = okHttpClient.newCall(request).execute()
        return response
    }
}
