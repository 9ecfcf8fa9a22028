/*
 * Empty implementation of EvaluationCallback, so subclasses override only the callbacks they need.
 */
package com.valletix.evaluatekit

import com.valletix.evaluatekit.data.EvalResult
import com.valletix.evaluatekit.data.EvaluationErrorCode
import org.json.JSONObject

open class SimpleEvaluationCallback : EvaluationCallback {
    override fun onSuccess(
        data: EvalResult?,
        originalResult: JSONObject?
    ) {

    }

    override fun onError(error: EvaluationErrorCode) {

    }

    override fun onVolume(volume: Int) {

    }

}
