/*
 * Scores one exercise answer from the exercise's class score config and reports how many
 * milliseconds have passed since this unit was created.
 */
package com.valletix.feature.aiclass.answer

import com.valletix.common.data.ClassScoreConfig

class CommonAnswerUnit(private val answer: BaseAnswer) {
    private val currentStartTime = System.currentTimeMillis() // 答题起始时间

    fun getScore(isCorrect: Boolean): Int {
        val classScoreConfig: List<ClassScoreConfig>? = answer.exercise?.getClassScoreConfig(answer.isJoin_pk)
        if(!classScoreConfig.isNullOrEmpty()){
            for (config in classScoreConfig) {
                // Only an entry with min_score exactly 100 scores a correct answer, and exactly 0
                // an incorrect one; the first match wins, and no match or config gives 0.
                if (isCorrect && 100 == config.min_score) {
                    return config.class_score
                } else if (!isCorrect && 0 == config.min_score) {
                    return config.class_score
                }
            }
        }
        return 0
    }

    val speed: Long
        get() = System.currentTimeMillis() - currentStartTime
}
