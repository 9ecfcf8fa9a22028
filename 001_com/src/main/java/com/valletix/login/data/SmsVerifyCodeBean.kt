/*
 * Adds an optional img_code to a RetApiResponse, adapted by Moshi.
 */
package com.valletix.login.data

import com.valletix.network.model.RetApiResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SmsVerifyCodeBean(val img_code: String?) : RetApiResponse<Any?>()
