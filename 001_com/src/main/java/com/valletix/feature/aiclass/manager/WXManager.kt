/*
 * Uploads classroom artifacts and keeps a local backup of answer data. Screenshots and evaluation
 * audio each follow the same steps: fetch an OSS token, copy it, extend its objectKey, upload the
 * file, then report the stored key to the AI class API; the token is invalidated whenever a step
 * fails. Answer data is posted to a caller-supplied form URL and also written to a per-user,
 * per-URL cache directory. submitExercise relies on saveExercise recording its job in lastSaveJob,
 * so the cached file is deleted only after both the write and the post have finished.
 */
package com.valletix.feature.aiclass.manager

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.util.Consumer
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.extension.debugToast
import com.valletix.extension.showToast
import com.valletix.feature.aiclass.AIClassActivity
import com.valletix.feature.aiclass.AIClassApiService
import com.valletix.feature.aiclass.data.AudioDataBody
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.liboss.OssUploadManager
import com.valletix.liboss.data.OssEvent
import com.valletix.liboss.data.OssEventType
import com.valletix.network.di.NetworkModule
import com.valletix.network.service.CommonService
import com.valletix.utils.DateUtil
import com.valletix.logkit.LOG
import com.valletix.utils.MD5Util
import com.valletix.utils.UserUtils
import com.valletix.utils.obtainExternalCacheDir
import com.valletix.utils.toFile
import java.io.File
import java.nio.charset.Charset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object WXManager {
    internal const val TAG = "WXManager"

    /**
     * Created on first use from the shared Retrofit instance and reused for every screenshot,
     * audio-data and capture call.
     */
    private val service: AIClassApiService by lazy {
        NetworkModule.retrofit.create(AIClassApiService::class.java)
    }

    /** 屏幕截图是否正在上传 */
    @JvmStatic
    var isScreenUploading = false
        private set

    /** 最近一次保存答题数据的任务 */
    private var lastSaveJob: Job? = null

    fun uploadScreenShot(
        lifecycleOwner: LifecycleOwner,
        file: File,
        classId: Long,
        lessonId: Long,
        id: Long
    ) {
        // Set before the coroutine starts so callers see the upload as busy at once; onSuccess and
        // onFailure both clear it again.
        isScreenUploading = true
        lifecycleOwner.lifecycleScope.launch {
            // The same map is later passed to invalidToken, so a failure drops exactly the token
            // requested here.
            val map = mutableMapOf("objectKey" to "vschool/capture")
            kotlin.runCatching {
                // Waits 5000 ms before requesting the token; this wait runs inside runCatching
                // like the rest of the upload.
                delay(5000)
                (OssUploadManager.getOssTokenSuspend(map)
                    ?: throw Exception("uploadScreenShot -> ossToken == null")).copy().apply {
                    // Works on a copy, so reassigning objectKey leaves the token held by
                    // OssUploadManager unchanged; e.g. a token key "vschool/capture" with classId
                    // 12, lessonId 34 and id 56 becomes
                    // "vschool/capture/class_12/lesson_34/56_<current time>.jpg".
                    objectKey += "/class_$classId/lesson_$lessonId/${id}_${DateUtil.formatCurrentTime()}.jpg"
                    uploadFile = file
                }.run {
                    val ossUploadResult = OssUploadManager.uploadFileWithOssNoProgress(this)
                    // The stored key is reported with a leading slash, e.g.
                    // "/vschool/capture/...jpg".
                    service.saveCapture(classId, lessonId, "/${ossUploadResult.objectKey}")
                }
            }.onSuccess {
                LOG.d(TAG, "uploadScreenShot 结束")
                isScreenUploading = false
                // The local screenshot is deleted on both success and failure, so a failed capture
                // is not kept for a retry.
                if (file.exists()) {
                    file.delete()
                }
            }.onFailure {
                LOG.e(TAG, "uploadScreenShot 上传截图失败", it)
                showToast("上传截图失败")
                OssUploadManager.invalidToken(map)
                isScreenUploading = false
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    /** 上传音频到oss 再上传数据到业务服务 */
    fun uploadToOssAndServer(
        /** 生命周期拥有者 */
        lifecycleOwner: LifecycleOwner,
        /** 评测结果数据 */
        evalResult: EvalResult?,
        classId: Long,
        lessonId: Long,
        exerciseId: Int,
        /** 上传成功之后的回调 */
        audioUploadListener: Consumer<String>?
    ) {
        // Returns without launching anything and without calling audioUploadListener when there is
        // no result, no path, no usable Uri path or no file on disk.
        if (evalResult == null || evalResult.localpath.isNullOrEmpty()) return
        val filePath = Uri.parse(evalResult.localpath).path ?: return
        val file = File(filePath)
        if (!file.exists()) return
        lifecycleOwner.lifecycleScope.launch {
            val map = mutableMapOf("objectKey" to "vschool/evaluation_audio_path")
            kotlin.runCatching {
                (OssUploadManager.getOssTokenSuspend(map)
                    ?: throw Exception("uploadToOssAndServer -> ossToken == null"))
                    .copy().apply {
                        // For exerciseId 7 the key gains "/7_" plus a timestamp in the
                        // yyyyMMdd_HHmmss pattern and ".wav".
                        objectKey = objectKey + "/${exerciseId}_" + DateUtil.formatCurrentTime(
                            "yyyyMMdd_HHmmss"
                        ) + ".wav"
                        uploadFile = file
                    }.let {
                        return@let OssUploadManager.uploadFileWithOssNoProgress(it)
                    }
            }.onFailure {
                // The scores are still reported with an empty osspath, so a failed audio upload
                // does not lose the evaluation; the listener is not called.
                OssUploadManager.invalidToken(map)
                uploadEvalData(lifecycleOwner, classId, lessonId, null, evalResult, exerciseId)
                LOG.e(TAG, "uploadToOssAndServer 报错", it)
            }.onSuccess {
                // Only a RESULT event counts as an upload; any other event type triggers neither
                // the data report nor the callback.
                if (it?.type == OssEventType.RESULT) {
                    uploadEvalData(lifecycleOwner, classId, lessonId, it, evalResult, exerciseId)
                    audioUploadListener?.accept(it.objectKey)
                    LOG.d(TAG, "uploadToOssAndServer 成功，audioUrl=${it.objectKey}")
                }
            }
        }
    }

    /** 发音数据上传至后台 */
    private fun uploadEvalData(
        /** 生命周期拥有者 */
        lifecycleOwner: LifecycleOwner,
        classId: Long,
        lessonId: Long,
        ossEvent: OssEvent?,
        evalResult: EvalResult,
        exerciseId: Int
    ) {
        lifecycleOwner.lifecycleScope.launch {
            val body = AudioDataBody().apply {
                val audioDataItem = AudioDataBody.AudioDataItem()
                audioDataItem.exercise_id = exerciseId
                audioDataItem.vs_class_id = classId
                audioDataItem.milesson_item_id = lessonId
                audioDataItem.text = evalResult.content
                // The scores are converted with toInt(), so a fractional score such as 87.9 is
                // sent as 87.
                audioDataItem.integrity = evalResult.integrity.toInt()
                audioDataItem.fluency = evalResult.fluency.toInt()
                audioDataItem.overall = evalResult.score.toInt()
                audioDataItem.pronunciation = evalResult.pron.toInt()
                // This is empty when uploadToOssAndServer reached here through its failure path.
                audioDataItem.osspath = ossEvent?.objectKey ?: ""
                audioDataItem.mp3path = ""
                save_value = audioDataItem
            }
            try {
                // The request runs on the IO dispatcher; any exception is only logged and is not
                // retried.
                val result = withContext(Dispatchers.IO) {
                    service.uploadData(body)
                }
                LOG.d(TAG, "中断答题音频上传数据成功,retCode=${result.retcode},descrption=${result.description}")
            } catch (e: Exception) {
                LOG.e(TAG, "中断答题音频上传数据失败", e)
            }
        }
    }

    /**
     * 提交答题数据 [url] 请求Url [data] 数据 [id] 问题ID
     */
    fun submitExercise(activity: AIClassActivity, url: String, data: Map<String, Any>, id: Int) {
        // Saving first makes lastSaveJob point to the job for this call.
        saveExercise(activity, url, data, id)
        // The job is copied to a local value because a later saveExercise call would overwrite the
        // field before this coroutine uses it.
        val saveJob = lastSaveJob
        activity.lifecycleScope.launch {
            val commonService = NetworkModule.retrofit.create(CommonService::class.java)
            try {
                val str = commonService.commonFormPost(url, data)?.string()
                LOG.d(TAG, "提交答题数据成功: $str")
                // Waiting for the save keeps a write that is still running from recreating the
                // file after it has been deleted; if the post throws, the cached file is kept.
                saveJob?.join()
                val saveDir = getSaveDir(activity, url)
                val dataFile = File(saveDir, "$id.txt")
                if (dataFile.exists()) {
                    val delete = dataFile.delete()
                    LOG.d(TAG, "清除本地答题记录: $delete")
                }
            } catch (e: Exception) {
                Log.e(TAG, "submitExercise 报错：$e")
            }
        }
    }

    /** 保存答题数据 */
    fun saveExercise(activity: AIClassActivity, url: String, data: Map<String, Any>, id: Int) {
        // The job runs in its own scope, not the activity's lifecycleScope, so the write still
        // finishes if the activity is destroyed.
        lastSaveJob = CoroutineScope(Dispatchers.Default).launch {
            withContext(Dispatchers.IO) {
                val saveDir = getSaveDir(activity, url)
                saveDir.mkdirs()
                val file = File(saveDir, "info.txt")
                val charset = Charset.defaultCharset()
                // info.txt is written only once for each URL directory and stores the URL that the
                // hashed directory name came from.
                if (!file.exists()) url.toByteArray(charset).toFile(file)

                val dataFile = File(saveDir, "$id.txt")
                // If Moshi serialization throws, an empty string is still written to the data
                // file.
                var trimIndent = ""
                try {
                    trimIndent = MoshiUtil.moshi.adapter<Map<String, Any>>(object :
                        TypeReference<Map<String, Any>>() {}.type).toJson(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                    debugToast("moshi-toJson:" + e.message)
                }
                trimIndent.toByteArray(charset).toFile(dataFile)
                LOG.d("保存答题数据: ${dataFile.absolutePath}")
            }
        }
    }

    private fun getSaveDir(context: Context, url: String): File {
        // Each URL gets its own subdirectory named by its MD5 hash, so the same user and URL
        // always resolve to the same directory.
        return File(getSaveDir(context), MD5Util.md5(url))
    }

    private fun getSaveDir(context: Context): File {
        val userId = UserUtils.getUserId()
        // The root is external cache/exercises/<userId>, which keeps the cached answers of
        // different users apart.
        return File(context.obtainExternalCacheDir(), "exercises/$userId")
    }
}
