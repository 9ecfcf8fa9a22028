/*
 * Holds one sentence to be scored: the text shown and the text evaluated, its core and server
 * types, the time allowed, and the mutable countdown, type and result fields.
 */
package com.valletix.evaluatekit.data

import org.json.JSONObject

/**
 *@description 评测句子的数据
 */
data class EvaluationData(
    val trackId: Int,
    val evaluationId: Int?,
    val showText: String,
    val evaluationText: String,
    /**
     * 评测类型
     */
    var evaluationType: EvaluationCoreType? = null,
    val evaluationServerType: EvaluationServerType? = null,
    val evaluationDuration: Long,
    var evaluationCountdown: Long = 0L,
    var evaluationResult: EvalResult? = null,
    var textType: Int? = null,
    var originalEvalResult: JSONObject? = null
) {

    /**
     * These Int codes share textType's type, but the class never checks textType against them.
     */
    companion object {

        // 普通文本
        const val TYPE_RAW = 0x0000

        // 英文句子
        const val TYPE_ENGLISH = 0x0001

    }
}
