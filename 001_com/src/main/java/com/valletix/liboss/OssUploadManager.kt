/*
 * Obtains short-lived upload credentials for the cloud object store and uploads files with them.
 * Tokens are kept per parameter set in a concurrent in-memory map and, as JSON, in OssPreferences.
 * getOssTokenSuspend checks memory, then preferences, then the network through requestOssToken,
 * and writes accepted tokens back to both stores. The three upload methods validate a token, build
 * a fresh OSSClient from it and report PROGRESS, RESULT or ERROR events. Every failed upload
 * clears the whole in-memory cache, so the next token lookup starts from preferences or the
 * network.
 */
package com.valletix.liboss

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.AppendObjectRequest
import com.alibaba.sdk.android.oss.model.AppendObjectResult
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.liboss.data.OssEvent
import com.valletix.liboss.data.OssEventType
import com.valletix.liboss.data.OssToken
import com.valletix.network.di.NetworkModule
import com.valletix.preferences.AppPreferences
import com.valletix.utils.DateUtil
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils
import com.therouter.getApplicationContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOf
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import java.util.concurrent.ConcurrentHashMap

object OssUploadManager {
    private const val TAG = "OssUploadManager"
    /**
     * Safety margin of 180000 ms: isTokenExpired treats a token as expired this long before its
     * stated expiration.
     */
    private const val EXPIRATION_TIME = 3 * 60 * 1000 //3分钟
    /**
     * User id taken from the last objectKey segment of the most recently fetched token. It is
     * shared by all cache keys and is compared with the current user's id before a cached token is
     * reused.
     */
    private var userId: String? = null

    private val ossService: OssService by lazy {
        NetworkModule.retrofit.create(OssService::class.java)
    }

