/*
 * Moshi-serialized holder for a login result carrying one nullable token.
 */
package com.valletix.shanyan.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SyLoginResultBean(
    val token: String?,
)
