/*
 * Takes the speech-evaluation engine's callbacks and sends each result or volume reading to two
 * consumers. The fullscreen fragment gets it only while it is visible and the activity is not
 * finishing. The answer helper gets it only once its exercise is initialised. Errors are only
 * logged.
 */
package com.valletix.feature.aiclass

import com.valletix.evaluatekit.EvaluationCallback
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.evaluatekit.data.EvaluationErrorCode
import com.valletix.logkit.LOG
import org.json.JSONObject

class ActivityEvaluationCallback(
    private val activity: AIClassActivity
) : EvaluationCallback {

    override fun onError(error: EvaluationErrorCode) {
        LOG.d(activity.TAG, "EvaluationCallback onError error = $error")
    }


    /**
     * Null data is ignored entirely. The oral-exercise retry check runs for every non-null result,
     * even when the exercise is not initialised.
     */
    override fun onSuccess(data: EvalResult?, originalResult: JSONObject?) {
        data?.let {
            LOG.d(activity.TAG, "onResult result_type = ${it.result_type}, overAll = ${it.score}")
            
            activity.fullscreenFragment?.takeIf { it.isVisible && !activity.isFinishing }?.let {
                activity.fullscreenFragment?.handleEngineResult(data)
            }
            
            if (activity.answerHelper.exerciseInit()) {
                activity.answerHelper.onResult(data)
            }
            activity.answerHelper.retrySubmitOralExerciseIfNeed(data)
        }
    }

    override fun onVolume(volume: Int) {
        activity.fullscreenFragment?.takeIf { it.isVisible && !activity.isFinishing }?.let {
            activity.fullscreenFragment?.handleEngineVolume(volume)
        }
        
        if (activity.answerHelper.exerciseInit()) {
            activity.answerHelper.onVolume(volume)
        }
    }
}