    /**
     * Tokens in memory, keyed by getTokenKey(param); a ConcurrentHashMap because lookups and
     * uploads may run on different threads.
     */
    private val cacheTokens: MutableMap<String, OssToken> = ConcurrentHashMap()
    /**
     * Fetches a token from the server and decides between it and diskToken. diskToken's expiration
     * is sent along when present, otherwise an empty string. A successful reply is used unless it
     * lacks credentials while a disk token exists. A failed reply or exception clears both stores
     * and retries once without an expiration; that retry's result is returned as received.
     */
    private suspend fun requestOssToken(
        param: Map<String, String>,
        tokenKey: String,
        diskToken: OssToken?
    ): OssToken? {
        // Network or parsing exceptions become null, which the when below routes to the retry
        // branch.
        val ossToken: OssToken? = try {
            ossService.getOssToken(
                param["objectKey"] ?: "",
                param["book_id"] ?: "",
                param["share_image"] ?: "",
                param["hcm"] ?: "",
                diskToken?.expiration ?: ""
            )
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.d(TAG, "requestOssToken请求出错1:${e.message}")
            null
        }
        LOG.i(TAG, "requestOssToken(), ossToken = $ossToken , param = $param")
        return when {
            // Either errCode 0 or retcode "SUCC" counts as success; a null ossToken fails both
            // tests.
            ossToken?.errCode == 0 || ossToken?.retcode == "SUCC" -> {
                //比较本地token的endpoint,如果有变化，则清空缓存和preference
                getLocalToken(param)?.run {
                    // An endpoint change is only detected when the new token names one. In that
                    // case the stale memory and disk copies are dropped, and the new token is
                    // returned immediately, bypassing the diskToken fallback.
                    if (!ossToken.endpoint.isNullOrEmpty() && endpoint != ossToken.endpoint) {
                        LOG.i(TAG, "endpoint改变 localToken = $this , ossToken = $ossToken")
                        invalidToken(param)
                        OssPreferences.saveOssToken(tokenKey, "")
                        return ossToken
                    }
                }
                //请求到的token无效时继续使用本地未过期的token
                var resultToken = diskToken
                // A reply with any empty credential field keeps the existing unexpired disk token;
                // with no disk token the reply is used even if incomplete.
                if (diskToken == null || ossToken.checkToken()) {
                    LOG.d(TAG, "使用请求的ossToken:$ossToken")
                    resultToken = ossToken
                } else {
                    LOG.d(TAG, "使用内存/本地未过期的ossToken:$diskToken")
                }
                resultToken
            }

            else -> {
                // Clearing both stores first ensures a failed lookup never leaves a stale token to
                // be picked up by the next call.
                LOG.d(TAG, "过期或请求报错，不携带过期时间再请求一遍，ossToken:$ossToken")
                OssPreferences.saveOssToken(tokenKey, "")
                invalidToken(param)
                try {
                    ossService.getOssToken(
                        param["objectKey"] ?: "",
                        param["book_id"] ?: "",
                        param["share_image"] ?: "",
                        param["hcm"] ?: "",
                        ""
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    LOG.d(TAG, "requestOssToken请求出错2:${e.message}")
                    null
                }
            }
        }
    }

    /**
     * Reads the memory and disk copies for these params without any expiry or credential check;
     * the memory copy wins when both exist. Disk JSON that fails to parse yields null.
     */
    private fun getLocalToken(param: Map<String, String>): OssToken? {
        val tokenKey = getTokenKey(param)
        val cacheToken = cacheTokens[tokenKey]
        var diskToken: OssToken? = null
        val tokenJson = OssPreferences.getOssToken(tokenKey)
        if (tokenJson?.isNotEmpty() == true) {
            diskToken = try {
                MoshiUtil.moshi.adapter<OssToken>(object : TypeReference<OssToken>() {}.type)
                    .fromJson(tokenJson)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.debugD("moshi报错", "content:$tokenJson")
                debugToast("moshi-fromJson:${e.message}")
                null
            }
        }
        LOG.d(TAG, "getLocalToken: diskToken = $diskToken , cacheToken = $cacheToken , key = $tokenKey")

        return if (cacheToken == null) {
            diskToken
        } else {
            cacheToken
        }
    }

    /**
     * 获取ossToken，优先使用内存缓存和本地保存的token
     * @param param 关键参数
     * @return OssToken
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun getOssTokenSuspend(param: Map<String, String>): OssToken? {
        // Cache key built from every entry of param, so calls with different values or key order
        // get separate tokens.
        val tokenKey = getTokenKey(param)
        var resultToken: OssToken? = null

        var diskToken: OssToken? = null
        val cacheToken: OssToken? = cacheTokens[tokenKey]
        var netToken: OssToken? = null

        val currentUserId = UserUtils.getUserId()
        // Preferences are read only on a memory miss. When a memory token exists but is expired,
        // diskToken stays null and the when below falls to the fresh-request branch.
        if (cacheToken == null) {
            LOG.d(TAG, "getOssTokenSuspend 内存中的没有token，从preference中获取 key = $tokenKey")
            val tokenJson = OssPreferences.getOssToken(tokenKey)
            diskToken = if (tokenJson?.isNotEmpty() == true) {
                try {
                    MoshiUtil.moshi.adapter<OssToken>(object : TypeReference<OssToken>() {}.type)
                        .fromJson(tokenJson)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LOG.debugD("moshi报错", "content:$tokenJson")
                    debugToast("moshi-fromJson:${e.message}")
                    null
                }
            } else {
                null
            }
            LOG.d(TAG, "preference中的token:${diskToken}, tokenJson = $tokenJson")
            // A stored token missing any credential is wiped from preferences and treated as
            // absent.
            if (diskToken != null && diskToken.checkToken().not()) {
                //异常情况，clear本地token
                OssPreferences.saveOssToken(tokenKey, "")
                diskToken = null
            }
        }
        when {
            // A cached token is returned as is only while it is unexpired and the user id parsed
            // from it matches the logged-in user.
            cacheToken != null && isTokenExpired(cacheToken).not() -> {
                //比较userId,如果有变化，则清空preference，去拉取一次token
                if (userId == currentUserId) {
                    LOG.d(TAG, "getOssTokenSuspend 使用缓存/本地的ossToken")
                    return cacheToken
                } else {
                    OssPreferences.saveOssToken(tokenKey, "")
                    netToken = requestOssToken(param, tokenKey, null)
                }
            }
            // Covers a memory miss with nothing usable on disk and an expired memory token. The
            // else branch has a valid disk token and passes it so the server receives its
            // expiration.
            diskToken == null -> {
                //清空preference，去拉取一次token
                OssPreferences.saveOssToken(tokenKey, "")
                netToken = requestOssToken(param, tokenKey, null)
            }
            else -> {
                //携带本地token的过期时间去请求一次
                netToken = requestOssToken(param, tokenKey, diskToken)
            }
        }

        // Nothing is written to the cache or preferences when no token was obtained.
        if (netToken == null) {
            LOG.d(TAG, "getOssTokenSuspend :resultToken == null")
            return null
        }
        resultToken = netToken
        LOG.d(TAG, "getOssTokenSuspend 保存获取到的ossToken:${resultToken}")
        // Only tokens with all three credentials are persisted; if serialization fails an empty
        // string is stored, which later reads treat as no token.
        if (resultToken.checkToken()) {
            val tokenJson: String = try {
                MoshiUtil.moshi.adapter<OssToken>(object : TypeReference<OssToken>() {}.type)
                    .toJson(resultToken)
            } catch (e: Exception) {
                e.printStackTrace()
                debugToast("moshi-toJson:${e.message}")
                ""
            }
            OssPreferences.saveOssToken(tokenKey, tokenJson)
        }
        // originalObjectKey keeps the server-issued key before any caller changes objectKey on the
        // cached instance.
        resultToken.originalObjectKey = resultToken.objectKey
        // The token is cached even when it lacks credentials; the upload methods reject such
        // tokens and then clear the cache.
        cacheTokens[tokenKey] = resultToken
        // Updates userId from this token, which also affects reuse checks for other cache keys.
        parseUserId(resultToken)
        return resultToken
    }

    /**
     * True only when accessKeyId, accessKeySecret and securityToken are all non-empty.
     */
    private fun OssToken.checkToken() =
        !accessKeyId.isNullOrEmpty() &&
                !accessKeySecret.isNullOrEmpty() &&
                !securityToken.isNullOrEmpty()

    /**
     * Oss无监听回调，同步上传文件
     */
    suspend fun uploadFileWithOssNoProgress(ossToken: OssToken): OssEvent {
        // The upload runs synchronously inside suspendCoroutine: putObject blocks the calling
        // thread until the transfer finishes, so callers need a thread that may block. Each path
        // resumes the continuation exactly once.
        return suspendCoroutine { continuation ->
            if (ossToken.accessKeyId.isNullOrEmpty() ||
                ossToken.accessKeySecret.isNullOrEmpty() ||
                ossToken.securityToken.isNullOrEmpty() ||
                ossToken.uploadFile == null ||
                ossToken.errCode != 0
            ) {
                LOG.e(TAG, "uploadFileWithOssToken失败 ossToken参数错误：$ossToken")
                // An invalid token clears every cached token, not just this one, forcing the next
                // getOssTokenSuspend to look further.
                clearCacheTokens()
                continuation.resume(
                    OssEvent(
                        null,
                        null,
                        OssEventType.ERROR,
                        ossToken.uploadFile,
                        0,
                        0,
                        0,
                        "ossToken参数错误：$ossToken",
                        null,
                        null
                    )
                )
                return@suspendCoroutine
            }
            val credentialProvider = OSSStsTokenCredentialProvider(
                ossToken.accessKeyId,
                ossToken.accessKeySecret,
                ossToken.securityToken
            )
            // A new client is built for each upload from the token's endpoint and STS credentials;
            // nothing is reused between calls.
            val ossClient = OSSClient(
                getApplicationContext(),
                ossToken.endpoint,
                credentialProvider
            )
            val putRequest = PutObjectRequest(
                ossToken.bucketName,
                ossToken.objectKey,
                ossToken.uploadFile!!.absolutePath
            )
            try {
                // Any exception from the put, client or service side, lands in the catch below and
                // becomes an ERROR event.
                val result = ossClient.putObject(putRequest)
                LOG.d(TAG, "uploadFileWithOssNoProgress 上传文件成功,resultCode=${result.statusCode}")
                continuation.resume(
                    OssEvent(
                        ossToken.objectKey,
                        ossToken.domain,
                        OssEventType.RESULT,
                        ossToken.uploadFile
                    )
                )
            } catch (e: Exception) {
                LOG.e(TAG, "uploadFileWithOssNoProgress 上传文件失败", e)
                // Upload failure is treated as a possibly bad token, so the whole memory cache is
                // dropped.
                clearCacheTokens()
                continuation.resume(
                    OssEvent(
                        ossToken.objectKey,
                        ossToken.domain,
                        OssEventType.ERROR,
                        ossToken.uploadFile,
                        0,
                        0,
                        0,
                        e.toString(),
                        null,
                        null
                    )
                )
            }
        }
    }

    /**
     * 用于上传文件并且监听进度
     * @param ossToken 必须字段不能为空，参数错误时返回ERROR事件
     * @param needProgress 是否回调上传进度
     */
    fun uploadFileWithOssToken(ossToken: OssToken, needProgress: Boolean): Flow<OssEvent> {
        // The same validation as the non-progress upload: missing credentials, missing file or a
        // non-zero errCode yield a one-element flow with a single ERROR event and no network call.
        return if (ossToken.accessKeyId.isNullOrEmpty() ||
            ossToken.accessKeySecret.isNullOrEmpty() ||
            ossToken.securityToken.isNullOrEmpty() ||
            ossToken.uploadFile == null ||
            ossToken.errCode != 0
        ) {
            LOG.e(TAG, "uploadFileWithOssToken失败 ossToken参数错误：$ossToken")
            clearCacheTokens()
            flowOf(
                OssEvent(
                    null,
                    null,
                    OssEventType.ERROR,
                    ossToken.uploadFile,
                    0,
                    0,
                    0,
                    "ossToken参数错误：$ossToken",
                    null,
                    null
                )
            )
        } else {
            // The upload starts only when the flow is collected, and starts again for each new
            // collector. Neither callback closes the channel, so after RESULT or ERROR the flow
            // remains open until the collector cancels.
            callbackFlow {
                val credentialProvider = OSSStsTokenCredentialProvider(
                    ossToken.accessKeyId,
                    ossToken.accessKeySecret,
                    ossToken.securityToken
                )
                val ossClient = OSSClient(
                    getApplicationContext(),
                    ossToken.endpoint,
                    credentialProvider
                )
                val putRequest = PutObjectRequest(
                    ossToken.bucketName,
                    ossToken.objectKey,
                    ossToken.uploadFile!!.absolutePath
                )
                // trySend does not suspend; if the channel buffer is full the progress event is
                // dropped rather than blocking the SDK's callback thread.
                putRequest.progressCallback = OSSProgressCallback<PutObjectRequest> { _, current, total ->
                    if (needProgress) {
                        trySend(
                            OssEvent(
                                null,
                                null,
                                OssEventType.PROGRESS,
                                ossToken.uploadFile,
                                current,
                                total
                            )
                        )
                    }
                }
                // The returned task is kept only so awaitClose can cancel an upload that is still
                // running.
                val task: OSSAsyncTask<PutObjectResult>? = ossClient.asyncPutObject(
                    putRequest,
                    object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                        override fun onSuccess(
                            request: PutObjectRequest,
                            result: PutObjectResult?
                        ) {
                            LOG.d(TAG, "uploadFileWithOssToken成功 onSuccess")
                            trySend(
                                OssEvent(
                                    request.objectKey,
                                    ossToken.domain,
                                    OssEventType.RESULT,
                                    ossToken.uploadFile
                                )
                            )
                        }

                        override fun onFailure(
                            request: PutObjectRequest,
                            clientException: ClientException?,
                            serviceException: ServiceException?
                        ) {
                            LOG.e(
                                TAG,
                                "uploadFileWithOssToken失败 ClientException：$clientException,ServiceException:$serviceException"
                            )
                            // The memory cache is cleared before the ERROR event is sent. Unlike
                            // the append variant, this event carries no exception details.
                            clearCacheTokens()
                            trySend(
                                OssEvent(
                                    request.objectKey,
                                    ossToken.domain,
                                    OssEventType.ERROR,
                                    ossToken.uploadFile
                                )
                            )
                        }
                    })
                // Runs when the collector cancels or the channel closes; an unfinished task is
                // cancelled, a finished one is left alone.
                awaitClose {
                    LOG.d(TAG, "awaitClose")
                    if (null != task && !task.isCompleted) {
                        task.cancel()
                    }
                }
            }
        }
    }

