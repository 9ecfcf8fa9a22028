/*
 * Uploads local recording files to OSS and records or returns each file's address. Both uploadFile
 * overloads fetch one token for objectKey through getOssToken, build a file name from
 * objKeySuffix, a millisecond timestamp and an index, then call uploadSingleFile. uploadSingleFile
 * uploads with a token copy that carries the file and returns domain/objectKey. The list overload
 * writes each address into result.audio_url, while the single-path overload returns it.
 */
package com.valletix.booknb.helper

import com.valletix.booknb.bean.UploadTrackInfo
import com.valletix.liboss.OssUploadManager
import com.valletix.liboss.data.OssEventType
import com.valletix.liboss.data.OssToken
import com.valletix.utils.DateUtil
import com.valletix.logkit.LOG
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object OssUploadHelper {

    private const val TAG = "OssUploadHelper"

    /**
     * 上报录音文件
     * 上报地址写入 audio_url
     */
    suspend fun uploadFile(
        objectKey: String,
        objKeySuffix: String,
        data: List<UploadTrackInfo>
    ) = withContext(Dispatchers.IO) {
        // 上报文件
        val ossToken = getOssToken(objectKey)
        // The token is fetched outside this try, so a null token throws out of the whole call. A
        // failed file is only logged, and its audio_url is left unchanged. The index keeps names
        // distinct when two files share the same millisecond timestamp.
        data.forEachIndexed { index, it ->
            val objKeySuffixInner = "$objKeySuffix${
                DateUtil.formatCurrentTime("yyyyMMddHHmmssSSS")
            }_${index}.wav"
            try {
                val url = uploadSingleFile(ossToken, objKeySuffixInner, it.localPath)
                it.result.audio_url = url //录音文件
                LOG.d(TAG, "ossUploadFile 上报文件地址为：$url")
            } catch (e: Exception) {
                LOG.d(TAG, "ossUploadFile 上报文件出错：${it.localPath}, 错误：${e.message}")
            }
        }
    }

    /**
     * 上报单个录音文件
     */
    suspend fun uploadFile(
        objectKey: String,
        objKeySuffix: String,
        path: String
    ): String = withContext(Dispatchers.IO) {
        // Token errors are caught here as well, so this overload returns "" instead of throwing.
        try {
            val ossToken = getOssToken(objectKey)
            val objKeySuffixInner = "$objKeySuffix${
                DateUtil.formatCurrentTime("yyyyMMddHHmmssSSS")
            }_${0}.wav"
            uploadSingleFile(ossToken, objKeySuffixInner, path)
        } catch (e: Exception) {
            LOG.d(TAG, "ossUploadFile 上报文件出错：${path}, 错误：${e.message}")
            ""
        }
    }

    /**
     * 获取 oss token
     * @return OssToken
     */
    private suspend fun getOssToken(objectKey: String): OssToken {
        val map: MutableMap<String, String> = mutableMapOf()
        map["objectKey"] = objectKey
        return OssUploadManager.getOssTokenSuspend(map)
            ?: throw IllegalArgumentException("ossUploadFile -> objectKey = $objectKey; ossToken == null")

    }

    /**
     * 上报单个文件
     * @return 上报文件地址
     */
    suspend fun uploadSingleFile(
        ossToken: OssToken,
        objKeySuffixInner: String,
        filePath: String
    ): String {
        // The key becomes token objectKey + "/" + suffix, for example "a/b" becomes "a/b/x_0.wav".
        // It is set on copy() rather than on ossToken, which the list overload reuses.
        val tmpToken = ossToken.copy().apply {
            //文件名称 = {$token.objectKey} / {objKeySuffixInner}
            objectKey += "/${objKeySuffixInner}"
            uploadFile = File(filePath)
        }
        val r = OssUploadManager.uploadFileWithOssNoProgress(ossToken = tmpToken)
        // Only a RESULT event counts as success. Any other type throws, and the callers catch and
        // log it.
        return if (r.type == OssEventType.RESULT) {
            "${r.domain}/${r.objectKey}"
        } else throw RuntimeException("上传失败：${r.type}")
    }

}
