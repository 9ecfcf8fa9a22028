/*
 * Supplies OSS tokens to callers. It serves a cached token while it is still valid and otherwise
 * fetches one over the network. getOssToken reads the OssTokenPreference cache entry for the
 * request params. On a miss it calls OssTokenService asynchronously and writes the result back, or
 * clears the entry on any failure. The outcome reaches the listener on the UI thread. enableDebug
 * only switches OSS SDK logging, and clearAllToken wipes the whole token store.
 */
package com.valletix.osskit.manager

import com.alibaba.sdk.android.oss.common.OSSLog
import com.valletix.logkit.LOG
import com.valletix.netkit.di.NetworkModule
import com.valletix.osskit.api.OssTokenService
import com.valletix.osskit.data.OssRequestParams
import com.valletix.osskit.data.OssToken
import com.valletix.osskit.listener.OnGetTokenResultListener
import com.valletix.osskit.preference.OssTokenPreference
import com.valletix.utilkit.extension.clearAll
import com.valletix.utilkit.utils.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 *
 *     desc   : 获取OSS-Token类
 */
object OssTokenManager {

    private const val TAG = "OssTokenManager"

    /**
     * The Retrofit service is built on first use, so NetworkModule must be ready before the first
     * request that misses the cache.
     */
    private val ossService: OssTokenService by lazy {
        NetworkModule.obtainService(OssTokenService::class.java)
    }

    /**
     * 设置是否开启调试模式
     */
    fun enableDebug(debug: Boolean) {
        if (debug) {
            OSSLog.enableLog()
        } else {
            OSSLog.disableLog()
        }
    }

    /**
     * 获取oss-token
     * 规则:1.如果有缓存token且有效,则返回缓存数据
     *     2.如果无缓存token或者token无效,则重新获取
     */
    fun getOssToken(param: OssRequestParams, listener: OnGetTokenResultListener) {
        LOG.d(TAG, "getOssToken $param")
        val ossToken = OssTokenPreference.getOssToken(param)
        // A cached token that fails tokenIsValid is handled like a missing one and fetched again.
        if (ossToken == null || !ossToken.tokenIsValid()) {
            // A null or empty url selects the default endpoint with only the object key; otherwise
            // the full url is sent along with the key.
            val ossCall : Call<OssToken> = if (param.url.isNullOrEmpty()) {
                ossService.getOssToken(param.objectKey)
            } else {
                ossService.getOssTokenByFullUrl(param.url!!, param.objectKey)
            }
            ossCall.enqueue(object:Callback<OssToken> {
                override fun onResponse(call: Call<OssToken>, response: Response<OssToken>) {
                    if (response.isSuccessful) {
                        val body = response.body()
                        LOG.d(TAG, "getOssToken response : $body")
                        // Only a non-null body that passes dataIsValid is cached and reported as
                        // success; anything else clears the entry, so the next call fetches again.
                        if (body != null && body.dataIsValid()) {
                            OssTokenPreference.saveOssToken(param, body)
                            uiThread {
                                listener.onTokenSuccess(body)
                            }
                        } else {
                            OssTokenPreference.saveOssToken(param, null)
                            uiThread {
                                // A present body reports its own errCode and description; a null
                                // body falls back to the HTTP code and message.
                                body?.let { listener.onTokenFailed(it.errCode, it.description) }
                                    ?: listener.onTokenFailed(
                                        response.code(),
                                        "${response.message()};responseBody is null"
                                    )
                            }
                        }
                    } else {
                        val errMsg = "response code: ${response.code()}, response message: ${response.message()}"
                        LOG.d(TAG, "getOssToken onResponse - $errMsg")
                        OssTokenPreference.saveOssToken(param, null)
                        uiThread {
                            listener.onTokenFailed(response.code(), response.message())
                        }
                    }
                }

                // Network or conversion failures also clear the cached entry before reporting.
                override fun onFailure(call: Call<OssToken>, t: Throwable) {
                    OssTokenPreference.saveOssToken(param, null)
                    LOG.d(TAG, "getOssToken onFail : ${t.message}")
                    uiThread {
                        // -1 marks a failure with no HTTP response, kept apart from real status
                        // codes.
                        listener.onTokenFailed(-1, "failMessage: ${t.message}")
                    }
                }

            })
        } else {
            LOG.d(TAG, "getOssToken 缓存数据有效,返回缓存数据")
            // Cache hits are also posted to the UI thread, so the listener sees the same thread
            // whether or not a request was made.
            uiThread {
                listener.onTokenSuccess(ossToken)
            }
        }
    }

    fun clearAllToken() {
        OssTokenPreference.clearAll()
    }
}
