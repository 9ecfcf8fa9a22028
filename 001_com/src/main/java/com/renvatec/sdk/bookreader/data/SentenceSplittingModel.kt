package com.renvatec.sdk.bookreader.data

/**
 * 拆句数据模型
 *
 * @param evaluation 数据实体
 * @param startDuration 开始时长
 * @param isCompletion 是否完成
 * @param isSelected 是否被选中
 */
data class SentenceSplittingModel(
    val evaluation: Evaluation, var startDuration: Long = 0L, var isCompletion: Boolean = false, var isSelected: Boolean = false)
