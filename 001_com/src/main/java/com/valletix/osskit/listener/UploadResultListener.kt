package com.valletix.osskit.listener

import com.valletix.osskit.data.OssToken
import com.valletix.osskit.data.UploadFileError
import java.io.File

/**
 * Progress and token amendment have empty defaults, so an implementer must override only
 * onUploadFileFailed plus its success callback.
 */
interface UploadResultListener {

    /**
     * 上传进度
     *
     * @param currentSize 当前已经上传的字节数
     * @param totalSize 需要上传的总字节数
     */
    fun onUploadFileProgress(currentSize: Long, totalSize: Long) {}

    /**
     * 上传失败
     *
     * @param error 失败信息
     */
    fun onUploadFileFailed(error: UploadFileError)

    /**
     * 修订 token，默认不做任何处理
     *
     * @param ossToken 当前oss token
     * @param file 需要上传的文件
     */
    fun onAmendToken(ossToken: OssToken, file: File) {
    }
}
