/*
 * Holds five integer scores, each defaulting to zero, and has a Moshi-generated JSON adapter.
 */
package com.valletix.evaluatekit.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScoreBean(
    /** 重音 */
    var prominence: Int = 0,
    /** 总分 */
    var overall: Int = 0,
    /** 发音 */
    var pronunciation: Int = 0,
    /** 声调 */
    var tone: Int = 0,
    var overall_pron: Int = 0,
)
