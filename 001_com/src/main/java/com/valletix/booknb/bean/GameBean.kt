/*
 * Serializable, Moshi-mapped interactive game result holding right and total question counts, a
 * success flag and identifiers, all mutable and all defaulted.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class GameBean(
    var right_timu: Int = 0,
    var milesson_item_id: String? = null, //艾宾浩斯 ID
    var page_id: Long = 0L,
    var type: String? = null, //互动游戏类型
    var total_timu: Int = 0,
    var eid: String? = null, //试卷id
    var success: Boolean = false,
    var energy_total_limit: String? = null

) : Serializable
