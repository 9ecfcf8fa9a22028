/*
 * Holds one scoring result as mutable properties. Each property has a default, so a
 * Moshi-generated adapter can build it from partial JSON. Scores default to 0, while rhythm, the
 * text fields and words default to null.
 */
package com.valletix.evaluatekit.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class BaseResultBean(
    /** 完整度 */
    var integrity: Int = 0,
    /** 总分 */
    var overall: Int = 0,
    /** 准确度 */
    var accuracy: Int = 0,
    /** 韵律 */
    var rhythm: Int? = null,
    /** 流利度 */
    var speed: Int = 0,
    /** 语调 */
    var tone: Int = 0,
    /** 算法的核心版本号 */
    var kernel_version: String? = null,
    /** 发音 */
    var pronunciation: Int = 0,
    /** 尾部语调 */
    var rear_tone: String? = null,
    /** 资源版本号 */
    var resource_version: String? = null,

    /** 朗读时长（文本形式） */
    var duration: String? = null,
    /** 朗读时长 */
    var numeric_duration: Float = 0.0f,

    /** 停顿次数 */
    var pause_count: Int = 0,
    /** 单词详细信息 */
    var words:List<WordsBean>?=null
)
