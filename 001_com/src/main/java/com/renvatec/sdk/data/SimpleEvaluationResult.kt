package com.renvatec.sdk.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.evaluatekit.data.EvaluationData
import com.valletix.evaluatekit.data.EvaluationErrorCode
import org.json.JSONObject

/**
 * 口语评测简要结果
 * @property trackMode 上报模式
 * @property page 页面参数
 * @property trackId 轨迹唯一id
 * @property evaluationId 发音评测任务id
 * @property content 口语评测文本或音频内容
 * @property score 单词/句子概览得分
 * @property pron 单词/句子发音得分
 * @property fluency 单词/句子流利度得分
 * @property integrity 单词/句子完整度得分
 * @property detail 评测详情信息, 主要是句子中每个单词的得分情况
 * @property localPath 本地文件路径
 * @property audioUrl 录音链接
 * @property isNewResult 是否是新的结果
 * @property error 上报错误 或评测错误
 * @property originalEvalResult 原始的评测结果
 */
@JsonClass(generateAdapter = true)
data class SimpleEvaluationResult(
    var trackMode: TrackMode,
    // 序列化时忽略
    @Json(ignore = true)
    var page: PdpPageInfo? = null,
    var trackId: String? = null,
    var evaluationId: String? = null,
    var content: String? = null,
    var score: Float = 0.0f,
    var pron: Float = 0.0f,
    var fluency: Float = 0.0f,
    var integrity: Float = 0.0f,
    var detail: MutableList<SimpleDetail>? = null,
    var localPath: String? = null,
    var audioUrl: String? = null,
    var isNewResult: Boolean = false,
    var error: CustomException? = null,
    var originalEvalResult: String? = null
)

/**
 * isNewResult is true only when batchId equals openBookTime. error becomes a CustomException with
 * the same code and desc.
 */
fun EvalResult.toSimpleEvaluationResult(
    trackMode: TrackMode,
    page: PdpPageInfo?,
    evaluationData: EvaluationData,
    error: EvaluationErrorCode?,
    openBookTime: Long,
    originalEvalResult: JSONObject?,
): SimpleEvaluationResult {
    return SimpleEvaluationResult(
        trackMode = trackMode,
        page = page,
        trackId = evaluationData.trackId.toString(),
        evaluationId = evaluationData.evaluationId?.toString(),
        content = content,
        score = score,
        pron = pron,
        fluency = fluency,
        integrity = integrity,
        detail = detail?.map {
            // A null chWord falls back to word. A null detail list stays null.
            SimpleDetail(
                word = it.word,
                chWord = it.chWord ?: it.word,
                score = it.score,
            )
        }?.toMutableList(),
        localPath = localpath,
        audioUrl = url,
        isNewResult = batchId == openBookTime,
        error = error?.let {
            CustomException(errorCode = it.code, errorMsg = it.desc)
        },
        originalEvalResult = originalEvalResult?.toString(),
    )
}
