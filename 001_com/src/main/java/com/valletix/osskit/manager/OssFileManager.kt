/*
 * Uploads a local file to Alibaba Cloud OSS, either as one whole object or as an appendable
 * object, using the STS credentials carried in an OssToken. Each public method taking
 * OssRequestParams first gets a token from OssTokenManager and then hands off to its OssToken
 * overload. That overload checks the token and file, lets the listener amend the token, may add
 * the file name to objectKey, and builds the SDK request. It then starts an asynchronous call on a
 * new OSSClient. Progress, success and failure are all posted to the listener through uiThread,
 * and the token passed in is changed in place.
 */
package com.valletix.osskit.manager

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.AppendObjectRequest
import com.alibaba.sdk.android.oss.model.AppendObjectResult
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.valletix.logkit.LOG
import com.valletix.osskit.data.OssRequestParams
import com.valletix.osskit.data.OssToken
import com.valletix.osskit.data.UploadFileError
import com.valletix.osskit.listener.OnGetTokenResultListener
import com.valletix.osskit.listener.OnUploadAppendFileResultListener
import com.valletix.osskit.listener.OnUploadFileResultListener
import com.valletix.utilkit.manager.ActivityManager
import com.valletix.utilkit.utils.uiThread
import java.io.File

/**文件上传管理器**/
object OssFileManager {

    private const val TAG = "OssFileManager"


    /**根据Token创建OSSClient**/
    private fun getOssClient(ossToken: OssToken): OSSClient {
        // A new client is built for every upload from the token's three STS fields, so each upload
        // signs with the credentials of the token it was given.
        val provider = OSSStsTokenCredentialProvider(
            ossToken.accessKeyId, ossToken.accessKeySecret, ossToken.securityToken
        )
        return OSSClient(ActivityManager.application, ossToken.endpoint, provider)
    }

    /**
     * 上传文件
     * @param params 上传文件需要的参数
     * @param file 需要上传的文件
     * @param listener 上传文件结果
     */
    fun uploadFile(
        params: OssRequestParams,
        file: File?,
        listener: OnUploadFileResultListener
    ) {
        // Only the failure path posts through uiThread here; on success the OssToken overload
        // posts its own results, so it may start on whatever thread delivers the token.
        OssTokenManager.getOssToken(params, object : OnGetTokenResultListener {
            override fun onTokenSuccess(ossToken: OssToken) {
                uploadFile(ossToken, file, listener)
            }

            override fun onTokenFailed(code: Int, msg: String?) {
                uiThread {
                    // A failed token fetch is reported as errorCode "-1", with httpCode taken from
                    // the code the token manager reported.
                    listener.onUploadFileFailed(
                        UploadFileError(
                            errorCode = "-1",
                            httpCode = code,
                            message = "获取token失败:$msg"
                        )
                    )
                }
            }
        })
    }

