/*
 * Uploads a feedback image file to OSS and reports the outcome to an optional suspend listener.
 * The listener gets RESULT with domain + "/" + objectKey, or ERROR with null.
 */
package com.valletix.common.feedback

import com.valletix.liboss.OssUploadManager
import com.valletix.liboss.data.OssEventType
import com.valletix.utils.DateUtil
import com.valletix.logkit.LOG

import java.io.File

private suspend fun uploadToOssAndServer(
    file: File, uploadListener: (suspend (resultType: OssEventType, imgUrl: String?) -> Unit)?
) {
    val extra = mutableMapOf(
        "objectKey" to "content/feedback"
    )
    runCatching {
        val ossToken =
            OssUploadManager.getOssTokenSuspend(extra) ?: throw Exception("uploadToOssAndServer -> ossToken==null")
        // The copy is changed instead of the fetched token. The key gets "/android_feedback_", a
        // yyyyMMddHHmmss timestamp and "jpg" with no dot, as in
        // content/feedback/android_feedback_<timestamp>jpg.
        ossToken.copy().apply {
            objectKey = objectKey + "/android_feedback_${
                DateUtil.formatCurrentTime(
                    "yyyyMMddHHmmss"
                )
            }" + "jpg"
            uploadFile = file
        }.let {
            OssUploadManager.uploadFileWithOssNoProgress(it)
        }
    }.onFailure { throwable ->
        OssUploadManager.invalidToken(extra)
        // A missing token or a failed upload both mark the token for extra as invalid before ERROR
        // is reported.
        LOG.e("FeedbackHelper", "uploadToOssAndServer 报错", throwable)
        uploadListener?.invoke(OssEventType.ERROR, null)
    }.onSuccess { ossEvent ->
        LOG.i("FeedbackHelper", "uploadToOssAndServer success $ossEvent")
        // Event types other than RESULT and ERROR do not call the listener at all.
        when (ossEvent.type) {
            OssEventType.RESULT -> uploadListener?.invoke(
                OssEventType.RESULT,
                ossEvent.domain + "/" + ossEvent.objectKey,
            )
            OssEventType.ERROR -> {
                uploadListener?.invoke(OssEventType.ERROR, null)
            }
            else -> {

            }
        }
    }
}
