/*
 * Listener for an evaluation: a parsed result plus raw JSON on success, an error code on failure,
 * and volume levels.
 */
package com.valletix.evaluatekit

import com.valletix.evaluatekit.data.EvalResult
import com.valletix.evaluatekit.data.EvaluationErrorCode
import org.json.JSONObject

interface EvaluationCallback {

    /**
     * 评测成功回调。
     */
    fun onSuccess(data: EvalResult?, originalResult: JSONObject?)

    /**
     * 评测发生错误回调。
     */
    fun onError(error: EvaluationErrorCode)

    /**
     * 音量回调。
     */
    fun onVolume(volume: Int)

}
