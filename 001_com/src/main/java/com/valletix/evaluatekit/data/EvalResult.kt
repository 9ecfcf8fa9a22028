/*
 * Holds one speech-evaluation result, with its overall and sub-scores, per-word details and
 * recording metadata, and Moshi generates its JSON adapter. The companion turns a result into an
 * upload JSONObject with the overall score and a details array of word and score pairs. Each word
 * passes through getAlphaWord, which can swap it for an EvaluationUtil sourceMap entry.
 */
package com.valletix.evaluatekit.data

import android.text.TextUtils
import com.valletix.evaluatekit.EvaluationUtil
import com.squareup.moshi.JsonClass
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class EvalResult(
        var result_type : String? = null,/*录音错误状态*/
        var content : String? = null,/*录制音频时朗读的文本内容*/
        var scoreDisplay: String? = null,
        var score : Float = 0f,
        var rhythm: Int? = null,
        var pron : Float = 0f,
        var tone : Float = 0f,
        var fluency : Float = 0f,
        var integrity : Float = 0f,
        var isRaw : Boolean = false,
        var detail : MutableList<Detail>? = null,
        var enginetype : String? = null,
        var url : String? = null,/*录音上传后的URL*/
        var localpath : String? = null,/*本地录音路径*/
        var audiopath : String? = null,
        var exerciseIndex : Int = 0,/*习题的索引*/
        var isEnglishLesson : Boolean = false,/*是否是英语课程*/
        var wavetime : Long = 0, /*录音时长 ms*/
        var batchId : Long = 0, /*批次号*/
        var evalEngine: String = ""/*录音引擎*/
){
    companion object {
        @JvmStatic
        @JvmOverloads
        fun getUploadJson(evalResult: EvalResult?, score: Float = evalResult?.score ?: 0f, evaluationUtil: EvaluationUtil? = null): JSONObject {
            val jsonObject = JSONObject()
            try {
                jsonObject.putOpt("score", score)
                val jsonArray = JSONArray()
                // A null result or null detail list returns an object with only "score" and no
                // "details" key.
                evalResult?.detail ?: return jsonObject
                evalResult?.detail?.forEach { detail ->
                    val detailJson = JSONObject()
                    detailJson.putOpt("score", detail.score)
                    // A non-empty chWord wins over word, since TextUtils.isEmpty treats null and
                    // "" alike. If both are empty, a null word makes putOpt skip the "word" key.
                    when {
                        !TextUtils.isEmpty(detail.chWord) -> detailJson.putOpt("word", getAlphaWord(evalResult, evaluationUtil, detail.chWord))
                        else -> detailJson.putOpt("word", getAlphaWord(evalResult, evaluationUtil, detail.word))
                    }
                    jsonArray.put(detailJson)
                }
                jsonObject.putOpt("details", jsonArray)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return jsonObject
        }

        // For word evaluation, maps the evaluated word back to its source text when available
        private fun getAlphaWord(evalResult: EvalResult?, evaluationUtil: EvaluationUtil?, word: String?): String? {
            var alphaWord = word
            if (evalResult?.enginetype == "word.eval" && evaluationUtil != null) {
                // A null sourceMap or a missing key leaves the word unchanged.
                evaluationUtil.sourceMap?.get(word)?.let {
                    alphaWord = it
                }
            }
            return alphaWord
        }
    }
}