    /**
     * 上传文件
     * @param ossToken 上传依据的Token
     * @param file 需要上传的文件
     * @param listener 上传文件结果
     */
    fun uploadFile(
        ossToken: OssToken,
        file: File?,
        listener: OnUploadFileResultListener
    ) {
        // The upload runs only if dataIsValid passes and the file is non-null and exists;
        // otherwise the else branch posts a failure that carries only a message.
        if (ossToken.dataIsValid() && file != null && file.exists()) {
            // Called synchronously before autoGenerateFileName and before the request reads
            // bucketName and objectKey, so the listener can change those fields or
            // ignoreFileSuffix and still affect this upload.
            listener.onAmendToken(ossToken, file)
            // This may rewrite ossToken.objectKey, so it must run before PutObjectRequest captures
            // the key.
            autoGenerateFileName(ossToken, file)
            val putObjectRequest = PutObjectRequest(
                ossToken.bucketName, ossToken.objectKey, file.absolutePath
            )
            // The SDK may call this many times while sending; each report is moved to the UI
            // thread before reaching the listener.
            putObjectRequest.progressCallback =
                OSSProgressCallback<PutObjectRequest?> { _, currentSize, totalSize ->
                    uiThread {
                        listener.onUploadFileProgress(currentSize, totalSize)
                    }
                }
            // asyncPutObject returns at once, so this method never reports a result synchronously
            // on the success path.
            getOssClient(ossToken).asyncPutObject(putObjectRequest,
                object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                        LOG.d(TAG, "uploadFile 上传文件成功,requestId = ${result?.requestId}")
                        uiThread {
                            // The same token object is passed back, so the caller sees the final
                            // objectKey after any file name was added.
                            listener.onUploadFileSuccess(ossToken)
                        }
                    }

                    override fun onFailure(
                        request: PutObjectRequest?,
                        clientException: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        // Service error fields come first; when only a ClientException exists,
                        // errorCode is null, httpCode falls back to -1 and the message comes from
                        // the client exception.
                        val error = UploadFileError(
                            errorCode = serviceException?.errorCode,
                            httpCode = serviceException?.statusCode ?: -1,
                            message = serviceException?.message ?: clientException?.message
                        )
                        LOG.d(TAG, "uploadFile 上传文件失败, error = $error")
                        uiThread {
                            listener.onUploadFileFailed(error)
                        }
                    }
                })
        } else {
            uiThread {
                listener.onUploadFileFailed(
                    UploadFileError(
                        message = "token无效或者文件不存在"
                    )
                )
            }
        }
    }

    /**
     * 上传一个可追加文件
     * @param params 上传文件需要的参数
     * @param file 需要上传的文件
     * @param appendPosition 文件要追加到的位置
     * @param listener 上传文件结果
     */
    fun uploadFileAppend(
        params: OssRequestParams,
        file: File?,
        appendPosition: Long,
        listener: OnUploadAppendFileResultListener
    ) {
        OssTokenManager.getOssToken(params, object : OnGetTokenResultListener {
            override fun onTokenSuccess(ossToken: OssToken) {
                // This delegates the same way as uploadFile, keeping appendPosition unchanged for
                // the token overload.
                uploadFileAppend(ossToken, file, appendPosition, listener)
            }

            override fun onTokenFailed(code: Int, msg: String?) {
                uiThread {
                    listener.onUploadFileFailed(
                        UploadFileError(
                            errorCode = "-1",
                            httpCode = code,
                            message = "获取token失败:$msg"
                        )
                    )
                }
            }
        })
    }

    /**
     * 上传一个可以追加的文件
     * @param ossToken 上传文件需要的token
     * @param file 需要上传的文件
     * @param appendPosition 文件要追加到的位置,首次追加可以为0
     * @param listener 上传文件结果
     */
    fun uploadFileAppend(
        ossToken: OssToken,
        file: File?,
        appendPosition: Long,
        listener: OnUploadAppendFileResultListener
    ) {
        // This is the same precondition as the whole-object upload; failing it posts a
        // message-only error from the else branch.
        if (ossToken.dataIsValid() && file != null && file.exists()) {
            listener.onAmendToken(ossToken, file)
            autoGenerateFileName(ossToken, file)
            val appendRequest = AppendObjectRequest(
                ossToken.bucketName,
                ossToken.objectKey,
                file.absolutePath,
                ObjectMetadata().apply {
                    // Every append declares the same generic binary content type, whatever kind of
                    // file is sent.
                    contentType = "application/octet-stream"
                }
            ).apply {
                // The position must equal the object's current length on the server: 0 for the
                // first append, then the nextPosition reported by the previous successful append.
                position = appendPosition
                progressCallback =
                    OSSProgressCallback<AppendObjectRequest?> { _, currentSize, totalSize ->
                        uiThread {
                            listener.onUploadFileProgress(currentSize, totalSize)
                        }
                    }
            }
            getOssClient(ossToken).asyncAppendObject(appendRequest,
                object : OSSCompletedCallback<AppendObjectRequest, AppendObjectResult> {
                    override fun onSuccess(request: AppendObjectRequest?, result: AppendObjectResult?) {
                        LOG.d(
                            TAG, "uploadFile 上传文件成功,requestId = ${result?.requestId}" +
                                    ", nextPosition = ${result?.nextPosition}"
                        )
                        uiThread {
                            // nextPosition is what the caller passes as appendPosition next time;
                            // if the result is null, 0 is reported instead.
                            listener.onUploadFileSuccess(result?.nextPosition ?: 0L, ossToken)
                        }
                    }

                    override fun onFailure(
                        request: AppendObjectRequest?,
                        clientException: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        val error = UploadFileError(
                            errorCode = serviceException?.errorCode,
                            httpCode = serviceException?.statusCode ?: -1,
                            message = serviceException?.message ?: clientException?.message
                        )
                        LOG.d(TAG, "uploadFile 上传文件失败, error = $error")
                        uiThread {
                            listener.onUploadFileFailed(error)
                        }
                    }
                })
        } else {
            uiThread {
                listener.onUploadFileFailed(
                    UploadFileError(
                        message = "token无效或者文件不存在"
                    )
                )
            }
        }
    }

    /**
     * 自动给文件拼接名字和后缀
     * @param ossToken 上传依据的Token
     * @param file 需要拼接的文件
     */
    private fun autoGenerateFileName(ossToken: OssToken, file: File) {
        // When ignoreFileSuffix is true, objectKey is used exactly as given.
        if (!ossToken.ignoreFileSuffix) {
            // A last path segment containing a dot counts as an existing file name. For example,
            // "logs/app.txt" is left alone, and so is "logs/v1.0". A null objectKey makes this
            // expression null, which is not true, so the code goes on to build a key.
            if (ossToken.objectKey?.split("/")?.last()?.contains(".") == true) {
                return
            }
            // The key becomes the old key without a trailing slash, plus "/", plus the local file
            // name. For example, "logs/day/" with "/data/a.log" becomes "logs/day/a.log".
            ossToken.objectKey =
                "${ossToken.objectKey?.removeSuffix("/")}/${file.absolutePath.split("/").last()}"
            LOG.d(TAG, "自动拼接文件名字及后缀,objectKey = ${ossToken.objectKey}")
        }
    }
}
