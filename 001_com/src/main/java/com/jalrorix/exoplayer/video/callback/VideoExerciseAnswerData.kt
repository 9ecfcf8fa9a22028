/*
 * Holds one answered video exercise, read from and written to JSON by its Moshi adapter, with
 * equality and hashing based on answer, exercise id and stage.
 */
package com.jalrorix.exoplayer.video.callback

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoExerciseAnswerData(
    val user_answer: String?,
    val is_correct: Int = 0, // 是否答对
    val exercise_id: Int? = 0, // 题目id
    val stage_index: Int? = 0
) {
    // is_correct is not part of equality or the hash code
    override fun equals(other: Any?): Boolean {
        // Any other type falls through to reference equality, which is false because other is not
        // this object.
        if (other is VideoExerciseAnswerData) {
            return exercise_id == other.exercise_id &&
                user_answer == other.user_answer &&
                stage_index == other.stage_index
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        // Nulls hash as 0; for example, a null answer with exercise_id 3 and stage_index 1 gives
        // 0*31+3 = 3, then 3*31+1 = 94.
        var result = user_answer?.hashCode() ?: 0
        result = result * 31 + (exercise_id ?: 0)
        result = result * 31 + (stage_index ?: 0)
        return result
    }
}
