/*
 * Moshi-generated adapter maps a like flag and count, each defaulting to zero.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LikeBean(
    var is_like: Int = 0,   // 是否点赞了；
    var count: Int = 0
)