    /**
     * 用于追加上传文件并且监听进度
     * @param ossToken 必须字段不能为空，参数错误时返回ERROR事件
     * @param append 追加上传请求
     * @param needProgress 是否回调上传进度
     */
    fun uploadFileWithOssTokenAppend(
        ossToken: OssToken,
        append: AppendObjectRequest,
        needProgress: Boolean
    ): Flow<OssEvent> {
        // Validates the token like the other uploads. The bucket, key and position actually used
        // come from append, not from the token's bucketName and objectKey.
        return if (ossToken.accessKeyId.isNullOrEmpty() ||
            ossToken.accessKeySecret.isNullOrEmpty() ||
            ossToken.securityToken.isNullOrEmpty() ||
            ossToken.uploadFile == null ||
            ossToken.errCode != 0
        ) {
            LOG.e(TAG, "uploadFileWithOssTokenAppend失败 ossToken参数错误：$ossToken")
            clearCacheTokens()
            flowOf(
                OssEvent(
                    null,
                    null,
                    OssEventType.ERROR,
                    ossToken.uploadFile,
                    0,
                    0,
                    0,
                    "ossToken参数错误：$ossToken",
                    null,
                    null
                )
            )
        } else {
            // A new client per collection built from the token's credentials and endpoint; the
            // caller's append request supplies everything else.
            callbackFlow {
                val credentialProvider = OSSStsTokenCredentialProvider(
                    ossToken.accessKeyId,
                    ossToken.accessKeySecret,
                    ossToken.securityToken
                )
                val ossClient = OSSClient(
                    getApplicationContext(),
                    ossToken.endpoint,
                    credentialProvider
                )

                // Replaces any progress callback the caller had set on append, since the same
                // request object is modified.
                append.progressCallback = OSSProgressCallback<AppendObjectRequest> { _, current, total ->
                    if (needProgress) {
                        trySend(
                            OssEvent(
                                null,
                                null,
                                OssEventType.PROGRESS,
                                ossToken.uploadFile,
                                current,
                                total
                            )
                        )
                    }
                }
                // The task handle lets awaitClose cancel an append still in progress.
                val task: OSSAsyncTask<AppendObjectResult>? = ossClient.asyncAppendObject(
                    append,
                    object : OSSCompletedCallback<AppendObjectRequest, AppendObjectResult> {
                        override fun onSuccess(
                            request: AppendObjectRequest,
                            result: AppendObjectResult
                        ) {
                            LOG.d(TAG, "uploadFileWithOssTokenAppend成功 onSuccess")
                            // The RESULT event carries result.nextPosition as its seventh
                            // argument, the position reported by the service after this append.
                            trySend(
                                OssEvent(
                                    request.objectKey,
                                    ossToken.domain,
                                    OssEventType.RESULT,
                                    ossToken.uploadFile,
                                    0,
                                    0,
                                    result.nextPosition
                                )
                            )
                        }

                        override fun onFailure(
                            request: AppendObjectRequest,
                            clientException: ClientException?,
                            serviceException: ServiceException?
                        ) {
                            LOG.e("uploadFileWithOssTokenAppend失败 ClientException：$clientException,ServiceException:$serviceException")

                            // As with the other uploads, failure clears all memory tokens, and
                            // here both exceptions are passed on in the ERROR event.
                            clearCacheTokens()
                            trySend(
                                OssEvent(
                                    request.objectKey,
                                    ossToken.domain,
                                    OssEventType.ERROR,
                                    ossToken.uploadFile,
                                    0,
                                    0,
                                    0,
                                    null,
                                    clientException,
                                    serviceException
                                )
                            )
                        }
                    })
                // Closing the flow cancels the append only if it has not completed yet.
                awaitClose {
                    LOG.d(TAG, "awaitClose")
                    if (null != task && !task.isCompleted) {
                        task.cancel()
                    }
                }
            }
        }
    }

