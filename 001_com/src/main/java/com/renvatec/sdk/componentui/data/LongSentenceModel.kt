package com.renvatec.sdk.componentui.data

import com.valletix.evaluatekit.data.EvaluationData

/**
 * 长句评测UI数据模型
 *
 * @param type 评测类型
 * @param evaluation 评测结果数据
 * @param isSelected 是否已选中
 * @param isEvaluating 是否正在评测中
 */
data class LongSentenceModel(
    var type: Int,
    var evaluation: EvaluationData? = null,
    var isSelected: Boolean = false,
    var isEvaluating: Boolean = false,
)
