/*
 * Describes one reviewed exercise: the given answer, whether it was correct, the exercise content,
 * an overall correct rate and its position.
 */
package com.valletix.feature.aiclass.data

import com.valletix.common.data.Exercise
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExerciseReviewBean (
    var my_answer: String? = null,
    var correct: Boolean = false,
    var content: Exercise? = null,
    var correct_rate_total: Float = 0f,
    var index: Int = 0,
    var version: String? = null
)
