/*
 * Runs one-shot speech recognition through the ByteDance SpeechEngine SDK and reports each outcome
 * to resultCallback as a JSON object. preStart must run before startASR: it creates the engine
 * once, writes the connection and audio options, and initialises the engine with delayed retries.
 * It registers this object as the listener only when init returns 0. startASR writes per-request
 * options, then sends the stop directive followed by the start directive; if start fails because
 * recording permission is missing, it asks for permission and tries again. Engine events arrive in
 * onSpeechMessage, which stores the request id and final text in shared fields that callbackResult
 * reads on the main thread.
 */
package com.valletix.asrkit.onesentence.bytedance

import android.Manifest
import android.app.Activity
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.bytedance.speech.speechengine.SpeechEngine
import com.bytedance.speech.speechengine.SpeechEngineGenerator
import com.valletix.asrkit.onesentence.IOneSentenceASR
import com.valletix.asrkit.onesentence.data.OneSentenceASRInitParam
import com.valletix.logkit.LOG
import com.valletix.utilkit.extension.debugToast
import com.valletix.utilkit.extension.lifecycleScope
import com.valletix.utilkit.utils.PermissionUtil
import com.valletix.utilkit.utils.obtainExternalCacheDir
import com.valletix.utilkit.utils.uiThread
import com.valletix.utilkit.utils.uiThreadDelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File

/**
 * 火山大模型的一句话识别
 */
