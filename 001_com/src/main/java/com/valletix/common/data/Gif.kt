package com.valletix.common.data

import com.squareup.moshi.JsonClass

/**
 * 使用GIF图的图片url
 */
@JsonClass(generateAdapter = true)
data class Gif(val rel_path: String?,
                    val full_url: String?)
