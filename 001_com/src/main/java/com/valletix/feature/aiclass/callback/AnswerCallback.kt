/*
 * Declares what an answering screen asks of its host: the current exercise and stage, reporting an
 * answer and a scored submission with timing, toast and vibration feedback, the answer duration
 * and the isJoin_pk flag, plus sound playback inherited from PlaySoundCallback.
 */
package com.valletix.feature.aiclass.callback

import com.valletix.common.data.Exercise
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.feature.aiclass.data.Schedule
import org.json.JSONObject

interface AnswerCallback : PlaySoundCallback {
    fun getExercise(): Exercise?
    fun getCurrentStage(): Schedule.Stage?
    fun answerSubmit(
        user_answer: String?,
        is_correct: Boolean,
        showFinishAnswer: Boolean,
        score: Int,
        speed: Long
    )

    fun submitExercise(
        exercise: Exercise?,
        is_correct: Boolean,
        resultJson: JSONObject?,
        score: Int,
        speed: Long,
        evalResult: EvalResult?,
        stageIndex: Int
    )
    fun toast(message:String?)
    fun vibrator()
    fun getAnswerDuration(): Long
    fun isJoin_pk():Boolean
}
