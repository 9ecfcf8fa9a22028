/*
 * Gives Retrofit calls per-call caching, chosen by the first LoadInfo among the call arguments,
 * which are read from the request's Invocation tag. CacheReader answers from the cache only.
 * CacheWriter fetches from the network and stores successful GET or POST bodies.
 * CacheWithRequestFailure fetches from the network too, but falls back to the cache on a non-2xx
 * status or an exception. Entries go through CacheHelper under a key built from the URL. Hits come
 * back as synthetic 200 responses and misses as 504.
 */
package com.renvatec.sdk.nb_tools.network.interceptor

import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.network.cache.CacheHelper
import com.renvatec.sdk.nb_tools.network.cache.CacheReader
import com.renvatec.sdk.nb_tools.network.cache.CacheWithRequestFailure
import com.renvatec.sdk.nb_tools.network.cache.CacheWriter
import com.renvatec.sdk.nb_tools.network.cache.LoadInfo
import java.io.IOException
import java.net.HttpURLConnection
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Invocation

class PreloadInterceptor : Interceptor {

    companion object {
        private const val TAG = "PreloadInterceptor"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Requests without an Invocation tag, or calls with no LoadInfo argument, skip caching
        // entirely.
        val argumentsList = getRetrofitArguments(request) ?: return chain.proceed(request)
        val loadInfo =
            argumentsList.filterIsInstance<LoadInfo>().firstOrNull() ?: return chain.proceed(request)
        var response: Response
        when (loadInfo) {
            is CacheReader -> {
                //缓存优先
                response = getCacheResponse(loadInfo, request, chain)
            }
            is CacheWriter -> {
                //缓存写入
                response = chain.proceed(request)
                // Only 2xx responses to GET or POST are stored.
                if (response.isSuccessful) {
                    if (isMethodGetAndPost(request)) {
                        NBLog.d(TAG, "${request.url} 缓存写入")
                        saveNetworkResponse(loadInfo, request, response)
                    }
                }
            }
            is CacheWithRequestFailure -> {
                try {
                    //网络优先
                    response = chain.proceed(request)
                    if (response.isSuccessful) {
                        if (isMethodGetAndPost(request)) {
                            saveNetworkResponse(loadInfo, request, response)
                        }
                    } else {
                        // On a non-2xx status, the response is swapped for the cached one only if
                        // the cache holds data. Otherwise the failed network response is returned
                        // as it is.
                        val cache = getCacheData(loadInfo, request)
                        if (!cache.isNullOrEmpty()) {
                            // The failed response is closed before being replaced, so its body and
                            // connection are released.
                            response.close()
                            response = getCacheResponse(loadInfo, request, chain)
                        }
                    }
                } catch (e: Exception) {
                    NBLog.d(TAG, "url = ${request.url} 请求出错 message = ${e.message}")
                    // A cache miss here rethrows e from getCacheResponse.
                    response = getCacheResponse(loadInfo, request, chain, e)
                }
            }
            else -> {
                response = chain.proceed(request)
            }
        }
        return response
    }

    /**
     * True for either GET or POST, the only methods this interceptor caches.
     */
    private fun isMethodGetAndPost(request: Request): Boolean {
        return request.method == "GET" || request.method == "POST"
    }

    private fun isMethodPost(request: Request): Boolean {
        return request.method == "POST"
    }

    private fun getKey(loadInfo: LoadInfo, request: Request): String {
        var key = request.url.toString()
        if (isMethodPost(request) && loadInfo.id.isNotEmpty()) {
            key = "$key?uniqueId=${loadInfo.id}"
        }
        return key
    }

    private fun saveNetworkResponse(loadInfo: LoadInfo, request: Request, response: Response) {
        try {
            val key = getKey(loadInfo, request)
            val source = response.body?.source()
            // request(Long.MAX_VALUE) buffers the whole body. Reading a clone of that buffer
            // leaves the original bytes for the caller to consume.
            source?.request(Long.MAX_VALUE)
            val buffer = source?.buffer
            buffer?.clone()?.let {
                CacheHelper().saveCacheData(key, it.readByteArray())
                it.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            NBLog.e(TAG, "saveNetworkResponse", e)
        }

    }

    /**
     * The response carries no headers, so no content type, and has no send time (-1).
     */
    private fun cacheResponse(chain: Interceptor.Chain, body: ResponseBody): Response {
        return Response.Builder()
            .request(chain.request())
            .protocol(Protocol.HTTP_1_1)
            .code(HttpURLConnection.HTTP_OK)
            .message("cache data")
            .body(body)
            .sentRequestAtMillis(-1L)
            .receivedResponseAtMillis(System.currentTimeMillis())
            .build()
    }

    private fun getRetrofitArguments(request: Request): List<*>? {
        return request.tag(Invocation::class.java)?.arguments()
    }

    @Throws(IOException::class)
    private fun getCacheResponse(
        loadInfo: LoadInfo,
        request: Request,
        chain: Interceptor.Chain,
        exception: Exception? = null
    ): Response {
        val cache = getCacheData(loadInfo, request)
        val responseBody =
            if (cache.isNullOrEmpty()) null else ResponseBody.create(null, cache)
        // A hit needs both a non-empty cache entry and a GET or POST method.
        return if (responseBody != null && isMethodGetAndPost(request)) {
            NBLog.d(TAG, "${request.url} 缓存命中; method = ${request.method}")
            cacheResponse(chain, responseBody)
        } else {
            NBLog.d(TAG, "${request.url} 缓存未命中; method = ${request.method}")
            // When called with a caught exception, a miss rethrows it, so the caller sees the
            // network failure rather than a 504.
            exception?.let {
                throw it
            }
            // The miss is reported as 504 with an empty body.
            Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
                .message("Unsatisfiable Request (only-if-cached)")
                .body(ResponseBody.create(null, byteArrayOf()))
                .sentRequestAtMillis(-1L)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .build()
        }
    }

    @Throws(IOException::class)
    private fun getCacheData(loadInfo: LoadInfo, request: Request): String? {
        val key = getKey(loadInfo, request)
        // A new CacheHelper is made for each lookup.
        return CacheHelper().getCacheData(key)
    }

}
