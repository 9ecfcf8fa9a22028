/*
 * Adds a local cache layer to Retrofit calls, driven by the first LoadInfo found among the call's
 * arguments. A CacheReader is answered from the cache alone, without calling chain.proceed. A
 * CacheWriter always goes to the network and stores successful GET or POST bodies. A
 * CacheWithRequestFailure also stores successes, but falls back to the cache when the status fails
 * or the call throws. Keys are built by getKey, and storage goes through CacheHelper for both
 * reads and writes.
 */
package com.valletix.network.interceptor

import com.valletix.network.cache.CacheHelper
import com.valletix.network.cache.CacheReader
import com.valletix.network.cache.CacheWithRequestFailure
import com.valletix.network.cache.CacheWriter
import com.valletix.network.cache.LoadInfo
import com.valletix.logkit.LOG
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Invocation
import java.net.HttpURLConnection

internal class PreloadInterceptor : Interceptor {

    companion object{
        private const val TAG = "PreloadInterceptor"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A request without an Invocation tag bypasses all caching.
        val arguments = getRetrofitArguments(request) ?: return chain.proceed(request)
        //是否有包装预加载信息，没有包装信息，则直接请求
        val loadInfo = arguments.firstOrNull { it is LoadInfo } as? LoadInfo
        // If the LoadInfo matched more than one of these types, the earliest check decides; no
        // LoadInfo at all reaches the final plain proceed.
        val response = if (loadInfo is CacheReader) {
            //先读取缓存
            getCacheResponse(loadInfo, request, chain)
        } else if (loadInfo is CacheWriter) {
            // The response is returned whether or not saving worked, and its body stays readable
            // because saveNetworkResponse copies it.
            chain.proceed(request).also {
                if (it.isSuccessful && isMethodGetAndPost(request)) {
                    //缓存结果
                    saveNetworkResponse(loadInfo, request, it)
                }
            }
        } else if (loadInfo is CacheWithRequestFailure) {
            try {
                val proceed: Response = chain.proceed(request)
                if (proceed.isSuccessful) {
                    if (isMethodGetAndPost(request)){
                        //缓存结果
                        saveNetworkResponse(loadInfo, request, proceed)
                    }
                    proceed
                } else {
                    // On a failing status, the cache is consulted. With data, the failed response
                    // is closed and a synthetic 200 from the cache replaces it; without data, the
                    // failed response is returned as it is.
                    val cacheData = getCacheData(loadInfo, request)
                    if (!cacheData.isNullOrEmpty()) {
                        proceed.close()
                        getCacheResponse(loadInfo, request, chain)
                    } else proceed
                }
            } catch (e: Exception) {
                LOG.d(TAG, "CacheWithRequestFailure exception url = ${request.url} 请求出错 message = ${e.message}")
                // Passing the exception makes getCacheResponse rethrow it on a miss, so a network
                // error is never turned into a 504.
                getCacheResponse(loadInfo, request, chain, e)
            }
        } else chain.proceed(request)
        return response
    }

    /**
     * 是否为 GET 和 POST 请求
     */
    private fun isMethodGetAndPost(request: Request): Boolean {
        // Other methods are neither saved nor served: a PUT with a CacheReader always gets the 504
        // reply, even if data exists for its key.
        return request.method == "GET" || request.method == "POST"
    }

    /**
     * 是否为 POST 请求
     */
    private fun isMethodPost(request: Request): Boolean {
        return request.method == "POST"
    }

    /**
     * 获取缓存的 key
     */
    private fun getKey(info: LoadInfo,request: Request):String{
        var key = request.url.toString()
        //POST请求，需要拼接上唯一标识符
        if (isMethodPost(request) && info.id.isNotEmpty()){
            key+= "?uniqueId=${info.id}"
        }
        return key
    }

    /**
     * 保存网络响应的结果
     */
    private fun saveNetworkResponse(loadInfo: LoadInfo, request: Request, response: Response) {
        try {
            val key = getKey(loadInfo,request)
            // request(Long.MAX_VALUE) buffers the whole body in the source. Cloning that buffer
            // lets the cache consume its copy while the original still serves the caller.
            val buffer = response.body?.source()?.run {
                request(Long.MAX_VALUE)
                buffer.clone()
            }
            buffer?.let {
                CacheHelper().saveCacheData(key, it.readByteArray())
                //释放clone的buffer
                it.close()
            }
            LOG.d(TAG, "saveNetworkResponse url = ${request.url} 缓存写入 key = $key")
        } catch (e: Exception) {
            LOG.e(TAG, "saveNetworkResponse", e)
        }
    }

    /**
     * 请求缓存的数据
     */
    private fun cacheResponse(chain: Interceptor.Chain, body: ResponseBody?): Response {
        // Wraps cached data in a 200 response; the send time is -1 since nothing went out.
        return Response.Builder()
            .request(chain.request())
            .protocol(Protocol.HTTP_1_1)
            .code(HttpURLConnection.HTTP_OK) //mock请求成功
            .message("cache data")
            .body(body)
            .sentRequestAtMillis(-1L)
            .receivedResponseAtMillis(System.currentTimeMillis())
            .build()
    }

    /**
     * 获取 retrofit 入参
     */
    private fun getRetrofitArguments(request: Request): List<*>? {
        val invocation = request.run { tag(Invocation::class.java) }
        return invocation?.arguments()
    }

    private fun getCacheResponse(
        loadInfo: LoadInfo,
        request: Request,
        chain: Interceptor.Chain,
        exception: Exception? = null
    ): Response {
        val cacheData = getCacheData(loadInfo, request)
        // A null or empty cached string counts as a miss, and a hit body carries no content type.
        val responseBody = if (!cacheData.isNullOrEmpty()) cacheData.toResponseBody(null) else null
        return if (responseBody != null && isMethodGetAndPost(request)) {
            LOG.d(TAG, "getCacheResponse ${request.url} 缓存命中; method = ${request.method}")
            cacheResponse(chain, responseBody)
        } else {
            LOG.d(TAG, "getCacheResponse ${request.url} 缓存未命中; method = ${request.method}")
            if (exception != null) {
                LOG.d(TAG, "getCacheResponse throw exception ${request.url} 缓存未命中; method = ${request.method}； exception = $exception")
                throw exception
            } else {
                // A miss with no exception yields a 504 with an empty body, so the caller sees a
                // failed response instead of an exception.
                Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(504)
                    .message("Unsatisfiable Request (only-if-cached)")
                    .body(ByteArray(0).toResponseBody(null))
                    .sentRequestAtMillis(-1L)
                    .receivedResponseAtMillis(System.currentTimeMillis())
                    .build()
            }
        }
    }


    /**
     * 获取缓存信息
     */
    private fun getCacheData(loadInfo: LoadInfo, request: Request): String? {
        // A new CacheHelper is created on each call, just as in saveNetworkResponse.
        val cacheHelper = CacheHelper()
        val key = getKey(loadInfo,request)
        LOG.d(TAG, "getCacheData URL= ${request.url}； 缓存读取 key = $key")
        return cacheHelper.getCacheData(key)
    }
}
