package com.valletix.webview.data

import com.squareup.moshi.JsonClass

/**
 * 数字人视频
 */
@JsonClass(generateAdapter = true)
data class HumanVideo(
    val video_url: String = "",
    val loop: Boolean = false,
    val muted: Boolean = false,
    val top: Float = 0f,
    val left: Float = 0f,
    val width: Float = 0f,
    val height: Float = 0f
)
