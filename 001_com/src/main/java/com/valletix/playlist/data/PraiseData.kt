/*
 * Holds a return code, a praise count defaulting to zero and a description; isSuccess tests the
 * code.
 */
package com.valletix.playlist.data

import com.valletix.extension.retCodeIsSuccess
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PraiseData(
    val retcode: String?,
    val count_praise: Int = 0,
    val description: String?
) {
    fun isSuccess(): Boolean {
        return retcode.retCodeIsSuccess()
    }
}
