/*
 * Drives an online text-to-speech engine from the speech SDK: it prepares the SDK environment,
 * creates and configures one engine, starts it, then feeds it queued JSON sentences one at a time
 * and reports their state to the result callback. Sentences collect in aiTextList, and the one at
 * ttsSynthesisIndex is configured and sent for synthesis. Engine callbacks in onSpeechMessage then
 * pair each synthesis id with its sentence, advance the index when synthesis finishes, and report
 * play, progress and end while playback runs. Most state changes made from callbacks are posted to
 * the main thread through runOnUi. Audio focus changes pause or resume the player, and engine
 * errors either skip the sentence, retry it after a delay, or mark the engine as failed.
 */
package com.valletix.ttskit

import android.content.Context
import android.media.AudioManager
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bytedance.speech.speechengine.SpeechEngine
import com.bytedance.speech.speechengine.SpeechEngineGenerator
import com.valletix.logkit.LOG
import com.valletix.ttskit.data.TTSInitParam
import com.valletix.utilkit.extension.lifecycleScope
import com.valletix.utilkit.manager.ActivityManager
import com.valletix.utilkit.utils.FileUtil
import com.valletix.utilkit.utils.obtainExternalFilesDir
import com.valletix.utilkit.utils.uiThread
import com.valletix.utilkit.utils.uiThreadDelay
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Serves both as the base engine and as the SDK listener, but it registers itself as the listener
 * only after initEngine succeeds.
 */
