/*
 * Check-user reply that adds a uk string to the common response fields.
 */
package com.valletix.login.data

import com.valletix.network.model.RetApiResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckUserAjaxBean(val uk: String?) : RetApiResponse<Any>()
