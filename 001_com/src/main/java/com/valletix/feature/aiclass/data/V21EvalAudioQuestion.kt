/*
 * Describes one spoken-evaluation question parsed from JSON and derives both the text and the time
 * limit for recording it. The words list feeds getWordsString and, when eva_duration is not
 * positive, the computed timeout, whose evaluation type depends on whether coretype is an English
 * type.
 */
package com.valletix.feature.aiclass.data

import com.valletix.evaluatekit.EvaluationUtil
import com.valletix.evaluatekit.constant.EvalConstants
import com.squareup.moshi.JsonClass

import kotlin.math.roundToInt

@JsonClass(generateAdapter = true)
data class V21EvalAudioQuestion(
  val command: String,
  val enginetype: String = "",
  var coretype: String = "",
  val activityid: Int = -1,
  val words: List<String> = emptyList(),
  val show_words: List<String> = emptyList(),
  val trans_params: String? = null,
  val eva_duration: Float = 0f,
  val micphoneIconPoint: MicphoneIconPoint? = null,
) {
  fun getWordsString():String{
    val wordBuilder = StringBuilder()
    words.forEachIndexed { index, s ->
      if (index == words.size-1) wordBuilder.append(s) else wordBuilder.append("$s" + " ")
    }
    return wordBuilder.toString()
  }

  fun getTimeoutMillis(): Long {
    // The duration is rounded to whole seconds first, so 2.6 becomes 3000 ms.
    return if (eva_duration > 0) {
      (eva_duration.roundToInt() * 1000).toLong()
    } else {
      val showTexts = getWordsString()
      val isEnglish = EvalConstants.isEnglishEvalType(coretype)
      val (evaluationTypeByShowText, _) = EvaluationUtil.getEvaluationTypeByShowText(
        showTexts, showTexts, isEnglish
      )
      EvaluationUtil.calculateEvaluationMillis(
        evaluationTypeByShowText, showTexts
      )
    }
  }
}
