/*
 * Defines the lifecycle that each TTS engine implements and a shared way to report playback state.
 * Subclasses set currentPlayingData and call callbackResult, which wraps the state, error text and
 * current item into one JSONObject. That object reaches resultCallback on the main thread through
 * the activity's lifecycleScope.
 */
package com.valletix.ttskit

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.valletix.logkit.LOG
import com.valletix.ttskit.data.TTSInitParam

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * 各类TTS的父类，提供通用参数，提供必要接口
 */
abstract class BaseTTSEngine(
    private val activity: FragmentActivity,
    private val resultCallback: (JSONObject) -> Unit
) {


    /** 当前正在播放的数据 */
    var currentPlayingData: JSONObject? = null
        /**
         * Only subclasses assign it, and callbackResult reads it both to validate a report and to
         * attach the item.
         */
        protected set

    /**
     * Read from the runtime class, so each subclass logs under its own simple name.
     */
    protected var TAG = this::class.java.simpleName


    abstract fun preInit(param: TTSInitParam)


    abstract fun startSynthesis(textList: List<JSONObject>?)


    abstract fun stopTTS()


    abstract fun pausePlayback()


    abstract fun resumePlayback()

    abstract fun release()

    /**
     * 回调播放结果
     */
    protected fun callbackResult(state: String, errorMsg: String = "") {
        val stateFinal: String
        val finalErrorMsg: String
        // A non-error state with no playing data becomes an error. For example, "finish" with
        // currentPlayingData null is reported as "error" with the empty-data message, while an
        // explicit "error" passes through unchanged.
        if (currentPlayingData == null && state != "error") {
            stateFinal = "error"
            finalErrorMsg = "数据为空"
        } else {
            stateFinal = state
            finalErrorMsg = errorMsg
        }
        val callbackData = try {
            JSONObject().apply {
                put("state", stateFinal)
                put("error_msg", finalErrorMsg)
                currentPlayingData?.let {
                    put("item", it)
                    val duration = it.optLong(
                        KEY_DURATION,
                    )
                    // optLong gives 0 for a missing key, so duration and percent are added only
                    // when a positive duration exists. A missing percent comes back as NaN and is
                    // skipped.
                    if (duration > 0) {
                        put(KEY_DURATION, duration)
                        val percent = it.optDouble(KEY_PERCENT)
                        if (!percent.isNaN()) {
                            put(KEY_PERCENT, percent)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LOG.e(TAG, "回调结果时报错：$e")
            JSONObject().apply {
                put("state", "error")
                put("error_msg", "未知异常")
            }
        }

        // The callback is posted, not run inline, so it runs on the main thread after this method
        // returns, and never once the lifecycle scope is cancelled.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            resultCallback.invoke(callbackData)
        }
    }


    companion object {
        /** 当前播放的音频文件名 */
        const val KEY_FILE_NAME = "file_name"

        /** 当前播放的音频文件id */
        const val KEY_ID = "id"

        /** 当前播放的音频文件文本 */
        const val KEY_TEXT = "text"

        /** 音频文件支持的语言 */
        const val KEY_LANGUAGE = "lang"

        /** 当前播放的音频开始播放的延迟 */
        const val KEY_START_DELAY = "start_delay"

        /** 当前播放的ssml */
        const val KEY_SSML = "ssml"

        /** 当前播放的音频的时长，大于0时才回调 */
        const val KEY_DURATION = "duration"

        /** 当前播放的音频的完成度 */
        const val KEY_PERCENT = "percent"

        /** 合成时的语速 */
        const val KEY_SPEED = "speed"
    }
}
