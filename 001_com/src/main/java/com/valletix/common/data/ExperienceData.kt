package com.valletix.common.data

import com.squareup.moshi.JsonClass

/**
 * 体验数据
 */
@JsonClass(generateAdapter = true)
data class ExperienceData(
    val return_button: ReturnButton?,
    val corner_button: CornerButton?,
    val experience_minutes: Int?,
    val finish_button: FinishButton?
)
