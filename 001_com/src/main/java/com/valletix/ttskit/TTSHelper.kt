/*
 * Routes speech to one of two engines by language while exposing the BaseTTSEngine interface.
 * preInit must run first. It builds both engines with the same activity and callback, so their
 * results go straight to the caller. Playback controls go to both engines, and after release,
 * calls do nothing until preInit runs again.
 */
package com.valletix.ttskit

import androidx.fragment.app.FragmentActivity

import com.valletix.logkit.LOG
import com.valletix.ttskit.data.TTSInitParam
import com.k2fsa.sherpa.onnx.SherpaTTSHelper

import org.json.JSONObject

/**
 * 多合成引擎选择器；
 *
 * 针对不同语言使用不同引擎
 */
internal class TTSHelper(
    private val activity: FragmentActivity,
    private val resultCallback: (JSONObject) -> Unit
) : BaseTTSEngine(activity, resultCallback) {

    private var forceBytedance = false

    private var bytedanceTtsHelper: BytedanceTTSHelper? = null
    private var sherpaTTSHelper: SherpaTTSHelper? = null

    /** 实际执行的 tts 类 */
    private var executeHelper: BaseTTSEngine? = null

    override fun preInit(param: TTSInitParam) {
        forceBytedance = param.forceBytedance

        bytedanceTtsHelper = BytedanceTTSHelper(activity, resultCallback).apply { preInit(param) }
        sherpaTTSHelper = SherpaTTSHelper(activity, resultCallback).apply { preInit(param) }
    }


    override fun startSynthesis(textList: List<JSONObject>?) {
        // Only the first item's language counts. "en" goes to sherpaTTSHelper unless
        // forceBytedance is set, and any other language goes to bytedanceTtsHelper. A null or
        // empty list keeps the previous choice.
        textList?.takeIf { it.isNotEmpty() }?.first()?.let {
            executeHelper = if (it.optString(KEY_LANGUAGE) == "en" && !forceBytedance) {
                sherpaTTSHelper
            } else {
                bytedanceTtsHelper
            }
        }
        executeHelper?.startSynthesis(textList)
        LOG.d(TAG, "ttsHelper = $executeHelper")
    }


    override fun stopTTS() {
        // Both engines are stopped whatever executeHelper holds, so a run on either engine ends.
        bytedanceTtsHelper?.stopTTS()
        sherpaTTSHelper?.stopTTS()
    }


    override fun pausePlayback() {
        bytedanceTtsHelper?.pausePlayback()
        sherpaTTSHelper?.pausePlayback()
    }


    override fun resumePlayback() {
        bytedanceTtsHelper?.resumePlayback()
        sherpaTTSHelper?.resumePlayback()
    }

    override fun release() {
        bytedanceTtsHelper?.release()
        sherpaTTSHelper?.release()
        bytedanceTtsHelper = null
        sherpaTTSHelper = null
        executeHelper = null
    }
}
