/*
 * Wraps the NativeNui SDK for one-shot speech recognition fed by an Android AudioRecord, and
 * reports results to the caller as JSON. preStart must run first: it initializes the SDK with this
 * object as its callback and creates the recorder. startASR checks or requests the microphone
 * permission, then internalStart sets recognition params and starts a dialog, retrying on one
 * start code. The SDK then drives recording through onNuiAudioStateChanged and pulls frames
 * through onNuiNeedAudioData. Each frame is optionally amplified and appended to a temporary PCM
 * file, which becomes a WAV when the audio closes or pauses; results and errors go through
 * callbackResult on the main thread.
 */
package com.valletix.asrkit.onesentence.ali

import android.Manifest
import android.app.Activity
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeNuiCallback
import com.alibaba.idst.nui.KwsResult
import com.alibaba.idst.nui.NativeNui
import com.valletix.asrkit.onesentence.IOneSentenceASR
import com.valletix.asrkit.onesentence.WavHelper
import com.valletix.asrkit.onesentence.data.OneSentenceASRInitParam
import com.valletix.logkit.LOG
import com.valletix.utilkit.extension.debugToast
import com.valletix.utilkit.extension.lifecycleScope
import com.valletix.utilkit.utils.PermissionUtil
import com.valletix.utilkit.utils.obtainExternalFilesDir
import com.valletix.utilkit.utils.uiThread
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class AliOneSentenceAsrHelper(
  private val activity: Activity,
  private val resultCallback: (JSONObject) -> Unit
) : INativeNuiCallback, IOneSentenceASR {

  companion object {
    const val TAG: String = "AliOneSentenceAsrHelper"
    const val SAMPLE_RATE = 16000 // hz
    /**
     * At the default 16 kHz, 16-bit mono, 640 bytes are 320 samples, which is 20 ms of audio per
     * SDK pull.
     */
    const val WAVE_FRAM_SIZE = 640 // 每次读取的音频字节数
  }

  /** 是否已经初始化完成 */
  private var isInited = false

  /** 是否需要关闭语音识别 */
  internal var needStop: Boolean = false

  /** 语音识别实例 */
  private val nuiInstance = NativeNui()

  /** task id 用以标识一次语音识别过程 */
  private var curTaskId = ""

  /**
   * Retry budget for start code 240007. Each retry takes one; a successful start sets it back to
   * 3.
   */
  private var startErrorRetryCount = 3

  /**
   * Holds only the latest final text, not an accumulation. internalStart clears it, and every
   * callbackResult sends it as data.text.
   */
  private var resultSb = ""

  /**
   * Holds copies of frames captured before a task id is known, so they can be written to the PCM
   * file once it exists.
   */
  private val tmpAudioQueue: LinkedBlockingQueue<ByteArray> = LinkedBlockingQueue()
  private var mRecordingAudioFile: OutputStream? = null
  private var mRecordingAudioFilePath = ""
  private var wavPath = ""

  init {
    LOG.i(TAG, "current sdk version: ${nuiInstance.GetVersion()}")
  }

  private var initParam: OneSentenceASRInitParam? = null

  override fun preStart(params: OneSentenceASRInitParam) {
    this.initParam = params
    // 1、初始化 SDK
    val ret = nuiInstance.initialize(
      /* callback = */ this,
      /* param = */ genInitParams(),
      /* debugLevel = */ Constants.LogLevel.LOG_LEVEL_DEBUG,
      /* save_wav = */ true
    )
    LOG.i(TAG, "initialize result = $ret")
    // createAudioRecorder below still runs when initialization fails, so a recorder may exist even
    // though the SDK is unusable.
    if (ret == 0) {
      isInited = true
    } else {
      val errorMsg = Utils.getMsgWithErrorCode(ret, "init")
      LOG.e(TAG, "initialize failed：$errorMsg")
      debugToast("初始化ali asr失败:$errorMsg")
    }

    createAudioRecorder()
  }

  /**
   * 创建采集实例
   */
  private fun createAudioRecorder() {
    // 给内部AudioRecorder赋值 若已有则不处理
    if (PermissionUtil.checkPermission(Manifest.permission.RECORD_AUDIO)) {
      // An existing recorder is reused, so repeated preStart and internalStart calls never create
      // a second one.
      if (audioRecorder == null) {
        audioRecorder = AudioRecord(
          /* audioSource = */ initParam?.audioSource ?: MediaRecorder.AudioSource.MIC,
          /* sampleRateInHz = */
          initParam?.sampleRateInHz?: SAMPLE_RATE, // mSampleRate: 采样率
          /* channelConfig = */
          initParam?.channelConfig ?: AudioFormat.CHANNEL_IN_MONO, // mChannelConfig: 单声道
          /* audioFormat = */ initParam?.audioFormat
            ?: AudioFormat.ENCODING_PCM_16BIT, // mSampleBit: 16bit深度
          /* bufferSizeInBytes = */
          initParam?.bufferSizeInBytes ?: AudioRecord.getMinBufferSize(
            SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT
          ) * 2, // mMinBufferSize: 内部缓存大小
        )
        LOG.d(TAG, "AudioRecorder new ...")
      } else {
        LOG.w(TAG, "AudioRecord has been new ...")
      }

      // This check also covers a reused recorder. A failed instance is reported as code 1 but
      // kept, so later reads fall into onNuiNeedAudioData's not-initialized branch.
      if (audioRecorder?.state != AudioRecord.STATE_INITIALIZED) {
        LOG.e(TAG, "create audio recorder not init")
        callbackResult("AudioRecorder 实例化失败", 1)
      }
    } else {
      // No recorder is created here; internalStart calls createAudioRecorder again once permission
      // has been granted.
      LOG.e(TAG, "没有权限，暂时不创建录音对象")
    }
  }

  /**
   * 开启语音识别
   */
  override fun startASR(data: JSONObject) {
    // Cleared before the permission flow so that only a stopASR call made after this point cancels
    // a pending retry.
    needStop = false
    if (activity is FragmentActivity) {
      PermissionUtil.requestPermission(activity, Manifest.permission.RECORD_AUDIO) { isGrant ->
        if (isGrant) {
          internalStart(data)
        } else {
          LOG.e(TAG, "申请权限失败")
          callbackResult("啊哦，我被拒绝了")
        }
      }
    } else {
      if (PermissionUtil.checkPermission(Manifest.permission.RECORD_AUDIO)) {
        internalStart(data)
      } else {
        LOG.e(TAG, "非FragmentActivity，无法申请权限")
        callbackResult("啊哦，请给我录音权限")
      }
    }
  }

  private fun internalStart(data: JSONObject) {
    resultSb = ""
    wavPath = ""

    // 创建录音对象
    createAudioRecorder()

    nuiInstance.setParams(genParams().apply {
      LOG.i(TAG, "startASR nui set params $this")
    })
    // optString gives an empty string when "lang" is absent, and that string is passed to
    // getAppKey(lang).
    val dialogRet = nuiInstance.startDialog(Constants.VadMode.TYPE_P2T, genDialogParams(data.optString("lang")))
    LOG.i(TAG, "startASR startDialog done with $dialogRet,$startErrorRetryCount")
    if (dialogRet != 0) {
      // On 240007 the dialog is cancelled, then startASR runs again on the main thread after 200
      // ms, which re-checks permission. With the counter at 3, up to three retries happen; a
      // fourth failure takes the else branch and reports code 1.
      if (dialogRet == 240007 && startErrorRetryCount > 0) { // 先取消，再重试
        LOG.e(TAG, "startAsr failed 240007,先取消再重试：$startErrorRetryCount")

        startErrorRetryCount--
        cancelASR()
        activity.lifecycleScope()?.launch {
          delay(200)
          withContext(Dispatchers.Main) {
            // needStop为true，说明在延迟过程中被调用了stop接口，此时不允许识别
            if (!needStop) {
              startASR(data)
            } else {
              callbackResult("", 1)
            }
          }
        } ?: callbackResult("", 1)
      } else {
        val errorMsg = Utils.getMsgWithErrorCode(dialogRet, "start")
        LOG.e(TAG, "startAsr failed：$errorMsg")
        callbackResult("", 1)
      }
    } else {
      startErrorRetryCount = 3
    }
  }

  /**
   * 关闭语音识别
   */
  override fun stopASR() {
    // The retry coroutine in internalStart reads this flag and gives up with code 1 instead of
    // restarting.
    needStop = true
    val dialogRet = nuiInstance.stopDialog()
    LOG.i(TAG, "stop dialog $dialogRet end")
  }

  override fun cancelASR() {
    val dialogRet = nuiInstance.cancelDialog()
    LOG.i(TAG, "cancel dialog $dialogRet end")
  }

  /**
   * 关闭相关资源，资源不可重复使用
   */
  override fun release() {
    // 4、退出调用
    nuiInstance.release()
    // Nulling the recorder makes createAudioRecorder build a new one if this object were started
    // again, but nuiInstance has already been released.
    audioRecorder?.release()
    audioRecorder = null
  }

  /**
   * Any non-empty msg forces code 1, whatever code was passed. For example, callbackResult()
   * yields code 0 with the current text, and callbackResult("x") yields code 1. file_path stays
   * empty until writeFinish has converted a recording.
   */
  internal fun callbackResult(msg: String = "", code: Int = 0) {
    runOnUi {
      try {
        resultCallback.invoke(JSONObject().apply {
          put("data", JSONObject().apply {
            put("text", resultSb)
          })
          put("code", if (msg.isNotEmpty()) 1 else code)
          put("msg", msg)
          put("file_path", wavPath)
        })
      } catch (e: Exception) {
        LOG.e(TAG, "callbackResult 报错", e)
        resultCallback.invoke(JSONObject().apply {
          put("code", 1)
          put("msg", "语音识别错误")
        })
      }
    }
  }

  /**
   * UI线程中执行
   */
  private fun runOnUi(block: () -> Unit) {
    // If the activity offers no lifecycle scope, uiThread is used instead, so the callback still
    // runs.
    activity.lifecycleScope()?.launch(Dispatchers.Main) {
      block.invoke()
    } ?: uiThread {
      block.invoke()
    }
  }

  /**
   * 获取初始化配置信息
   */
  private fun genInitParams(): String {
    return JSONObject().apply {
      // Init uses the no-argument app key, while genDialogParams picks one per language.
      put("app_key", initParam?.getAppKey())

      put("token", initParam?.token)
      put("url", initParam?.url)

      put("service_mode", "4")

      /**
       * 设备信息
       */
      put("device_id", initParam?.deviceId)

      /* 是否保存 debug 信息 */
      put("save_wav", true)

      /* debug 信息文件存放路径 */
      val asrOutputDir = getASRDirectory()
      // debug_path is null when the external files directory is unavailable; the directory is not
      // created here.
      put("debug_path", asrOutputDir?.absolutePath)

      /* 日志输出级别 */
      put("log_track_level", Constants.LogLevel.toInt(Constants.LogLevel.LOG_LEVEL_INFO).toString())
    }.toString().apply {
      // token 不写入日志
      LOG.i(TAG, "genInitParams:${JSONObject(this).apply { remove("token") }}")
    }
  }

  private fun genDialogParams(lang: String): String {
    return JSONObject().apply {
      put("app_key", initParam?.getAppKey(lang))
      put("token", initParam?.token)
      // token 不写入日志
      LOG.i(TAG, "dialog params: ${JSONObject(toString()).apply { remove("token") }}")
    }.toString()
  }

  /**
   * 获取识别参数
   */
  private fun genParams(): String {
    // If building the JSON throws, an empty string is returned and passed to setParams.
    var params = ""
    try {
      val asrParams = JSONObject().apply {
        put("enable_intermediate_result", true)
        put("enable_punctuation_prediction", true) // 使用标点符号预测
        put("sample_rate", SAMPLE_RATE) // 采样率：8000；16000
        put("sr_format", "pcm") // 音频格式，pcm，opus
        initParam?.apply {
          // Silence limits are sent only when voice detection is enabled; otherwise the keys are
          // omitted.
          if (enableVoiceDetection) {
            put("enable_voice_detection", enableVoiceDetection)
            // 起始静音时长
            put("max_start_silence", maxStartSilence)
            // 尾点静音时长
            put("max_end_silence", maxEndSilence)
          }
        }
        // JSONObject.put with a null value removes the key, so a missing hotKeyId sends no
        // vocabulary_id.
        put("vocabulary_id", initParam?.hotKeyId)
      }

      params = JSONObject().apply {
        put("nls_config", asrParams)
        put("service_type", 0)
      }.toString()
    } catch (e: JSONException) {
      e.printStackTrace()
    }

    return params
  }

  /** 常规回调 */
  override fun onNuiEventCallback(
    nuiEvent: Constants.NuiEvent?,
    resultCode: Int,
    arg2: Int,
    kwsResult: KwsResult?,
    asrResult: AsrResult?
  ) {
    Log.i(TAG, "event=$nuiEvent resultCode=$resultCode-result:${asrResult?.asrResult}")
    when (nuiEvent) {
      Constants.NuiEvent.EVENT_ASR_STARTED -> {
        // 开始识别回调，记录 task id
        asrResult?.allResponse?.also {
          // The task id gates PCM file creation in writeAudioData; until it is set, frames go to
          // tmpAudioQueue.
          curTaskId = JSONObject(it).getJSONObject("header").getString("task_id")
        }
      }
      Constants.NuiEvent.EVENT_ASR_RESULT -> {
        // 识别结果回调
        asrResult?.asrResult?.also {
          val jsonObject = JSONObject(it)
          val result = jsonObject.getJSONObject("payload").getString("result")
          // Replaces the text instead of appending, then reports success with code 0. A null
          // result still reports code 0 with the previous text.
          resultSb = result
          callbackResult()
          LOG.d(TAG, "识别结果：$result")
        } ?: run {
          LOG.d(TAG, "识别结果为空：$asrResult")
          callbackResult()
        }
      }
      // Partial results are only logged and never reach resultCallback.
      Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT -> {
        // 实时识别结果回调：[asrResult]
        asrResult?.asrResult?.also {
          val jsonObject = JSONObject(it)
          val payloadObj = jsonObject.getJSONObject("payload")
          val result = payloadObj.getString("result")
          val duration = payloadObj.getInt("duration")
          Log.d(TAG, "实时识别：$result-$duration")
        }
      }
      Constants.NuiEvent.EVENT_ASR_ERROR -> {
        // [resultCode] 错误码
        // [asrResult] 错误消息
        val errorMsg = Utils.getMsgWithErrorCode(resultCode, "start")
        LOG.d(TAG, "asr 报错：${asrResult?.asrResult},$errorMsg")
        // Only this code gets a user-facing network message; other errors report code 1 with an
        // empty msg.
        if (resultCode == 240066) {
          callbackResult("网络异常，请检查网络", 1)
        } else {
          callbackResult("", 1)
        }
      }
      Constants.NuiEvent.EVENT_MIC_ERROR -> {
        // [resultCode] 错误码
        // [asrResult] 错误消息
        val errorMsg = Utils.getMsgWithErrorCode(resultCode, "start")
        LOG.d(TAG, "asr mic 报错：${asrResult?.asrResult},$errorMsg")
        callbackResult("", 1)
      }
      else -> {}
    }
  }

  /** 需要传入音频回调,在音频模块 STATE_OPEN 回调后开始调用 */
  override fun onNuiNeedAudioData(buffer: ByteArray?, len: Int): Int {
    // -1 is returned to the SDK when there is no recorder or buffer, for example after STATE_CLOSE
    // has released the recorder.
    if (audioRecorder == null) return -1
    val buff = buffer ?: return -1
    return if (audioRecorder!!.state == AudioRecord.STATE_INITIALIZED) {
      // Reads at most WAVE_FRAM_SIZE bytes into the SDK's buffer, which must be at least that
      // long. Zero or negative AudioRecord results are passed straight back.
      val audioSize = audioRecorder!!.read(buff, 0, WAVE_FRAM_SIZE)
      when {
        audioSize > 0 -> {
          writeAudioData(buff, audioSize)
          WAVE_FRAM_SIZE
        }
        else -> {
          audioSize
        }
      }
    } else {
      LOG.e(TAG, "audio recorder not init")
      -1
    }
  }

  private fun writeAudioData(buffer: ByteArray, audioSize: Int) {
    if (audioSize > 0) {
      // The gain is applied in place on the SDK's own buffer, so the recognizer also receives the
      // amplified samples, not just the saved file.
      if(initParam?.enableEnhancedVolume == true) {
        enhancedVolume(audioSize, buffer)
      }
      // 录音文件未创建时：已有 task id 则创建文件，否则先存入队列
      if (mRecordingAudioFile == null) {
        // The file is created only once a task id exists. In the creating call the current frame
        // is not queued; it is written directly below after the queue drains.
        if (curTaskId.isNotEmpty() && mRecordingAudioFile == null) {
          try {
            // 创建录音文件对象
            val audioFile = File.createTempFile("recording_", ".pcm")
            mRecordingAudioFilePath = audioFile.absolutePath
            // 初始化录音文件的输出流，参数append为true代表在原有文件的基础上延伸录音
            mRecordingAudioFile = FileOutputStream(audioFile, true)
          } catch (e: IOException) {
            e.printStackTrace()
          }
        } else {
          // 存入临时队列
          val needSaveBuffer = ByteArray(audioSize)
          System.arraycopy(buffer, 0, needSaveBuffer, 0, audioSize)
          tmpAudioQueue.offer(needSaveBuffer)
        }
      }
      if (mRecordingAudioFile != null) {
        // The queue is drained before the current frame so the file keeps capture order.
        while (tmpAudioQueue.isNotEmpty()) {
          try {
            val tmpBuffer = tmpAudioQueue.poll() ?: continue
            mRecordingAudioFile?.write(tmpBuffer, 0, tmpBuffer.size)
          } catch (e: IOException) {
            e.printStackTrace()
          }
        }
        try {
          mRecordingAudioFile?.write(buffer, 0, audioSize)
        } catch (e: IOException) {
          e.printStackTrace()
        }
      }
    }
  }

  /**
   * 增益
   */
  private fun enhancedVolume(audioSize: Int, buffer: ByteArray) {
    Log.d(TAG,"enhancedVolume:")
    // 定义增益因子（可根据需要调整）
    val gainFactor = initParam?.enhancedVolumeThreshold  ?: 2f

    // 将字节数组转换为短整型数组（PCM采样）
    val shortBuffer = ShortArray(audioSize / 2) // 每两个字节组成一个16位采样
    // 从buffer中提取16位采样
    ByteBuffer.wrap(buffer, 0, audioSize).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
      .get(shortBuffer)

    // 对每个采样进行音量增大处理
    for (i in shortBuffer.indices) {
      val originalValue = shortBuffer[i].toInt()
      val amplifiedValue = originalValue * gainFactor

      // 确保增益后的值不会超出16位整型的范围
      val clippedValue = amplifiedValue.coerceIn(-32768.0f, 32767.0f).toInt()
      shortBuffer[i] = clippedValue.toShort()
    }

    // 将增益后的采样写回buffer
    ByteBuffer.wrap(buffer, 0, audioSize).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
      .put(shortBuffer)
  }

  /**
   * 音频流状态回调，sdk会根据当前状态打开或关闭录音
   */
  override fun onNuiAudioStateChanged(state: Constants.AudioState?) {
    Log.i(TAG, "onNuiAudioStateChanged")
    try {
      when (state) {
        // The SDK signals when recording should start; startRecording is not called anywhere else
        // in this class.
        Constants.AudioState.STATE_OPEN -> {
          LOG.i(TAG, "audio recorder start")
          audioRecorder?.startRecording()
          LOG.i(TAG, "audio recorder start done")
        }
        Constants.AudioState.STATE_CLOSE -> {
          LOG.i(TAG, "audio recorder close")
          // After close the recorder is released and nulled, so the next internalStart builds a
          // new one through createAudioRecorder.
          writeFinish()
          audioRecorder?.release()
          audioRecorder = null
        }

        Constants.AudioState.STATE_PAUSE -> {
          LOG.i(TAG, "audio recorder pause")
          // Pause stops capture but keeps the recorder for a later STATE_OPEN.
          writeFinish()
          audioRecorder?.stop()
        }
        else -> {}
      }
    } catch (e: Exception) {
      LOG.e(TAG, "onNuiAudioStateChanged 报错", e)
    }
  }

  private fun writeFinish() {
    try {
      // 关闭录音文件流
      val pcmCreated = mRecordingAudioFile != null
      mRecordingAudioFile?.close()
      mRecordingAudioFile = null
      if (!pcmCreated) return

      // 将录音文件转换为WAV
      val pcmFilePath = File(mRecordingAudioFilePath)
      // The WAV is a new temp file; wavPath points at it for later callbackResult calls.
      val audioFile = File.createTempFile("recording_", ".wav")
      // The WAV header is fixed at SAMPLE_RATE, mono, 16 bit. It matches the recorder defaults,
      // not any initParam overrides.
      // 将PCM文件转换为WAV格式
      WavHelper.pcmToWav(
        pcmFilePath,  // 输入PCM文件
        audioFile,  // 输出WAV文件
        SAMPLE_RATE,   // 采样率
        1,      // 通道数（单声道）
        16      // 采样位数
      )
      wavPath = audioFile.absolutePath
    } catch (e: IOException) {
      e.printStackTrace()
    }
  }

  /**
   * Created by createAudioRecorder; released and nulled by STATE_CLOSE and by release.
   */
  private var audioRecorder: AudioRecord? = null



  /** 实时音量大小 */
  override fun onNuiAudioRMSChanged(val1: Float) {
    // The volume level is only logged, not forwarded to the caller.
    Log.i(TAG, "onNuiAudioRMSChanged event $val1")
  }

  override fun onNuiVprEventCallback(nuiVprEvent: Constants.NuiVprEvent?) {
    Log.i(TAG, "onNuiVprEventCallback event $nuiVprEvent")
  }

  /**
   * asr缓存文件路径
   */
  private fun getASRDirectory(): File? = activity.obtainExternalFilesDir(null)?.let { File(it, "asr") }
}
