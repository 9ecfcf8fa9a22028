/*
 * Holds an auth response read by Moshi; success() is true only when error_code is 0, and missing
 * numeric or boolean fields default to 0 or false.
 */
package com.valletix.core_book.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookAuth(
    var error_code: Int = 0,
    var errmsg: String?,
    var auth_user: String?,
    var auth_dev: String?,
    var useNewAuthInterface: Int = 0,
    var isBuy: Boolean = false
) {

    //鉴权成功
    fun success():Boolean = (error_code == 0)


}
