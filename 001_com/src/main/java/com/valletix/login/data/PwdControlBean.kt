/*
 * Pairs a required integer length with an optional message for Moshi.
 */
package com.valletix.login.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PwdControlBean(val length: Int, val message: String?)
