/*
 * Moshi-serialised video record; properties missing from JSON fall back to "", or to null for
 * lesson_name.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AIClassVideo(
    var video_start_at: String? = "",//视频起始位置
    var url: String? = "",
    val video_name: String? = "",
    val thumb_url: String? = "",//视频缩略图
    var lesson_name: String? = null,
)