class BytedanceTTSHelper(private val activity: FragmentActivity,resultCallback: (JSONObject) -> Unit) :
    BaseTTSEngine(activity,resultCallback),
    SpeechEngine.SpeechListener {

    companion object {
        /**
         * Shared budget for retryCount and retryCountWithOutStart; both counters count down and
         * are restored to this value rather than counted up.
         */
        private const val TTS_MAX_RETRY_COUNT = 3
        private const val SAVE_AUDIO = false
        private const val TAG = "TTSHelper"
    }

    private var speechEngine: SpeechEngine?
    private var engineInited: Boolean
    private var aiTextList: MutableList<JSONObject>? = null //ai返回的tts数组
    /**
     * Reset to 0 by resetTtsContext, by release and by the engine-closed callback; only
     * synthesisNextSentence moves it forward.
     */
    private var ttsSynthesisIndex: Int = 0 //当前正在合成（播放）的文本下标
    /**
     * Filled by the synthesis-start callback using the id the engine sends, read by the
     * playback-start callback to find the playing sentence, and emptied one entry at a time at
     * playback end.
     */
    val ttsSynthesisMap = mutableMapOf<String, JSONObject>() //"ttsId" ,"data"合成ID-当前合成的数据
    /**
     * Set when the engine refuses a new synthesis with -901 or -902; the playback-end callback
     * then starts the next attempt instead of the synthesis-done callback.
     */
    private var ttsSynthesisFromPlayer = false //判断是否由播放结束回调发起下一次合成
    private var audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener? = null
    /**
     * Starts true; after a transient loss it copies engineStarted, so regaining focus resumes
     * playback only if the engine was running when focus was taken.
     */
    private var resumeOnFocusGain = true
    /**
     * True only while the last focus request was granted; resumePlayback asks again only when the
     * player is paused and this is false.
     */
    private var playbackNowAuthorized = false
    private var audioManager: AudioManager? = null
    private var engineStarted: Boolean
    internal var engineErrorOccurred: Boolean
    private var playerPaused: Boolean
    /**
     * Decremented by retrySynthesis and restored by the engine-start and synthesis-done callbacks.
     */
    private var retryCount = TTS_MAX_RETRY_COUNT
    /**
     * Limits how many times startSynthesis restarts the engine after receiving -900.
     */
    private var retryCountWithOutStart = TTS_MAX_RETRY_COUNT
    private var initParam: TTSInitParam? = null

    init {
        speechEngine = null
        engineInited = false
        engineStarted = false
        engineErrorOccurred = false
        playerPaused = false
        Log.i(TAG, "PrepareEnvironment start.")
        val ret = SpeechEngineGenerator.PrepareEnvironment(
            ActivityManager.application.applicationContext,
            ActivityManager.application
        )
        // The result is only logged, so construction goes on even if preparation failed.
        Log.i(TAG, "PrepareEnvironment end:$ret")

        audioFocusChangeListener =
            AudioManager.OnAudioFocusChangeListener { focusChange ->
                when (focusChange) {
                    AudioManager.AUDIOFOCUS_GAIN -> {
                        if (resumeOnFocusGain) {
                            resumeOnFocusGain = false
                            resumePlayback()
                        }
                    }

                    // A permanent loss clears both flags, so a later gain does not resume playback
                    // and the next resume has to request focus again.
                    AudioManager.AUDIOFOCUS_LOSS -> {
                        resumeOnFocusGain = false
                        pausePlayback()
                        playbackNowAuthorized = false
                    }

                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                        resumeOnFocusGain = engineStarted
                        pausePlayback()
                    }

                    else -> {}
                }
            }
        audioManager =
            ActivityManager.application.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }

    override fun preInit(param: TTSInitParam) {
        activity.lifecycleScope.launch {
            // The delay runs in the activity's lifecycle scope, so if the activity is destroyed
            // first the coroutine is cancelled and the engine is neither set up nor started.
            delay(200)
            // Must be stored before initEngine, because configInitParams reads the app id, token,
            // address, uri, cluster and user id from it.
            initParam = param
            initEngine()
            startEngine()
        }
    }

    /**
     * 创建引擎、配置参数、初始化
     */
    private fun initEngine() {
        // Makes repeated calls harmless; release clears the flag so a later preInit can build a
        // new engine.
        if (engineInited) {
            return
        }
        if (speechEngine == null) {
            Log.i(TAG, "创建引擎.")
            speechEngine = SpeechEngineGenerator.getInstance()
            speechEngine?.createEngine()
        }
        LOG.d(TAG, "SDK 版本号: ${speechEngine?.version}")

        configInitParams()
        val startTS = System.currentTimeMillis()
        Log.i(TAG, "引擎初始化.")
        val ret = speechEngine?.initEngine()
        // A null result means no engine exists; any non-zero code counts as a failure and is
        // reported through callbackResult on the main thread.
        if (ret == null || ret != 0) {
            LOG.e(TAG, "初始化失败，返回值: $ret")
            runOnUi {
                engineInited = false
                callbackResult("error", "初始化失败")
            }
            return
        }
        Log.i(TAG, "设置消息监听")
        // The listener is attached only on success, so a failed init produces no engine callbacks.
        speechEngine?.setListener(this)
        val endTS = System.currentTimeMillis() - startTS
        Log.d(TAG, "初始化耗时 $endTS 毫秒")
        runOnUi {
            engineInited = true
        }
    }

    /**
     * 发送引擎启动命令
     */
    private fun startEngine() {
        LOG.d(TAG, "Start engine, current status: $engineStarted")
        // engineStarted is set by the engine-start callback, not here, so a second call made
        // before that callback arrives sends the start sequence again.
        if (engineStarted) {
            return
        }
        engineErrorOccurred = false

        // A synchronous stop is sent before every start; if it does not return 0, including when
        // speechEngine is null, the start is abandoned and an error is reported.
        var ret = speechEngine?.sendDirective(2001, "") //同步停止引擎
        if (ret != 0) {
            LOG.e(TAG, "send directive sync stop failed,ret:$ret")
            runOnUi {
                callbackResult("error", "启动tts前停止失败")
            }
            return
        }
        // Start parameters include resetTtsContext, so every start empties the queue and the
        // synthesis map and sets the index back to 0.
        configStartTtsParams()
        ret = speechEngine?.sendDirective(1000, "") //启动引擎
        if (ret == null || ret != 0) {
            LOG.e(TAG, "发送启动引擎指令失败, $ret")
            runOnUi {
                engineStarted = false
                callbackResult("error", "启动tts失败")
            }
            return
        }
    }

    /**
     * 开始合成文本
     */
    override fun startSynthesis(textList: List<JSONObject>?) {
        // textList may be null when the caller only wants the item already at the current index
        // synthesized.
        if (aiTextList == null) {
            aiTextList = mutableListOf()
        }
        textList?.forEach {
            // Items whose id is already queued are skipped, so sending the same sentences again
            // does not duplicate them.
            if (aiTextList?.firstOrNull { item -> item.optString("id") == it.optString("id") } == null) { //唯一性判断
                aiTextList?.add(it)
            }

        }
        LOG.d(TAG, "待合成数据：$aiTextList")
        //配置合成的文本内容
        if (!configSynthesisParams()) {
            return
        }
        val ret = speechEngine?.sendDirective(1400, "") //发起合成
        if (ret == null || ret != 0) {
            LOG.e(TAG, "synthesis fail: $ret-$ttsSynthesisIndex")
            // -901 and -902 are not reported as errors; they hand the next synthesis over to the
            // playback-end callback.
            if (ret != null && ret == -901) {
                ttsSynthesisFromPlayer = true
            } else if (ret != null && ret == -902) {
                ttsSynthesisFromPlayer = true
            } else if (ret != null && ret == -900) {
                //引擎未启动，重试
                if (retryCountWithOutStart > 0) {
                    // The remaining count is taken before startEngine because a start that goes
                    // through resets retryCountWithOutStart: 3 becomes 2, the start puts back 3,
                    // and the assignment restores 2 before the recursive call re-adds textList to
                    // the queue the start emptied.
                    val remainingRetries = retryCountWithOutStart - 1
                    startEngine()
                    retryCountWithOutStart = remainingRetries
                    startSynthesis(textList)
                }
            } else {
                runOnUi {
                    callbackResult("error", ret.toString())
                }
            }
        }
    }

    /**
     * Returns every field to its starting value and destroys the engine, so the same instance can
     * be set up again with preInit.
     */
    override fun release() {
        LOG.d(TAG, "releaseEngine")
        audioManager?.abandonAudioFocus(audioFocusChangeListener)
        speechEngine?.destroyEngine()
        // Dropping the reference makes the next initEngine create a fresh engine.
        speechEngine = null
        engineInited = false
        ttsSynthesisIndex = 0
        aiTextList = null
        ttsSynthesisMap.clear()
        ttsSynthesisFromPlayer = false
        resumeOnFocusGain = true
        playbackNowAuthorized = false
        engineStarted = false
        engineErrorOccurred = false
        playerPaused = false
        retryCount = TTS_MAX_RETRY_COUNT
        retryCountWithOutStart = TTS_MAX_RETRY_COUNT
        currentPlayingData = null
        initParam = null
    }

    /**
     * 配置当前需要合成的文本参数
     */
    private fun configSynthesisParams(): Boolean {
        var ttsId = ""
        var currentText: String? = null
        var currentSsml: String? = null
        var speed: Double = 1.0
        var lang: String = ""
        var startDelay = 0
        // If no item exists at the index, all values keep their defaults and the empty-text check
        // below stops the synthesis.
        val currentData = getCurrentTTSData()
        if (currentData != null) {
            ttsId = currentData.optString("id")
            currentText = currentData.optString("text")
            currentSsml = currentData.optString("ssml")
            // Missing keys fall back to speed 1.0, no language and 0 ms of trailing silence.
            speed = currentData.optDouble("speed", 1.0)
            lang = currentData.optString("lang", "")
            startDelay = currentData.optInt("start_delay", 0)
        }

        LOG.d(TAG, "待合成的语句：$currentText-$startDelay-sslm:$currentSsml")
        if (currentText.isNullOrEmpty()) {
            Log.e(TAG, "待合成的语句为空，return")
            return false
        }
        // Prevents synthesizing the item whose id matches the sentence the player currently
        // reports as playing.
        if (ttsId == currentPlayingData?.optString("id")) {
            //与正在播放的数据ID一致则不合成
            LOG.e(TAG, "待合成的语句已经合成过了，不再合成：$currentPlayingData")
            return false
        }

        //配置合成的文本内容。
        speechEngine?.let {
            // SSML takes precedence over plain text when both exist, yet a non-empty plain text is
            // still required by the check above.
            if (!currentSsml.isNullOrEmpty()) {
                it.setOptionString("tts_text_type", "ssml")
                it.setOptionString("tts_text", currentSsml)
            } else {
                it.setOptionString("tts_text_type", "plain")
                it.setOptionString("tts_text", currentText)
            }
            it.setOptionBoolean("tts_with_intent", false)  //文本输入合成时，是否附带意图识别结果。
            it.setOptionDouble("tts_speed_ratio", speed)  //TTS 合成语速
            it.setOptionDouble("tts_volume_ratio", 1.0)  //TTS 合成返回音量
            it.setOptionDouble("tts_pitch_ratio", 1.0)  // 合成音高
            it.setOptionInt("tts_silence_duration", startDelay)  //合成句尾添加静音时长
            it.setOptionString(
                "tts_voice_type_online",
                initParam?.onLineVoiceType
            )  //在线音色
            it.setOptionBoolean("tts_enable_cache", true)  //启用缓存
            it.setOptionString("tts_language_online", lang) //指定语种
            it.setOptionInt(
                "tts_with_frontend",
                1
            )
            it.setOptionString(
                "tts_frontend_type",
                "simple"
            )  //前端模型类型
            // Returning from inside let means success depends only on speechEngine being non-null.
            return true
        }

        return false
    }

    internal fun getCurrentTTSData(): JSONObject? {
        val currentData = try {
            // An index past the end throws and is turned into null here, as is a null queue.
            aiTextList?.get(ttsSynthesisIndex)
        } catch (e: Exception) {
            LOG.e(TAG, "getCurrentText报错", e)
            null
        }
        Log.d(TAG, "getCurrentText,index:$ttsSynthesisIndex,data:$currentData-${aiTextList?.size}")
        return currentData
    }

    /**
     * 配置引擎初始化参数
     */
    private fun configInitParams() {
        // Called by initEngine just before the engine's own init, so these options are in place
        // when it runs; it does nothing when no engine exists.
        if (speechEngine != null) {
            speechEngine?.setOptionString("engine_name", "tts")
            speechEngine?.setOptionInt("tts_work_mode", 1024)
            val folderPath = getTTSDirectory()
            if (folderPath != null) {
                speechEngine?.setOptionString(
                    "debug_path",
                    folderPath.absolutePath
                )
            }
            speechEngine?.setOptionString("log_level", "WARN")
            speechEngine?.setOptionString(
                "uid",
                initParam?.userId ?: ""
            )
            speechEngine?.setOptionString(
                "device_id",
                "11123123123123123"
            )

            speechEngine?.setOptionBoolean("player_disable_reuse", false)    //复用player

            // 3 → AudioManager.STREAM_MUSIC
            speechEngine?.setOptionInt("audio_stream_type", 3)
            speechEngine?.setOptionInt("tts_rate", 24000)
            speechEngine?.setOptionInt("audio_fadeout_duration", 0) //停止时的音频淡出时长，0表示不需要淡出。
            speechEngine?.setOptionString("appid", initParam?.appId)
            // The token from initParam is sent with a "Bearer;" prefix.
            speechEngine?.setOptionString("token", "Bearer;${initParam?.token}")
            speechEngine?.setOptionString("tts_address", initParam?.address)
            speechEngine?.setOptionString("tts_uri", initParam?.uri)
            speechEngine?.setOptionString("tts_cluster", initParam?.cluster)
            speechEngine?.setOptionBoolean("enable_ws_reconnect", true) //开启 websocket 重连
            speechEngine?.setOptionInt("tts_compression_rate", 10) //合成音频的压缩比例
        }
    }

    /**
     * 配置启动参数
     */
    private fun configStartTtsParams() {
        // resetTtsContext runs only when an engine exists.
        speechEngine?.let {
            resetTtsContext()
            it.setOptionString("tts_scenario", "novel")
            it.setOptionBoolean("tts_enable_player", true) //启用内部播放器
            it.setOptionInt("tts_data_callback_mode", 0) //TTS数据回调模式

        }
    }

    private fun acquireAudioFocus() {
        audioManager?.let {
            // Requests focus for the music stream; the flag records only whether the request was
            // granted.
            playbackNowAuthorized = it.requestAudioFocus(
                audioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }
    }

    /**
     * 恢复播放
     */
    override fun resumePlayback() {
        LOG.i(TAG, "继续播放 Directive: DIRECTIVE_RESUME_PLAYER")
        // Focus is requested again only when resuming from a pause without current focus.
        if (playerPaused && !playbackNowAuthorized) {
            acquireAudioFocus()
        }
        val ret = speechEngine?.sendDirective(1501, "")
        // playerPaused changes only when the directive returns 0, so a failed resume leaves the
        // flag as it was.
        if (ret == 0) {
            playerPaused = false
        }
        Log.d(TAG, "Resume playback status:$ret")
    }

    /**
     * 暂停播放
     */
    override fun pausePlayback() {
        LOG.i(TAG, "暂停播放 Directive: DIRECTIVE_PAUSE_PLAYER")
        val ret = speechEngine?.sendDirective(1500, "")
        if (ret == 0) {
            playerPaused = true
        }
        Log.d(TAG, "Pause playback status:$ret")
    }

    /**
     * 停止TTS
     */
    override fun stopTTS() {
        // If the engine then reports closing, the close callback calls startEngine again.
        runOnUi {
            if (engineStarted) {
                speechEngine?.sendDirective(1001, "") //停止引擎
            }
        }
    }

    private fun runOnUi(action: () -> Unit) {
        // Prefers a main-dispatcher coroutine in the activity's scope and falls back to uiThread
        // when that scope is null.
        activity.lifecycleScope()?.launch(Dispatchers.Main) {
            action.invoke()
        } ?: uiThread {
            action.invoke()
        }
    }

    internal fun synthesisNextSentence() {
        if (engineStarted) {
            if (aiTextList == null) {
                return
            }
            // Past the last item the index stays past the end, so a later startSynthesis uses it
            // for new items: with 2 queued, the index becomes 2, and a third item added later is
            // synthesized at index 2.
            ttsSynthesisIndex++
            if (ttsSynthesisIndex < aiTextList!!.size) {
                startSynthesis(null)
            } else {
                Log.e(
                    TAG,
                    "synthesisNextSentence 数组越界：$ttsSynthesisIndex,${aiTextList!!.size}"
                )
            }

        }
    }

    internal fun retrySynthesis(): Boolean {
        if (engineStarted) {
            // With the budget of 3, three failures of the retry kind schedule three retries; the
            // fourth returns false and error marks the engine as failed.
            if (retryCount > 0) {
                LOG.w(TAG, "Retry synthesis for text: $ttsSynthesisIndex")
                activity.lifecycleScope()?.launch {
                    delay(1000)
                    startSynthesis(null)
                } ?: uiThreadDelay(1000L) {
                    startSynthesis(null)
                }
                // The count drops right away, before the delayed synthesis runs.
                retryCount--
                return true
            }
        }
        return false
    }

    /**
     * Called from configStartTtsParams on every engine start.
     */
    private fun resetTtsContext() {
        retryCountWithOutStart = TTS_MAX_RETRY_COUNT
        currentPlayingData = null
        ttsSynthesisIndex = 0
        ttsSynthesisFromPlayer = false
        aiTextList?.clear()
        ttsSynthesisMap.clear()
    }

    /**
     * 引擎回调
     */
    override fun onSpeechMessage(type: Int, data: ByteArray?, len: Int) {
        // Bytes are decoded with the platform default charset.
        val dataStr = data?.let { String(it) }
        Log.d("dev1-callback", "type:$type，data:$dataStr")
        when (type) {
            1001 -> { //引擎启动
                LOG.i(TAG, "Callback: 引擎启动成功,data: $dataStr")
                // Set directly on the callback thread, unlike most other state here.
                engineStarted = true
                retryCount = TTS_MAX_RETRY_COUNT
            }

            1002 -> { //引擎关闭
                LOG.i(TAG, "Callback: 引擎关闭,data: $dataStr")
                engineStarted = false
                runOnUi {
                    playerPaused = false
                }
                // The queue is not cleared here, but the startEngine posted below clears it
                // through resetTtsContext when the start goes through.
                audioManager?.abandonAudioFocus(audioFocusChangeListener)
                playbackNowAuthorized = false
                currentPlayingData = null
                ttsSynthesisIndex = 0
                runOnUi {
                    startEngine()
                }
            }

            1003 -> { //引擎错误
                LOG.i(TAG, "Callback: 错误信息,data: $dataStr")
                runOnUi {
                    if (!dataStr.isNullOrEmpty()) {
                        callbackResult("error", dataStr)
                    } else {
                        callbackResult("error", "音频合成失败")
                    }
                }
                // The error is reported first; error then decides whether to skip, retry or flag
                // the engine.
                error(dataStr)
            }

            1403 -> { //合成开始
                LOG.d(TAG, "Callback 合成开始:$dataStr-$ttsSynthesisIndex")
                runOnUi {
                    if (!dataStr.isNullOrEmpty()) {
                        val ttsData = getCurrentTTSData()
                        if (ttsData != null) {
                            // Pairs the engine's synthesis id with whatever item the index points
                            // to when this runs on the main thread.
                            ttsSynthesisMap[dataStr] = ttsData
                        }
                    }
                }
            }

            1404 -> { //合成完成
                LOG.d(
                    TAG,
                    "Callback 合成完成:$dataStr-$ttsSynthesisFromPlayer-$ttsSynthesisIndex"
                )
                // A finished synthesis restores the retry budget.
                if (retryCount < TTS_MAX_RETRY_COUNT) {
                    retryCount = TTS_MAX_RETRY_COUNT
                }
                runOnUi {
                    // When the player is to drive the next synthesis, the index is not advanced
                    // here.
                    if (!ttsSynthesisFromPlayer) {
                        synthesisNextSentence()
                    }
                }
            }

            1401 -> { //播放开始
                runOnUi {
                    // If the start callback stored nothing for this id, currentPlayingData becomes
                    // null and no percent is set.
                    currentPlayingData = ttsSynthesisMap[dataStr]
                    currentPlayingData?.put("percent", 0)//默认0播放进度
                    callbackResult("play")
                    LOG.d(TAG, "Callback 播放开始: $dataStr，${currentPlayingData}-${ttsSynthesisIndex}")
                }
            }

            1402 -> { //播放结束
                LOG.d(
                    TAG,
                    "Callback 播放结束:$dataStr-$ttsSynthesisFromPlayer-$ttsSynthesisIndex-${
                        File(
                            this.getTTSFilePath(),
                            "tts_$dataStr.wav"
                        ).exists()
                    }"
                )
                runOnUi {
                    currentPlayingData?.put("percent", 1)//播放结束播放进度 100%
                    ttsSynthesisMap.remove(dataStr)
                    //清除已经播放完成的数据
                    if (ttsSynthesisFromPlayer) {
                        ttsSynthesisFromPlayer = false
                        // Sends again the synthesis refused with -901 or -902, at the unchanged
                        // index.
                        startSynthesis(null)
                    } else {
                        callbackResult("end")
                    }
                }
            }

            1407 -> { //播放进度
                Log.d(TAG, "Callback: 播放进度 $dataStr")
                try {
                    if (dataStr.isNullOrEmpty()) {
                        // Returns from onSpeechMessage altogether, not only from this branch.
                        return
                    }
                    val dataJson = JSONObject(dataStr)
                    if (!dataJson.has("reqid") || !dataJson.has("progress")) {
                        LOG.w(TAG, "Can't find necessary field in progress callback. ")
                        return
                    }
                    val progress = dataJson.getDouble("progress")
                    runOnUi {
                        // Progress is stored as a float, such as 0.5 for halfway.
                        currentPlayingData?.put("percent", progress.toFloat())//回调播放进度
                        callbackResult("play")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            1400 -> { //音频数据
                Log.e(
                    TAG,
                    String.format("Callback: 音频数据，长度 ${dataStr?.length} 字节")
                )
            }

            1412 -> { //合成时长数据
                Log.d(TAG, "Callback 合成时长数据:$dataStr")
                // The items are read and written on the UI thread, as by the other callbacks.
                runOnUi { try {
                    val dataJsonArray = JSONArray(dataStr)
                    //遍历合成返回的时长数据
                    val length = dataJsonArray.length()
                    for (i in 0 until length) {
                        val durationMs = dataJsonArray.getJSONObject(i).optLong("duration")
                        // Each array element writes to the same item at ttsSynthesisIndex, so with
                        // several elements the last duration is the one kept.
                        aiTextList?.get(ttsSynthesisIndex)?.put("duration", durationMs)
                        Log.d(TAG, "设置时长：${aiTextList?.get(ttsSynthesisIndex)}")
                    }
                } catch (e: Exception) {
                    LOG.e(TAG,"获取合成数据时长时报错",e)
                } }
            }
        }
    }

    private fun error(dataStr: String?) {
        runOnUi {
            try {
                if (dataStr != null) {
                    val dataJson = JSONObject(dataStr)
                    if (dataJson.has("err_code") && dataJson.has("err_msg")) {
                        //异常处理。
                        val errCode = dataJson.optInt("err_code")
                        // These codes skip to the next sentence, 4003, 4000 and 4001 retry, and
                        // any other code marks the engine as failed; messages without both
                        // err_code and err_msg change nothing.
                        if (errCode == 3010 || errCode == 3011 || errCode == 3099
                            || errCode == 3003 || errCode == 3004 || errCode == 3005
                            || errCode == 3030 || errCode == 3031 || errCode == 3032
                        ) {
                            LOG.w(
                                TAG,
                                "When meeting this kind of error, continue to synthesize."
                            )
                            synthesisNextSentence()
                        } else if (errCode == 4003 || errCode == 4000 || errCode == 4001) {
                            if (!retrySynthesis()) {
                                engineErrorOccurred = true
                            } //进行重试
                        } else {
                            engineErrorOccurred = true
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "")
            }

        }
    }

    private fun getTTSDirectory(): File? {
        return activity.obtainExternalFilesDir(null)
    }

    /**
     * Builds the audio subfolder of the external files directory, creates it, and returns its
     * absolute path.
     */
    private fun getTTSFilePath() = File(getTTSDirectory(), "audio").run {
        FileUtil.run { createDir() }
        absolutePath
    }

}
