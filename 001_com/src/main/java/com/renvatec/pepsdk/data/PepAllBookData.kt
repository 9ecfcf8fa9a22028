/*
 * Holds the all-books response, mapping JSON "booklist" to gradeList; only an errcode equal to the
 * string "110" counts as success.
 */
package com.renvatec.pepsdk.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 人教所有数据接口
 */
@JsonClass(generateAdapter = true)
data class PepAllBookData(
    val errcode: String? = null,
    val errmsg: String? = null,
    @Json(name = "booklist")
    val gradeList: MutableList<PepGradeItem>? = null,
) {
    /**
     * 成功标识  "110"代表成功
     */
    fun isSuccess(): Boolean {
        return errcode == "110"
    }
}