    // 移除内存中对应参数的token
    fun invalidToken(params: Map<String, String>) {
        // Removes only the memory entry for these params; the preferences copy is left in place.
        val tokenKey = getTokenKey(params)
        cacheTokens.remove(tokenKey)
    }

    /**
     * 清除内存中所有缓存的token
     */
    fun clearCacheTokens() {
        // Affects memory only; tokens saved in OssPreferences survive and may be reloaded by
        // getOssTokenSuspend.
        cacheTokens.clear()
    }

    /**
     * Takes the text after the last "/" of objectKey as the user id. For example, "img/2024/10086"
     * gives "10086", a key ending in "/" gives an empty string, and a key without "/" gives null.
     */
    private fun parseUserId(ossToken: OssToken) {
        val objectKey = ossToken.objectKey
        //objectKey最后一段为用户id
        userId = if (objectKey?.contains("/") == true) {
            objectKey.substring(objectKey.lastIndexOf("/") + 1)
        } else {
            null
        }

        LOG.d("成功获取到oss token用户id:$userId")
    }

    /**
     * Concatenates key_value for each entry with no separator between entries, in the map's
     * iteration order. For example, objectKey=a and hcm=1 give "objectKey_ahcm_1".
     */
    private fun getTokenKey(param: Map<String, String>): String {
        return buildString {
            // A null lookup is written as an empty string, so the key still includes the entry
            // name.
            for (key in param.keys) {
                append(key).append('_').append(param[key] ?: "")
            }
        }
    }

    /**
     * Expired means the adjusted current time has reached the stated expiration minus the
     * three-minute margin.
     */
    private fun isTokenExpired(token: OssToken): Boolean {
        // Example: an expiration parsed as T is treated as reached at T − 180000 ms.
        val expirationTimeMillis = DateUtil.parseTimeString(token.expiration) - EXPIRATION_TIME
        // The local clock is shifted by the stored difference to the server's clock, so the
        // comparison uses server time.
        val currentTimeMillis = System.currentTimeMillis() -
                AppPreferences.serverDifferenceTime
        // The boundary counts as expired: equal times return true.
        return currentTimeMillis >= expirationTimeMillis
    }
}
