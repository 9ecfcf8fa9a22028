/*
 * Uploads a batch of selected pictures to OSS one at a time and reports the outcome through two
 * shared flows. uploadImage resets the batch state and fills a deque. upload takes the picture at
 * the head of the deque, compresses it into a cache file on the IO dispatcher, requests an OSS
 * token, and then uploads the file. Each successful upload removes that picture, records its URL,
 * emits the remaining count and calls upload again. When the deque is empty, the collected URL
 * list is emitted; any failure emits an empty list instead, and an empty input batch also yields
 * an empty list.
 */
package com.valletix.aicamera.ui.camera

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.valletix.aibasic.sdk.BaseAssistant
import com.valletix.aibasic.util.getAppsHost
import com.valletix.aicamera.data.CompressParam
import com.valletix.aicamera.data.PictureBean
import com.valletix.aicamera.utils.compressImageToFile
import com.valletix.aicamera.utils.FileDirHelper
import com.valletix.logkit.LOG
import com.valletix.osskit.data.OssRequestParams
import com.valletix.osskit.data.OssToken
import com.valletix.osskit.data.UploadFileError
import com.valletix.osskit.listener.OnGetTokenResultListener
import com.valletix.osskit.listener.OnUploadFileResultListener
import com.valletix.osskit.manager.OssFileManager
import com.valletix.osskit.manager.OssTokenManager
import com.valletix.utilkit.manager.ActivityManager
import com.valletix.utilkit.utils.CompressHelper
import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingDeque
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectImageViewModel(val app: Application) : AndroidViewModel(app) {

    /**
     * Created with no replay and no buffer, so emit suspends until current collectors receive the
     * value, and a result emitted while nothing collects is lost.
     */
    private val _uploadResult = MutableSharedFlow<List<String>>()
    val uploadResult: SharedFlow<List<String>> = _uploadResult.asSharedFlow()

    /**
     * Carries the number of pictures still queued after each successful upload; with three
     * pictures, collectors see 2, then 1, then 0.
     */
    private val _uploadTips = MutableSharedFlow<Int>()
    val uploadTips: SharedFlow<Int> = _uploadTips.asSharedFlow()

    /**
     * The head is the picture currently being uploaded. It stays in the deque until its upload
     * succeeds, so after a failure it is still at the head.
     */
    private val taskDeque = LinkedBlockingDeque<PictureBean>()
    /**
     * Holds the URLs of the current batch in upload order, because each picture starts only after
     * the previous one has finished.
     */
    private val _ossPathList = mutableListOf<String>()
    /**
     * Settings are read again for every picture, so the object key, the naming mode and the
     * compression type can change between pictures of one batch.
     */
    var ossInitParam: OSSInitParam = OSSInitParam()
    /**
     * Used only when currentType is AI_WRITING; when null, the default compressImageToFile
     * overload is used.
     */
    private var compressParam: CompressParam? = null

    fun setCompressParam(compressParam: CompressParam) {
        this.compressParam = compressParam
    }

    fun getCompressParam(): CompressParam? = compressParam

    /**
     * Starting a batch discards any previously queued pictures and collected URLs before the first
     * upload.
     */
    fun uploadImage(imageList: List<PictureBean>) {
        _ossPathList.clear()
        LOG.i(TAG, "uploadImage imageList=$imageList")
        taskDeque.clear()
        taskDeque.addAll(imageList)
        upload()
    }

    /**
     * Handles only the head picture. The next picture is started from the upload success callback,
     * so uploads run strictly one after another.
     */
    private fun upload() {
        try {
            // peek leaves the picture queued; it is removed only in onUploadFileSuccess.
            val picture = taskDeque.peek()
            LOG.i(TAG, "upload picture=$picture")
            if (picture == null) {
                uploadSuccess()
            } else {
                viewModelScope.launch {
                    val cacheFile = preProcessFile(picture)
                    if (cacheFile == null) {
                        uploadFail()
                    } else {
                        // The token endpoint host depends on BaseAssistant.immutableDebug, and the
                        // same params object is reused for the upload itself.
                        val ossRequestParams = OssRequestParams(
                            objectKey = ossInitParam.objectKey,
                            url = getAppsHost(BaseAssistant.immutableDebug) + "/vschool/get_oss_utoken"
                        )
                        OssTokenManager.getOssToken(
                            ossRequestParams,
                            object : OnGetTokenResultListener {
                                override fun onTokenSuccess(ossToken: OssToken) {
                                    OssFileManager.uploadFile(
                                        ossRequestParams,
                                        cacheFile,
                                        object : OnUploadFileResultListener {
                                            override fun onUploadFileSuccess(ossToken: OssToken) {
                                                // Removing the picture before the tip is emitted
                                                // makes taskDeque.size the count of pictures still
                                                // waiting.
                                                taskDeque.remove(picture)
                                                val name = ossToken.objectKey
                                                if (name != null) {
                                                    picture.name = name
                                                    // The public URL joins the token domain and the
                                                    // object key with a slash: domain D and key k give
                                                    // "D/k".
                                                    picture.url =
                                                        ossToken.domain + "/" + name
                                                    _ossPathList.add(picture.url)
                                                    viewModelScope.launch {
                                                        // 自定义 处理oss上传文件成功之后的逻辑
                                                        // 需要使用用上传文件到第几个，就使用taskDeque.size计算
                                                        _uploadTips.emit(taskDeque.size)
                                                    }
                                                    // Moves on to the next queued picture; once the
                                                    // deque is empty, this call emits the collected
                                                    // URLs.
                                                    upload()
                                                } else {
                                                    // A missing object key fails the whole batch, even
                                                    // though this picture has already been removed from
                                                    // the deque.
                                                    uploadFail()
                                                }

                                            }

                                            override fun onUploadFileFailed(error: UploadFileError) {
                                                uploadFail()
                                                LOG.d(
                                                    TAG,
                                                    "upload failure error = $error"
                                                )
                                            }

                                            override fun onUploadFileProgress(
                                                currentSize: Long,
                                                totalSize: Long
                                            ) {
                                            }
                                        })
                                }

                                override fun onTokenFailed(code: Int, msg: String?) {
                                    uploadFail()
                                    LOG.d(
                                        TAG,
                                        "upload failure ossToken get error,code:$code,msg:$msg"
                                    )
                                }
                            }
                        )
                    }
                }
            }
        } catch (e: CancellationException) {
            LOG.e(
                TAG,
                "upload failure CancellationException",
                e
            )
            uploadFail()
        } catch (e: Exception) {
            LOG.e(
                TAG,
                "upload failure Exception path = ${taskDeque.peek()?.path}",
                e
            )
            uploadFail()
        }
    }

    // oss 上传之前预处理文件
    private suspend fun preProcessFile(picture: PictureBean): File? {
        // All file naming and compression runs on the IO dispatcher, off the caller's thread.
        return withContext(Dispatchers.IO) {
            // The name is the current millis or a random UUID, always with a .jpg suffix.
            val fileName =
                (if (ossInitParam.useTimeStampName) System.currentTimeMillis()
                    .toString() else UUID.randomUUID().toString()) + ".jpg"
            val cacheFile = File(FileDirHelper.getUploadImageDir(), fileName)
            // AI_WRITING compression needs an activity; if ActivityManager has no usable activity,
            // the function returns null and the batch fails.
            if (ossInitParam.currentType == AI_WRITING) {
                // 文件压缩
                val fileOriginal = File(picture.path)
                val success = ActivityManager.getRecentUsableActivity()?.get()?.let { activity ->
                     compressParam?.let {
                        // The size from compressParam is widened to Long, and the width and height
                        // bounds are passed through unchanged.
                        fileOriginal.compressImageToFile(
                            activity,
                            cacheFile,
                            it.size.toLong(),
                            it.maxWidth,
                            it.maxHeight,
                            it.minWidth,
                            it.minHeight
                        )
                    } ?: fileOriginal.compressImageToFile(activity, cacheFile)
                } ?: return@withContext null
                // A false result from compression is treated like a missing activity: no file is
                // returned.
                if (!success) {
                    return@withContext null
                }
            } else {
                // Every type other than AI_WRITING, DEFAULT included, takes this branch and uses
                // quality compression with the application context.
                CompressHelper.qualityCompress(app, picture.path, cacheFile)
            }
            return@withContext cacheFile
        }
    }

    private fun uploadFail() {
        // Launched because emit suspends; an empty list is the only failure signal that
        // uploadResult collectors receive.
        viewModelScope.launch {
            _uploadResult.emit(listOf())
        }
    }

    private fun uploadSuccess() {
        viewModelScope.launch {
            _uploadResult.emit(_ossPathList)
        }
    }

    companion object {
        private const val TAG = "SelectImageUploadImage"
        /**
         * These values are compared against ossInitParam.currentType, and only AI_WRITING is
         * tested explicitly.
         */
        const val DEFAULT = 0
        const val AI_WRITING = 1
    }
}
