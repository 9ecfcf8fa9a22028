package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

/**
 * 任务规则
 *
 * @param recite                  背诵
 * @param read                    朗读
 * @param read_time               朗读时长
 * @param video                   视频
 */
@JsonClass(generateAdapter = true)
data class TaskRule(
	var recite: Int? = 80,
	var read: Int? = 80,
	var read_time: Int? = 5,
	var video: Int? = 50
)
