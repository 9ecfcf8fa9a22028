/*
 * Holds one evaluation request read from JSON and derives its text and timeout from the word list.
 * The timeout uses eva_duration when it is positive. Otherwise it asks EvaluationUtil, with
 * coretype deciding whether the text counts as English.
 */
package com.valletix.booknb.data

import com.valletix.evaluatekit.EvaluationUtil
import com.valletix.evaluatekit.constant.EvalConstants
import com.squareup.moshi.JsonClass
import kotlin.math.roundToInt

@JsonClass(generateAdapter = true)
data class CorrectEvaAudio(
    val command: String,
    val enginetype: String = "",
    var coretype: String = "",
    val activityid: String,
    val words: List<String> = emptyList(),
    val show_words: List<String> = emptyList(),
    val trans_params: String? = null,
    val eva_duration: Float = 0f
) {

    /**
     * Joins words with single spaces and no trailing space. For example, ["good", "day"] gives
     * "good day", and an empty list gives an empty string.
     */
    fun getWordsString(): String {
        val wordsBuilder = StringBuilder()
        words.forEachIndexed { index, word ->
            if (index == words.size - 1) {
                wordsBuilder.append(word)
            } else {
                wordsBuilder.append("$word ")
            }
        }
        return wordsBuilder.toString()
    }

    fun getTimeoutMillis(): Long {
        val timeoutMillis = if (eva_duration > 0f) {
            (eva_duration.roundToInt() * 1000).toLong()
        } else {
            val text = getWordsString()
            val isEnglishEvalType = EvalConstants.isEnglishEvalType(coretype)
            val evaluationCoreType = EvaluationUtil.getEvaluationTypeByShowText(
                text,
                text,
                isEnglishEvalType
            ).first
            EvaluationUtil.calculateEvaluationMillis(evaluationCoreType, text)
        }
        return timeoutMillis
    }

}
