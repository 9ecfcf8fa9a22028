/*
 * Holds the result of one answered exercise, with its scores and a weak choice answer.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnswerResult(
    val exerciseId: Int = 0,
    val score: Float? = null,
    val result: Int? = null,
    val weakChoiceAnswer: String? = null,
    val originScore: Float? = null
) {

    /**
     * Any result other than 1, null included, counts as correct.
     */
    val isCorrect: Boolean
        get() = result != 1

}
