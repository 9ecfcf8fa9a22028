/*
 * Describes a group member with answers stored by stage index and then by exercise id. It derives
 * counts, presence checks and average scores from that nested map as it is at the moment of each
 * call.
 */
package com.valletix.common.data

import com.valletix.utils.UserUtils
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User(
    val head_img: String? = null,
    val user_id: String? = null,
    val name: String? = null,
    var isLeftGroup :Boolean? = null,
    var answerResult :MutableMap<Int,MutableMap<Int, AnswerResult>> = mutableMapOf()
) {
    fun isMe(): Boolean {
        return UserUtils.getUserId() == user_id
    }

    fun getCorrectExercises(): Int {
        if (answerResult.isEmpty()) {
            return 0
        }
        var count = 0
        for ((_, stage) in answerResult) {
            for ((_, result) in stage) {
                if (result.isCorrect) {
                    count++
                }
            }
        }
        return count
    }

    fun answerIsNull(stageIndex: Int, exerciseId: Int): Boolean {
        return (answerResult[stageIndex] == null || answerResult[stageIndex].isNullOrEmpty() || answerResult[stageIndex]?.get(exerciseId) == null)
    }

    /**
     * Returns false only when the stage exists, is not empty and holds every given id. An empty id
     * list therefore gives false for any non-empty stage and true for a missing one.
     */
    fun answerListIsNull(stageIndex: Int, exerciseIdList: List<Int>): Boolean {
        return !(answerResult[stageIndex] != null && !answerResult[stageIndex].isNullOrEmpty() && answerResult[stageIndex]?.keys?.containsAll(exerciseIdList) == true)
    }

    /**
     * Averages the score over answers whose weakChoiceAnswer is null and counts a null score as 0,
     * so scores 80, null and 60 give 140 / 3 ≈ 46.7. When no answer qualifies, the divisor falls
     * back to 1 and the result is 0.
     */
    fun getUserAverageScore(): Float {
        var sum = 0f
        var count = 0
        for ((_, stage) in answerResult) {
            for ((_, result) in stage) {
                if (result.weakChoiceAnswer == null) {
                    count++
                    sum += result.score ?: 0f
                }
            }
        }
        return sum.div(if (count == 0) 1 else count)
    }

    /**
     * Applies the same rule to one stage only, and a missing stage or a stage with no qualifying
     * answers returns 0.
     */
    fun getUserAverageScore(stageIndex: Int): Float {
        var sum = 0f
        var count = 0
        val stage: Map<Int, AnswerResult>? = answerResult[stageIndex]
        if (stage != null) {
            for ((_, result) in stage) {
                if (result.weakChoiceAnswer == null) {
                    count++
                    sum += result.score ?: 0f
                }
            }
            if (count > 0) {
                sum = sum.div(count)
            }
        }
        return sum
    }
}
