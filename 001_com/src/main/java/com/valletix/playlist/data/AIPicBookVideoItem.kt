package com.valletix.playlist.data

import com.squareup.moshi.JsonClass

/**
 * @property url 视频链接
 * @property cover 视频封面
 * @property id 视频id
 * @property isEmpty 是否占位对象，空的
 */
@JsonClass(generateAdapter = true)
data class AIPicBookVideoItem(
    val url: String?,
    val cover: String?,
    val id: String?,
    var isEmpty: Boolean = false
)
