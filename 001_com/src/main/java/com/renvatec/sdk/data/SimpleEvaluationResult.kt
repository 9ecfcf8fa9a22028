package com.renvatec.sdk.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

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
    var detail: List<SimpleDetail>? = null,
    var localPath: String? = null,
    var audioUrl: String? = null,
    var isNewResult: Boolean = false,
    var error: CustomException? = null,
    var originalEvalResult: String? = null
)
