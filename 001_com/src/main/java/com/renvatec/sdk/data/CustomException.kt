/*
 * Holds an error code and message, both optional and null when absent.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomException(
    val errorCode: Int? = null,
    val errorMsg: String? = null,
)
