/*
 * Moshi-mapped counts of experience, coins and wrong exercises. Every field is nullable, so a
 * missing key stays null.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookWrongCountBean(
    /**经验值 */
    var exp_count: Int?,
    /**金币 */
    var coin: Int?,
    /**错题数量 */
    var exercise_count: Int?
)
