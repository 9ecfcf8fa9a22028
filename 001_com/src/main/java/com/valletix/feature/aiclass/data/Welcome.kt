/*
 * Mutable data class in which every property has a default, so the Moshi adapter generated because
 * of the annotation can fill any subset of keys.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Welcome(
    var name: String? = null,
    var head_img: String? = null,
    var id: Long = 0,
    var group: Int = 0,
    var rank_in_class: Int = 0,
    var rank_in_group: Int = 0,
    var living: Boolean = false,
    var is_break: Boolean = false,
    var is_hang: Boolean = false,
    var check_in_score: Int = 0,
    val task_info: TaskInfo? = null
)
