/*
 * Wraps a server response in which code 0 marks success and data holds the payload.
 */
package com.renvatec.sdk.nb_tools.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiBaseResult<T>(
    val message: String? = "",
    val code: Int = -1,
    val data: T? = null
) {
    val isSuccess: Boolean get() = code == 0

    @Throws(ApiException::class)
    fun getResponseData(): T? {
        if (isSuccess) {
            return data
        } else {
            throw ApiException(code = code, msg = message)
        }
    }
}