class ByteDanceBigModelAsrHelper(
    private val activity: Activity,
    private val resultCallback: (resultJson: JSONObject) -> Unit
) : SpeechEngine.SpeechListener, IOneSentenceASR {

    /**
     * Created in preStart and cleared by release. While it is null, every sendDirective call
     * yields null, and internalStart treats that as a failure.
     */
    private var speechEngine: SpeechEngine? = null
    /**
     * Receives the engine only after a successful init, and is stopped on stop, cancel and
     * engine-closed events.
     */
    private var streamRecorder: SpeechStreamRecorder? = null
    /**
     * Folder from the activity's external cache, used as both the SDK debug path and the recording
     * path. It may be null, and then no wav path is reported.
     */
    private var asrWavDir: File? = null
    private var initParam: OneSentenceASRInitParam? = null

    init {
        // 环境准备
        SpeechEngineGenerator.PrepareEnvironment(activity.applicationContext, activity.application)
        asrWavDir = getAsrDir()
        Log.d(TAG, "录音文件保存路径：" + asrWavDir?.absolutePath)
    }

    /**
     * Counts the retries after -104. It is reset in preStart and on success, so each preStart gets
     * a fresh budget.
     */
    private var errorCount = 0
    override fun preStart(params: OneSentenceASRInitParam) {
        initParam = params
        if (streamRecorder == null) {
            streamRecorder = SpeechStreamRecorder()
        }
        if (speechEngine == null) {
            Log.d(TAG, "创建引擎")
            val instance = SpeechEngineGenerator.getInstance()
            instance.createEngine()
            instance.setContext(activity.applicationContext)
            speechEngine = instance
        }
        Log.d(TAG, "SDK 版本号：" + speechEngine?.version)
        configInitParams()
        errorCount = 0
        internalInitEngine()
    }

    private fun internalInitEngine() {
        // ret is null when no engine exists, and that case falls through to the failure branch.
        val ret = speechEngine?.initEngine()
        // 返回 -104 时延迟重试，最多 3 次
        if (ret == -104 && errorCount < 3) {
            Log.d(TAG, "初始化-104，再次初始化：${errorCount}")
            // The retry waits 100 ms in the activity's lifecycle scope, or on a main-thread delay
            // when lifecycleScope() returns null.
            activity.lifecycleScope()?.launch {
                delay(100)
                errorCount++
                internalInitEngine()
            } ?: uiThreadDelay(100) {
                errorCount++
                internalInitEngine()
            }
        } else if (ret != null && ret == 0) {
            errorCount = 0
            // The listener is set only here, so onSpeechMessage receives events only after a
            // successful init.
            speechEngine?.setListener(this)
            LOG.d(TAG, "引擎初始化成功")
            streamRecorder?.SetSpeechEngine(speechEngine)
        } else {
            LOG.e(TAG, "初始化失败，返回值：$ret")
            debugToast("初始化byteDance asr失败:$ret")
        }
    }

    private fun configInitParams() {
        Log.d(TAG, "开始配置初始化参数")
        speechEngine?.let {
            it.setOptionString("engine_name", "asr")
            it.setOptionString("debug_path", asrWavDir?.absolutePath)
            it.setOptionString("log_level", "WARN")
            // With no userId, the uid option is an empty string.
            it.setOptionString("uid", initParam?.userId ?: "")
            // asr 参数
            it.setOptionString(
                "recorder_data_source_type",
                "Recorder"
            )
            it.setOptionString("asr_rec_path", asrWavDir?.absolutePath)
            // Audio is configured with sample_rate 16000, and both channel and up_channel are set
            // to 1.
            it.setOptionInt("sample_rate", 16000)
            it.setOptionInt("channel", 1)
            it.setOptionInt("up_channel", 1)
            // ASR-URL 配置
            it.setOptionString(
                "asr_address",
                initParam?.byteDanceASRInitParam?.address
            )
            it.setOptionString(
                "asr_uri",
                initParam?.byteDanceASRInitParam?.uri
            )
            it.setOptionString(
                "appid",
                initParam?.byteDanceASRInitParam?.appId
            )
            // Bearer;${Access Token},注意 Bearer;${Access Token} 是 Bearer;${Access Token} 是分号
            it.setOptionString(
                "token",
                "Bearer;${initParam?.byteDanceASRInitParam?.token}"
            )
            it.setOptionString(
                "resource_id",
                initParam?.byteDanceASRInitParam?.resourceId
            )

            it.setOptionInt("protocol_type", 1)
            it.setOptionInt("asr_conn_timeout", 3000)
            it.setOptionInt("asr_recv_timeout", 5000)
            it.setOptionInt("asr_max_retry_times", 3)
        }
    }

    override fun startASR(data: JSONObject) {
        Log.d(TAG, "配置识别参数")
        try {
            // Any exception from option setting or directive sending is reported as code 1 instead
            // of reaching the caller.
            configStartAsrParams()
            internalStart(data)
        } catch (e: Exception) {
            LOG.e(TAG, "startASR 报错", e)
            callbackResult(errorCode = 1)
        }
    }

    private fun internalStart(data: JSONObject) {
        // These fields are cleared so that text or a request id from the previous run is not
        // reported for this one.
        resultSb = ""
        asrReqId = null
        // 开始前，先停止引擎
        var ret = speechEngine?.sendDirective(2001, "")
        // A null result means no engine exists. For example, calling startASR before preStart
        // reports code 1.
        if (ret == null || ret != 0) {
            LOG.e(TAG, "开始asr前的停止引擎失败，返回值:$ret")
            callbackResult(errorCode = 1)
        } else {
            // 启动引擎，-700 时申请录音权限
            ret = speechEngine?.sendDirective(1000, "")
            // A permission request is made only for -700 while RECORD_AUDIO is missing. If -700
            // comes back while permission is already granted, it falls into the failure branch.
            if (ret == -700 && !PermissionUtil.checkPermission(Manifest.permission.RECORD_AUDIO)) {
                requestPermission(data)
            } else if (ret == null || ret != 0) {
                LOG.e(TAG, "开始asr失败，返回值:$ret")
                callbackResult(errorCode = 1)
            }
        }
    }

    private fun configStartAsrParams() {
        Log.d(TAG, "开始配置开始识别参数")
        speechEngine?.let {
            it.setOptionBoolean("asr_enable_ddc", false)
            it.setOptionBoolean("asr_enable_itn", true)
            // 断句标点
            it.setOptionBoolean("asr_show_punctuation", true)
            it.setOptionString("asr_req_params", "")
            // vad_max_speech_duration receives 90000, the value of 90 * 1000.
            it.setOptionInt("vad_max_speech_duration", 90 * 1000)
            // 获取音量
            it.setOptionBoolean("enable_get_volume", false)
        }
    }

    private fun requestPermission(data: JSONObject) {
        // Only a FragmentActivity can show the request. On grant, internalStart runs again with
        // the same data and resets the shared fields; on refusal, a non-empty message forces code
        // 1.
        if (activity is FragmentActivity) {
            PermissionUtil.requestPermission(
                activity,
                Manifest.permission.RECORD_AUDIO
            ) { result ->
                if (result) {
                    internalStart(data)
                } else {
                    LOG.e("AliOneSentenceAsrHelper", "申请权限失败")
                    callbackResult("啊哦，我被拒绝了")
                }
            }
        } else {
            // Without a FragmentActivity, permission is only rechecked, never requested.
            val result = PermissionUtil.checkPermission(Manifest.permission.RECORD_AUDIO)
            if (result) {
                internalStart(data)
            } else {
                LOG.e("AliOneSentenceAsrHelper", "非FragmentActivity，无法申请权限")
                callbackResult("啊哦，请给我录音权限")
            }
        }
    }

    override fun stopASR() {
        // stopASR differs from cancelASR only in the directive it sends before stopping the
        // recorder.
        speechEngine?.sendDirective(1100, "")
        streamRecorder?.Stop()
    }

    override fun cancelASR() {
        speechEngine?.sendDirective(1001, "")
        streamRecorder?.Stop()
    }

    override fun release() {
        // The engine is destroyed so a later preStart builds a new one. The streamRecorder is
        // kept.
        speechEngine?.destroyEngine()
        speechEngine = null
    }

    private fun getAsrDir(): File? {
        return activity.obtainExternalCacheDir()
    }

    private var asrReqId: String? = null
    /**
     * For example, reqId "x1" gives rec_x1.wav inside asrWavDir. A null folder gives null.
     */
    private fun getWavFile(reqId: String?) = asrWavDir?.let {
        File(it, "rec_${reqId}.wav")
    }

    private var resultSb: String = ""
    /**
     * Set to true by message 1001 and to false by message 1002.
     */
    private var mEngineStarted = false
    override fun onSpeechMessage(type: Int, data: ByteArray?, len: Int) {
        val message = data?.let { String(it, Charsets.UTF_8) }
        when (type) {
            1201 -> {
                Log.d(TAG, "实时识别：$message")
            }

            // A null payload is reported as success using whatever text resultSb holds, which is
            // empty after internalStart.
            1204 -> {
                if (message == null) {
                    LOG.d(TAG, "识别结果为空:$message")
                    callbackResult()
                } else {
                    Log.i(TAG, "Callback: ASR 当前请求最终结果:$message")
                    try {
                        val resultJson = JSONObject(message)
                        // For example, {"result":{"text":"hi"}} sets resultSb to "hi". A missing
                        // result or text gives an empty string.
                        resultSb = resultJson.optJSONObject("result")?.optString("text") ?: ""
                        callbackResult()
                    } catch (e: Exception) {
                        LOG.e(TAG, "识别结果解析错误:${e.message}")
                        callbackResult(errorCode = 1)
                    }
                }
            }

            1600 -> {
                Log.d(TAG, "Callback: 录音音量")
            }

            2301 -> {
                Log.i(TAG, "Callback: 建连成功: data: $message")
                // This request id names the wav file that callbackResult reports as file_path.
                asrReqId = message
            }

            1001 -> {
                Log.i(TAG, "Callback: 引擎启动成功: data: $message")
                mEngineStarted = true
            }

            1002 -> {
                Log.i(TAG, "Callback: 引擎关闭: data: $message")
                mEngineStarted = false
                streamRecorder?.Stop()
            }

            1003 -> {
                Log.e(TAG, "Callback: 错误信息: $message")
                // Message 1003 reports code 1 along with any text already stored in resultSb.
                callbackResult(errorCode = 1)
            }
        }
    }

    companion object {
        const val TAG = "ByteDanceAsrHelper"
    }

    private fun callbackResult(errorMsg: String = "", errorCode: Int = 0) {
        runOnUi {
            try {
                val resultJson = JSONObject()
                resultJson.put("data", JSONObject().apply {
                    put("text", resultSb)
                })
                // A non-empty errorMsg always yields code 1. For example, callbackResult("x", 0)
                // gives code 1, and callbackResult() gives code 0.
                resultJson.put("code", if (errorMsg.isNotEmpty()) 1 else errorCode)
                resultJson.put("msg", errorMsg)
                // org.json drops the key when the value is null, so file_path is missing when
                // there is no folder.
                resultJson.put("file_path", getWavFile(asrReqId)?.absolutePath)
                resultCallback(resultJson)
            } catch (e: Exception) {
                LOG.e(TAG, "callbackResult 报错", e)
                // If building the result throws, the callback still receives code 1 with a generic
                // message.
                resultCallback(JSONObject().apply {
                    put("code", 1)
                    put("msg", "语音识别错误")
                })
            }
        }
    }

    /**
     * 用于在主线程中运行代码
     *
     * @param block 要在主线程中运行的代码块
     */
    private fun runOnUi(block: () -> Unit) {
        (activity.lifecycleScope()?.launch(Dispatchers.Main) {
            block()
        }) ?: uiThread {
            block()
        }
    }
}
