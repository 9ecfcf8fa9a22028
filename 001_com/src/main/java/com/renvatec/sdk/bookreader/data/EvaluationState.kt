/*
 * Models the steps of an evaluation run as a sealed set of states. Most states expose their
 * EvaluationData through the base evaluationData property, while the object states leave it null.
 */
package com.renvatec.sdk.bookreader.data

import com.valletix.evaluatekit.data.EvaluationData
import com.valletix.evaluatekit.data.EvaluationErrorCode

sealed class EvaluationState(
    val evaluationData: EvaluationData? = null
) {
    data class StartPlayTrack(val data: EvaluationData, val isRestart: Boolean) :
        EvaluationState(data)

    data class StartCountDown(val data: EvaluationData) : EvaluationState(data)
    data class RestartEvaluate(val data: EvaluationData) : EvaluationState(data)
    object CountingDown : EvaluationState()
    data class ShowEvaluationResult(val data: EvaluationData?) : EvaluationState(data)
    data class Evaluating(val data: EvaluationData) : EvaluationState(data)
    object StopEvaluation : EvaluationState()
    data class EvaluationSuccess(val data: EvaluationData) : EvaluationState(data)
    data class EvaluationFail(
        val data: EvaluationData,
        val error: EvaluationErrorCode
    ) : EvaluationState(data)

    object CancelEvaluate : EvaluationState()

    /**
     * This is a member extension, so it can be called only where an EvaluationState is in scope as
     * a receiver. StopEvaluation does not count as an exit.
     */
    val EvaluationState.isExitState: Boolean
        get() = this == CancelEvaluate || this is EvaluationSuccess || this is EvaluationFail
}
