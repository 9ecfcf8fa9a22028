/*
 * Wraps a single-utterance speech recognition session so that a finished recognition can be scored
 * by a pronunciation evaluation engine, with its recording optionally uploaded to object storage,
 * before one asr_result command goes back through the CommandManager. SimpleASRDelegate reports
 * each recognition to onAsrResult. That method either forwards the result unchanged or starts
 * evaluate, and sometimes uploadOss, on GlobalScope coroutines. When both run, they share
 * atomicsEvalData: each writes its own key into the same JSONObject while locked on this instance,
 * and whichever finishes second sends the merged object. recordData keeps the options passed to
 * the latest startASR until the result arrives.
 */
package com.valletix.webview.delegate

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.valletix.asrkit.onesentence.data.ByteDanceASRInitParam
import com.valletix.common.command.CommandManager
import com.valletix.evaluatekit.EvaluationManager
import com.valletix.evaluatekit.SimpleEvaluationCallback
import com.valletix.evaluatekit.constant.EvalConstants
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.evaluatekit.data.EvaluationCoreType
import com.valletix.evaluatekit.data.EvaluationEngineConfig
import com.valletix.evaluatekit.data.EvaluationErrorCode
import com.valletix.evaluatekit.data.EvaluationParam
import com.valletix.evaluatekit.data.EvaluationServerType
import com.valletix.extension.appendRaceHost
import com.valletix.liboss.OssUploadManager
import com.valletix.liboss.data.OssEventType
import com.valletix.network.service.CommonService
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class OneSentenceASRDelegate(activity: FragmentActivity, private val commandManager: CommandManager) {
    companion object {
        private const val TAG = "OneSentenceASRDelegate"
    }

    /**
     * Every recognition result reported by SimpleASRDelegate is routed to onAsrResult.
     */
    private val asrDelegate = SimpleASRDelegate(activity) { onAsrResult(it) }
    /**
     * Built once, with the user id current at first use; the constructor cannot yield null, so the
     * safe calls on it always run.
     */
    private val evaluationManager: EvaluationManager? by lazy {
        EvaluationManager(activity, EvaluationEngineConfig.Builder().userId(UserUtils.getUserId()).build())
    }
    /**
     * These connection values are written only by requestInitParam, from decrypted fields of its
     * response.
     */
    private var appKey: String? = null
    private var englishAppKey: String? = null
    private var yueYuAppKey: String? = null
    private var token: String? = null
    private var url: String? = null
    private var byteDanceASRInitParam: ByteDanceASRInitParam? = null
    /**
     * Null means no upload is pending, so evaluation results are sent at once; otherwise it holds
     * the object both the upload and the evaluation fill in.
     */
    private var atomicsEvalData: AtomicReference<JSONObject>? = null
    /**
     * Options of the current recording; onAsrResult reads eval_type and oss_object_key from it.
     */
    private var recordData: JSONObject? = null

    fun preStart(data: JSONObject) = asrDelegate.preStart(data)

    fun startASR(data: JSONObject) {
        recordData = data
        // Reset so merge state left from an earlier recording cannot hold back or mix into the new
        // result.
        atomicsEvalData = null
        asrDelegate.startASR(data)
    }

    fun stopASR(data: JSONObject) = asrDelegate.stopASR()

    fun cancelASR() {
        // After a cancel, a late result finds no eval_type and is forwarded unchanged.
        recordData = null
        asrDelegate.cancelASR()
    }

    /** 识别完成：有评测类型时评测录音，有上传目录时上传录音，否则直接回传识别结果 */
    private fun onAsrResult(result: JSONObject) {
        val filePath = result.optString("file_path")
        val evalType = recordData?.optString("eval_type").orEmpty()
        // For example, a non-zero code, a missing file_path or no eval_type each send the
        // recognition result as is, without evaluation or upload.
        if (result.optInt("code") != 0 || filePath.isEmpty() || evalType.isEmpty()) {
            sendAsrResult(result)
            return
        }
        val ossKey = recordData?.optString("oss_object_key").orEmpty()
        if (ossKey.isNotEmpty()) {
            // Created before either coroutine starts so both see the same object; while it is
            // empty, neither side can send on its own.
            atomicsEvalData = AtomicReference(JSONObject())
            uploadOss(filePath, ossKey)
        }
        // The recognized text serves as both the text and the evaluation text; a missing data or
        // text field gives an empty string.
        evaluate(filePath, evalType, result.optJSONObject("data")?.optString("text").orEmpty())
    }

    private fun sendAsrResult(result: JSONObject) {
        // put changes the given object and returns it, so the caller's object also gains the
        // command key.
        commandManager.sendCommand(result.put("command", "asr_result"))
    }

    private fun decryptKey(jsonObject: JSONObject, key: String) = asrDelegate.decryptKey(jsonObject, key)

    /**
     * Any type not matched below, including unrecognized strings, is scored as ENGLISH_PRED.
     */
    private fun getEvalType(type: String) = when (EvalConstants.getEvalType(type)) {
        EvalConstants.TYPE_WORD_ALPHA -> EvaluationCoreType.ENGLISH_ALPHA
        EvalConstants.TYPE_WORD -> EvaluationCoreType.ENGLISH_WORD
        EvalConstants.TYPE_SENT -> EvaluationCoreType.ENGLISH_SENTENCE
        EvalConstants.TYPE_WORD_CN -> EvaluationCoreType.CHINESE_WORD
        EvalConstants.TYPE_RAW_CN -> EvaluationCoreType.CHINESE_RAW
        EvalConstants.TYPE_SENT_CN -> EvaluationCoreType.CHINESE_SENT
        else -> EvaluationCoreType.ENGLISH_PRED
    }

    /**
     * For example, ENGLISH_WORD runs on NATIVE, while CHINESE_WORD or the ENGLISH_PRED fallback
     * runs on CLOUD.
     */
    private fun getServerType(type: EvaluationCoreType) =
        if (type == EvaluationCoreType.ENGLISH_SENTENCE || type == EvaluationCoreType.ENGLISH_WORD) EvaluationServerType.NATIVE
        else EvaluationServerType.CLOUD

    /**
     * 开始语音评测
     */
    @OptIn(DelicateCoroutinesApi::class)
    private fun evaluate(filePath: String, evalType: String, asrText: String) {
        // Launched on GlobalScope, so the evaluation is not bound to the activity and can finish
        // after it is gone.
        GlobalScope.launch {
            val evaEvalType = getEvalType(evalType)
            evaluationManager?.startEval(
                EvaluationParam.Builder().text(asrText).evaluationText(asrText)
                    .recordFilePath(File(filePath).absolutePath)
                    .evalType(evaEvalType)
                    .serverType(getServerType(evaEvalType))
                    .evaluationCallback(object : SimpleEvaluationCallback() {
                        override fun onSuccess(data: EvalResult?, originalResult: JSONObject?) {
                            super.onSuccess(data, originalResult)
                            LOG.d(
                                TAG,
                                "evaluate data: $data; originalResult: $originalResult"
                            )
                            // Falls back to an empty text when the engine returns no result
                            // object.
                            val result = data?.content ?: ""

                            // 尚无音频上传数据时直接发送评测结果
                            if (atomicsEvalData?.get() == null) {
                                var resultData = originalResult?.optJSONObject("result")
                                val integrity = resultData?.optInt("integrity")
                                // An integrity of -1 is rewritten to 0; a missing integrity reads
                                // as 0 through optInt and is left absent.
                                if (integrity == -1) {
                                    resultData?.putOpt("integrity", 0)
                                }

                                val jsonResult = JSONObject().apply {
                                    put("text", result)
                                    putOpt("eva_result_data", resultData)
                                }
                                sendAsrResult(jsonResult)
                            } else {
                                // The takeIf returns the object only if the upload has already
                                // written asr_audio_path, so this side sends only when it finishes
                                // second.
                                var resultObj = synchronized(this@OneSentenceASRDelegate) {
                                    atomicsEvalData?.updateAndGet {
                                        var resultData = originalResult?.optJSONObject("result")
                                        val integrity = resultData?.optInt("integrity")
                                        if (integrity == -1) {
                                            resultData?.putOpt("integrity", 0)
                                        }
                                        it.apply {
                                            put("text", result)
                                            putOpt("eva_result_data", resultData)
                                        }
                                    }?.takeIf { it.has("asr_audio_path") }
                                }
                                // Null here means the upload is still running, and its finally
                                // block will send the merged object instead.
                                if (resultObj != null) {
                                    sendAsrResult(resultObj)
                                }
                            }
                        }

                        override fun onError(error: EvaluationErrorCode) {
                            super.onError(error)
                            Log.d(TAG, "onError: $error")
                            // Marks evaluation as finished with an empty result; whichever side
                            // completes second sends.
                            var resultObj = synchronized(this@OneSentenceASRDelegate) {
                                atomicsEvalData?.updateAndGet {
                                    it.apply {
                                        putOpt("eva_result_data", JSONObject())
                                    }
                                }?.takeIf { it.has("asr_audio_path") }
                            }
                            // With no upload pending, the recognized text is sent with an empty
                            // evaluation object so the page still receives a result.
                            if (atomicsEvalData == null) {
                                sendAsrResult(JSONObject().apply {
                                    put("text", asrText)
                                    put("eva_result_data", JSONObject())
                                })
                            } else if (resultObj != null) {
                                sendAsrResult(resultObj)
                            }
                        }
                    }).build()
            )
        }
    }

    /**
     * 请求 asr 接口
     */
    @OptIn(DelicateCoroutinesApi::class)
    private fun requestInitParam(service: CommonService, resultCallBack: ((Boolean) -> Unit)?= null) {
        // Runs on GlobalScope; the callback fires only with true, after the data object has been
        // parsed.
        GlobalScope.launch {
            try {
                val requestAsrObject = service.commonGet("/api/ai/aliyun-nls-token/".appendRaceHost())
                requestAsrObject?.string()?.let {
                    val jsonObject = JSONObject(it)
                    Log.d(TAG, "preInit:$jsonObject")

                    // When data is missing, or any exception occurs, only a log line is written
                    // and resultCallBack is never invoked.
                    if (jsonObject.has("data")) {
                        val dataJsonObject = jsonObject.optJSONObject("data")
                        dataJsonObject?.apply {
                            appKey = decryptKey(this, "app_key_safe")
                            englishAppKey = decryptKey(
                                this,
                                "app_key_eng_safe"
                            )
                            yueYuAppKey = decryptKey(
                                this,
                                "app_key_yueyu_safe"
                            )
                            token = decryptKey(this, "token_safe")

                            // The endpoint is fixed in code, not taken from the response.
                            url = "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1"
                            Log.d(TAG, "requestInitParam: keys updated")
                            val volcanoObject = optJSONObject("volcano")
                            volcanoObject?.let { jsonObject ->
                                val volcanoAppId = decryptKey(jsonObject, "appid_safe")
                                val volcanoToken = decryptKey(jsonObject, "token_safe")
                                val volcanoResourceId = jsonObject.optString("resourceId")
                                val volcanoAddress = jsonObject.optString("address")
                                val volcanoUri = jsonObject.optString("uri")
                                // Both decrypted values are required; resourceId, address and uri
                                // fall back to empty strings through optString when absent.
                                if (volcanoAppId != null && volcanoToken != null) {
                                    byteDanceASRInitParam = ByteDanceASRInitParam(volcanoAppId, volcanoToken, volcanoResourceId, volcanoAddress, volcanoUri)
                                }
                            }

                            resultCallBack?.invoke(true)
                        }
                    } else {
                        LOG.e(TAG, "请求asr 接口数据报错")
                    }
                }
            } catch (e: Exception) {
                LOG.e(TAG, "requestInitParam 报错", e)
            }
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun uploadOss(filePath:String, ossKey:String) {
        GlobalScope.launch {
            // Stays empty on every failure path, so the merged result then carries an empty
            // asr_audio_path.
            var oosKeyConcat = ""
            try {
                val file = File(filePath)
                val objectKey = ossKey

                val params = mutableMapOf<String, String>(
                    "objectKey" to objectKey
                )
                // A null token is reported to the manager as invalid and nothing is uploaded.
                val ossToken = OssUploadManager.getOssTokenSuspend(params)
                if (ossToken == null) {
                    OssUploadManager.invalidToken(params)
                    LOG.d(TAG, "upload failure ossToken = null")
                } else {
                    // The file name is appended to the token's key: for example, key a/b and file
                    // x.wav upload as a/b/x.wav.
                    val oss = ossToken.copy(objectKey = "${ossToken.objectKey}/${file.name}", uploadFile = file)
                    val ossEvent = OssUploadManager.uploadFileWithOssNoProgress(oss)
                    if (ossEvent.type == OssEventType.RESULT) {
                        // The path sent to the page joins the returned domain and the object key
                        // with a slash.
                        oosKeyConcat = "${ossEvent.domain}/${ossEvent.objectKey}"
                        LOG.d(TAG, "上传音频文件成功:$oosKeyConcat")
                    } else {
                        LOG.e(TAG, "upload failure ossEvent = $ossEvent; error = ${ossEvent.error}")
                    }
                }
            } catch (e: CancellationException) {
                LOG.e(TAG, "upload failure CancellationException", e)
            } catch (e: Exception) {
                LOG.e(TAG, "upload failure Exception path = $filePath", e)
            } finally {
                // The finally block runs after success, failure or cancellation, so asr_audio_path
                // is always written. If evaluation has already stored eva_result_data, the merged
                // object is sent from here.
                var resultObj = synchronized(this@OneSentenceASRDelegate) {
                    atomicsEvalData?.updateAndGet {
                        it.apply {
                            putOpt("asr_audio_path", oosKeyConcat)
                        }
                    }?.takeIf { it.has("eva_result_data") }
                }
                if (resultObj != null) {
                    sendAsrResult(resultObj)
                }
            }
        }
    }
}
